/*
 * Every body starts with the stored app key, the ANDROID_ID and the SDK version.
 */
package com.quabelia.lg.push;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bodies of the requests, before AdFetchTask encrypts them.
 */
final class RequestBuilder {

	static JSONObject buildBaseParams(Context ctx) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("appkey", AdPrefs.getAppKey(ctx, ""));
		json.put("devid", DeviceInfo.getDeviceId(ctx));
		json.put("adsdkversion", Constants.sdkVersion);
		return json;
	}

	static JSONObject buildAdClickParams(Context ctx, String adId) {
		try {
			// The ad id is sent as a string, not a number. On a JSONException the caller gets an
			// empty object that has none of the base fields.
			return buildBaseParams(ctx).put("adid", adId);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
