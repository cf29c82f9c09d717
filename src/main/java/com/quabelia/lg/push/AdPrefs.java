package com.quabelia.lg.push;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static accessors store each setting as "<key>_<field>" in PREFS_NAME through PrefStore with
 * PREFS_SECRET. onFetch keeps the ads array passed to the three-argument constructor.
 */
public class AdPrefs implements FetchCallback {
	
	
	Context context;
	JSONArray ads;
	
	public AdPrefs() {
		
	}
	
	AdPrefs(PushManager oad, Context ctx, JSONArray array) {
		context = ctx;
		ads = array;
	}
	
	public static String getAdString(Context ctx, String adType) {
		return PrefStore.getString(ctx, Constants.PREFS_NAME, Constants.KEY_AD_ID, adType, Constants.PREFS_SECRET);
	}

	public static void setWeight(Context cxt, String url, int i) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, url + "_" + Constants.KEY_WEIGHT, i, Constants.PREFS_SECRET);
	}
	public static void setLimit(Context cxt, String url, int limit) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, url + "_" + Constants.KEY_FRONT, limit, Constants.PREFS_SECRET);
	}
	public static void setCount(Context cxt, String url, int i) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, url + "_" + Constants.KEY_FIRST_TIME, i, Constants.PREFS_SECRET);
	}
	public static int getCount(Context cxt, String key, int defV) {
		// An unset value reads as 60 whatever defV is.
		return PrefStore.getInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_FIRST_TIME, 60, Constants.PREFS_SECRET);
	}
	public static void setFlag(Context cxt, String url, boolean b) {
		PrefStore.putBoolean(cxt, Constants.PREFS_NAME, url + "_" + Constants.KEY_FLAG, b, Constants.PREFS_SECRET);
	}
	public static void setVersion(Context cxt, String url, int v) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, url + "_" + Constants.KEY_BACKGROUND, v, Constants.PREFS_SECRET);
	}
	public static int getVersion(Context cxt, String key, int defV) {
		return PrefStore.getInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_BACKGROUND, defV, Constants.PREFS_SECRET);
	}
	public static void setType(Context cxt, String url, String t) {
		// shouldShowAd reads this entry directly as the start of the daily "HH:mm" window.
		PrefStore.putString(cxt, Constants.PREFS_NAME, url + "_" + Constants.KEY_BEGIN_TIME, t, Constants.PREFS_SECRET);
	}
	public static void setName(Context cxt, String url, String n) {
		// shouldShowAd reads this entry directly as the end of the daily window.
		PrefStore.putString(cxt, Constants.PREFS_NAME, url + "_" + Constants.KEY_END_TIME, n, Constants.PREFS_SECRET);
	}
	public static void setRetry(Context cxt, String url, int r) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, url + "_" + Constants.KEY_PUSH_NUM, r, Constants.PREFS_SECRET);
	}
	public static int getRetry(Context cxt, String key, int defV) {
		// An unset value reads as 2 whatever defV is.
		return PrefStore.getInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_PUSH_NUM, 2, Constants.PREFS_SECRET);
	}
	public static void setTime(Context cxt, String key, long time) {
		PrefStore.putLong(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_LAST_PUSH_TIME, time, Constants.PREFS_SECRET);
	}
	public static long getTime(Context cxt, String key, long defV) {
		// An unset value reads as 0 whatever defV is. Callers treat 0 as "never pushed".
		return PrefStore.getLong(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_LAST_PUSH_TIME, 0, Constants.PREFS_SECRET);
	}
	public static void setDelay(Context cxt, String key, int delay) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_PUSHED_COUNT, delay, Constants.PREFS_SECRET);
	}
	public static int getDelay(Context cxt, String key, int defV) {
		// An unset value reads as 0 whatever defV is.
		return PrefStore.getInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_PUSHED_COUNT, 0, Constants.PREFS_SECRET);
	}
	public static void setMaxCount(Context cxt, String key, int max) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_ALL_PUSH, max, Constants.PREFS_SECRET);
	}
	public static int getMaxCount(Context cxt, String key, int defV) {
		// An unset value reads as 0 whatever defV is.
		return PrefStore.getInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_ALL_PUSH, 0, Constants.PREFS_SECRET);
	}
	public static void setInterval(Context cxt, String key, int interval) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_INTERVAL, interval, Constants.PREFS_SECRET);
	}
	public static int getInterval(Context cxt, String key, int defV) {
		// An unset value reads as 60 minutes whatever defV is.
		return PrefStore.getInt(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_INTERVAL, 60, Constants.PREFS_SECRET);
	}
	public static void setEnabled(Context cxt, String key, boolean enabled) {
		PrefStore.putBoolean(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_OPEN_WEB, enabled, Constants.PREFS_SECRET);
	}
	public static boolean isEnabled(Context cxt, String key, boolean defV) {
		// An unset value reads as true whatever defV is.
		return PrefStore.getBoolean(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_OPEN_WEB, true, Constants.PREFS_SECRET);
	}
	public static void setLastTime(Context cxt, String key, long time) {
		PrefStore.putLong(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_DAY_START, time, Constants.PREFS_SECRET);
	}
	public static long getLastTime(Context cxt, String key, long defV) {
		// An unset value reads as 0 whatever defV is, so the first run always counts as a new day.
		return PrefStore.getLong(cxt, Constants.PREFS_NAME, key + "_" + Constants.KEY_DAY_START, 0, Constants.PREFS_SECRET);
	}
	
	public static void setIntByKey(Context cxt, String key, String refer, int defV) {
		PrefStore.putInt(cxt, Constants.PREFS_NAME, key + "_" + refer, defV, Constants.PREFS_SECRET);
	}
	/**
	 * This read-modify-write of a JSON string holds no lock. Two writers to the same key can lose
	 * each other's entries. If put fails, the stored value is left unchanged.
	 */
	public static void setJsonLong(Context cxt, String key, String refer, String refer1, long defV) {
		try {
			JSONObject json = loadJson(cxt, refer, key);
			json.put(refer1, defV);
			PrefStore.putString(cxt, Constants.PREFS_NAME, key + "_" + refer, json.toString(), Constants.PREFS_SECRET);
		} catch (JSONException e) {}
	}
	public static long getJsonLong(Context cxt, String key, String refer, String refer1, long defV) {
			JSONObject json = loadJson(cxt, refer, key);
			// A missing entry or text that is not JSON reads as 0.
			return json.optLong(refer1, 0);
	}
	public static void clearValue(Context cxt, String key, String refer) {
		// The entry name is given to removeKey already encrypted. It must match the name PrefStore
		// writes, or nothing is removed.
		PrefStore.removeKey(cxt, Constants.PREFS_NAME, CryptoUtil.encrypt(key + "_" + refer, Constants.PREFS_SECRET, true));
	}
	/**
	 * The parameter order is (refer, key), the reverse of the callers, but the stored name is
	 * still key_refer.
	 */
	private static JSONObject loadJson(Context cxt, String refer, String key) {
		String raw = PrefStore.getString(cxt, Constants.PREFS_NAME, key + "_" + refer, "{}", Constants.PREFS_SECRET);
		JSONObject json;
		try {
			json = new JSONObject(raw);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}

	/**
	 * A failed or null fetch stores the held ads array, and a success stores an empty one. The
	 * failure branch needs ads to be set, and only the three-argument constructor sets it.
	 */
	public void onFetch(boolean complete, String result) {
		if (result == null || !complete) {
			PrefStore.putString(context, Constants.PREFS_NAME, Constants.KEY_SAVED_ADS, ads.toString(), Constants.PREFS_SECRET);
		} else {
			PrefStore.putString(context, Constants.PREFS_NAME, Constants.KEY_SAVED_ADS, new JSONArray().toString(), Constants.PREFS_SECRET);
		}
	}
	
}
