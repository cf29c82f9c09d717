/*
 * Reads one ad from its JSON using opt getters, so a missing field becomes 0, false or "" instead
 * of an error; removeable is the one exception and defaults to 1. Every field is final and set
 * only here. Being Serializable, the whole ad can go into an Intent extra and be read back with
 * getSerializableExtra.
 */
package com.quabelia.lg.push;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One ad of the server's "ads" array. It travels to AdWebActivity as the extra "adentity".
 */
public class PushAd implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int adId;
	private final int pushId;
	private final int adType;
	private final String packageName;
	private final int removeable;
	private final boolean notifiKeep;
	private final String wapUrl;
	private final String wapUrlGprs;
	private final String appIcon;
	private final String name;

	public PushAd(JSONObject json) {
		adId = json.optInt("adid");
		pushId = json.optInt("pushid");
		adType = json.optInt("adtype");
		packageName = json.optString("packagename");
		// 0 makes AdRenderer post an ongoing notification that can't be swiped away.
		removeable = json.optInt("removeable", 1);
		// true turns off auto-cancel, so the notification stays after a tap.
		notifiKeep = json.optBoolean("notifikeep");
		wapUrl = json.optString("wapurl");
		wapUrlGprs = json.optString("wapurlgprs");
		appIcon = json.optString("appicon");
		name = json.optString("name");
	}

	public int getAdId() {
		return adId;
	}

	public int getPushId() {
		return pushId;
	}

	public int getAdType() {
		return adType;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getRemoveable() {
		return removeable;
	}

	public boolean isNotifiKeep() {
		return notifiKeep;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public String getWapUrlGprs() {
		return wapUrlGprs;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public String getName() {
		return name;
	}
}
