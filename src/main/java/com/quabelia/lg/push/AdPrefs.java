/*
 * Static accessors over one encrypted preferences file (Constants.PREFS_NAME, secured with
 * Constants.PREFS_SECRET) through PrefStore, plus a FetchCallback that stores an ad list. Each
 * per-setting name is built as key + "_" + field, so the same setting can exist under several
 * prefixes, and PushManager uses Constants.PUSH_PREFIX for all of them. The JSON helpers keep a
 * whole JSON object under one such name and update single entries by reading, changing and
 * rewriting it.
 */
package com.quabelia.lg.push;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPrefs implements FetchCallback {
	
	
	/**
	 * Both fields are read only by onFetch.
	 */
	Context context;
	JSONArray ads;
	
	public AdPrefs() {
		
	}
	
	/**
	 * Captures the context and the ad array that onFetch writes back.
	 */
	AdPrefs(PushManager manager, Context ctx, JSONArray array) {
		context = ctx;
		ads = array;
	}
	
	/**
	 * The app key is stored under its own name, without the key + "_" joining used by the other
	 * accessors.
	 */
	public static String getAppKey(Context ctx, String defV) {
		return PrefStore.getString(ctx, Constants.PREFS_NAME, Constants.KEY_APP_KEY, defV, Constants.PREFS_SECRET);
	}

	/**
	 * For example, setWeight(ctx, "p", 3) stores 3 under "p_" + KEY_WEIGHT.
	 */
	public static void setWeight(Context cxt, String key, int weight) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_WEIGHT, weight, Constants.PREFS_SECRET);
	}
	public static void setFront(Context cxt, String key, int front) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_FRONT, front, Constants.PREFS_SECRET);
	}
	public static void setFirstTime(Context cxt, String key, int firstTime) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_FIRST_TIME, firstTime, Constants.PREFS_SECRET);
	}
	public static int getFirstTime(Context cxt, String key, int defV) {
		return PrefStore.getInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_FIRST_TIME, 60, Constants.PREFS_SECRET);
	}
	public static void setFlag(Context cxt, String key, boolean flag) {
		PrefStore.putBoolean(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_FLAG, flag, Constants.PREFS_SECRET);
	}
	public static void setBackground(Context cxt, String key, int background) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_BACKGROUND, background, Constants.PREFS_SECRET);
	}
	public static int getBackground(Context cxt, String key, int defV) {
		return PrefStore.getInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_BACKGROUND, defV, Constants.PREFS_SECRET);
	}
	public static void setBeginTime(Context cxt, String key, String beginTime) {
		PrefStore.putString(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_BEGIN_TIME, beginTime, Constants.PREFS_SECRET);
	}
	public static void setEndTime(Context cxt, String key, String endTime) {
		PrefStore.putString(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_END_TIME, endTime, Constants.PREFS_SECRET);
	}
	public static void setPushNum(Context cxt, String key, int pushNum) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_PUSH_NUM, pushNum, Constants.PREFS_SECRET);
	}
	public static int getPushNum(Context cxt, String key, int defV) {
		return PrefStore.getInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_PUSH_NUM, 2, Constants.PREFS_SECRET);
	}
	public static void setLastPushTime(Context cxt, String key, long time) {
		PrefStore.putLong(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_LAST_PUSH_TIME, time, Constants.PREFS_SECRET);
	}
	public static long getLastPushTime(Context cxt, String key, long defV) {
		return PrefStore.getLong(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_LAST_PUSH_TIME, 0, Constants.PREFS_SECRET);
	}
	public static void setPushedCount(Context cxt, String key, int count) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_PUSHED_COUNT, count, Constants.PREFS_SECRET);
	}
	public static int getPushedCount(Context cxt, String key, int defV) {
		return PrefStore.getInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_PUSHED_COUNT, 0, Constants.PREFS_SECRET);
	}
	public static void setMaxCount(Context cxt, String key, int max) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_ALL_PUSH, max, Constants.PREFS_SECRET);
	}
	public static int getMaxCount(Context cxt, String key, int defV) {
		return PrefStore.getInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_ALL_PUSH, 0, Constants.PREFS_SECRET);
	}
	public static void setInterval(Context cxt, String key, int interval) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_INTERVAL, interval, Constants.PREFS_SECRET);
	}
	public static int getInterval(Context cxt, String key, int defV) {
		return PrefStore.getInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_INTERVAL, 60, Constants.PREFS_SECRET);
	}
	/**
	 * setEnabled and isEnabled share the KEY_OPEN_WEB name, and the read falls back to true, so a
	 * prefix with no stored value counts as enabled.
	 */
	public static void setEnabled(Context cxt, String key, boolean enabled) {
		PrefStore.putBoolean(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_OPEN_WEB, enabled, Constants.PREFS_SECRET);
	}
	public static boolean isEnabled(Context cxt, String key, boolean defV) {
		return PrefStore.getBoolean(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_OPEN_WEB, true, Constants.PREFS_SECRET);
	}
	/**
	 * PushManager.run stores today's 07:00 here in seconds and compares it on each run to detect a
	 * new day.
	 */
	public static void setDayStart(Context cxt, String key, long dayStart) {
		PrefStore.putLong(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_DAY_START, dayStart, Constants.PREFS_SECRET);
	}
	public static long getDayStart(Context cxt, String key, long defV) {
		return PrefStore.getLong(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_DAY_START, 0, Constants.PREFS_SECRET);
	}
	
	/**
	 * This is the generic form of the typed setters, writing an int under key + "_" + field for
	 * any field.
	 */
	public static void setIntByKey(Context cxt, String key, String field, int value) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + field, value, Constants.PREFS_SECRET);
	}
	/**
	 * Loads the object, sets one entry and rewrites the whole string. For example, an entry "42"
	 * with value t on a stored "{}" gives {"42":t}. A JSONException leaves the stored text
	 * unchanged.
	 */
	public static void setJsonLong(Context cxt, String key, String field, String entry, long value) {
		try {
			JSONObject json = loadJson(cxt, field, key);
			json.put(entry, value);
			PrefStore.putString(cxt, Constants.PREFS_NAME, key + "_" + field, json.toString(), Constants.PREFS_SECRET);
		} catch (JSONException e) {}
	}
	/**
	 * A missing or non-numeric entry yields 0 through optLong.
	 */
	public static long getJsonLong(Context cxt, String key, String field, String entry, long defV) {
			JSONObject json = loadJson(cxt, field, key);
			return json.optLong(entry, 0);
	}
	public static void clearValue(Context cxt, String key, String field) {
		// removeKey receives the joined name already encrypted with the prefs secret, whereas the
		// other accessors pass PrefStore the plain joined name.
		PrefStore.removeKey(cxt, Constants.PREFS_NAME, CryptoUtil.encrypt(key + "_" + field, Constants.PREFS_SECRET, true));
	}
	/**
	 * The parameter order is (field, key), the reverse of the callers, but the stored name is
	 * still key_field.
	 */
	private static JSONObject loadJson(Context cxt, String field, String key) {
		// A missing value defaults to "{}", and stored text that fails to parse becomes an empty
		// object, so callers get an object rather than an error.
		String raw = PrefStore.getString(cxt, Constants.PREFS_NAME, key + "_" + field, "{}", Constants.PREFS_SECRET);
		JSONObject json;
		try {
			json = new JSONObject(raw);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}

	/**
	 * On failure or a null result it saves the captured ads array under KEY_SAVED_ADS; on success
	 * it saves an empty array "[]" instead.
	 */
	public void onFetch(boolean complete, String result) {
		if (result == null || !complete) {
			PrefStore.putString(context, Constants.PREFS_NAME, Constants.KEY_SAVED_ADS, ads.toString(), Constants.PREFS_SECRET);
		} else {
			PrefStore.putString(context, Constants.PREFS_NAME, Constants.KEY_SAVED_ADS, new JSONArray().toString(), Constants.PREFS_SECRET);
		}
	}
	
}
