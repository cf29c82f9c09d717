/*
 * Sorts the active connection into one of four codes that callers compare with.
 */
package com.quabelia.lg.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkType {

	// 0 no network, 10 Wi-Fi, 12 mobile with the system's default proxy, 11 other mobile
	static int getNetworkType(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A missing network and one that is present but not connected both give 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 10;
		}
		// Any connected type other than Wi-Fi lands here; a blank default proxy host gives 11.
		return StringUtil.isBlank(android.net.Proxy.getDefaultHost()) ? 11 : 12;
	}
}
