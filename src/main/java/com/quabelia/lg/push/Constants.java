/*
 * Holds the shared names and defaults that the other classes read. A setting is stored in the
 * PREFS_NAME file, encrypted with PREFS_SECRET, and most names are prefixed by the push prefix.
 */
package com.quabelia.lg.push;

/**
 * Names of the settings in PREFS_NAME, the push window's defaults and the SDK's version.
 */
final class Constants {

	/**
	 * Sent as "adsdkversion" in every request body, and returned to the page by the bridge's
	 * getAdSdkVersion.
	 */
	static final String sdkVersion = "2.1";
	static final String sdkVersionCopy = sdkVersion;
	static final String legacySdkVersion = "1.0";

	static final String PREFS_NAME = "lg_push";
	/**
	 * The key given to CryptoUtil for both the names and the values stored in PREFS_NAME.
	 */
	static final String PREFS_SECRET = "lg_push_secret";

	/**
	 * Serves as both the notification channel's id and name, and as the prefix of AdPrefs names,
	 * as in "push_begintime".
	 */
	static final String PUSH_PREFIX = "push";

	/**
	 * ServiceWrapper writes the app key under this name with no prefix.
	 */
	static final String KEY_APP_KEY = "appkey";
	static final String KEY_WEIGHT = "weight";
	static final String KEY_FRONT = "front";
	static final String KEY_FIRST_TIME = "firsttime";
	static final String KEY_FLAG = "flag";
	static final String KEY_BACKGROUND = "background";
	static final String KEY_BEGIN_TIME = "begintime";
	static final String KEY_END_TIME = "endtime";
	static final String KEY_PUSH_NUM = "pushnum";
	static final String KEY_LAST_PUSH_TIME = "lastpushtime";
	static final String KEY_PUSHED_COUNT = "pushedcount";
	static final String KEY_ALL_PUSH = "allpush";
	static final String KEY_INTERVAL = "interval";
	static final String KEY_OPEN_WEB = "openweb";
	static final String KEY_DAY_START = "daystart";
	static final String KEY_SAVED_ADS = "savedads";
	/**
	 * KEY_SHOWN_ADS and KEY_OPEN_LIST hold one time per ad id, written by AdPrefs.setJsonLong.
	 */
	static final String KEY_SHOWN_ADS = "shownads";
	static final String KEY_OPEN_LIST = "openlist";
	static final String KEY_DOWNLOAD_LIST = "downloadlist";

	// "HH:mm", the daily window until the server sends its own
	static final String DEFAULT_BEGIN_TIME = "08:00";
	static final String DEFAULT_END_TIME = "22:00";

	/**
	 * Relative to external storage. Downloaded installers such as "dou.apk" are saved here.
	 */
	static final String apkCacheDir = "/lgpush/apk";
}
