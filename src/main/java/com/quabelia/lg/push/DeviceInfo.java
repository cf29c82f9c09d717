/*
 * Reads the device's Settings.Secure ANDROID_ID, which request bodies send as "devid".
 */
package com.quabelia.lg.push;

import android.content.Context;
import android.provider.Settings;

final class DeviceInfo {

	static String getDeviceId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
