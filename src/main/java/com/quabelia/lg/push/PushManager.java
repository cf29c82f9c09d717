/*
 * Singleton scheduler that decides when to fetch and show a push ad and tells the ServiceWrapper
 * how many seconds to wait before running again. run resets the daily counters when the date
 * changes and waits out the interval since the last push. If shouldShowAd allows it, run queues an
 * AdFetchTask whose PushResponseHandler calls saveConfig and then showAd. showAd rechecks the
 * interval and rules, posts the ad through PushHandler to a ShowAdTask, and records the push time.
 * setContext, setAppKey and setListener should come first because context is read without checks.
 */
package com.quabelia.lg.push;

import android.content.Context;
import android.os.Handler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushManager implements Runnable {
	
	/**
	 * Created on the first getInstance call; its constructor builds a Handler, so that first call
	 * needs a thread with a Looper.
	 */
	private static PushManager instance = null;
	
	Context context = null;
	String appKey = null;
	ServiceWrapper listener = null;
	
	private Handler handler = null;
	
	private PushManager() {
		handler = new PushHandler(this);
	}
	
	// minutes left of the interval since the last push; records now if nothing was pushed yet
	private int remainingMinutes(int interval) {
		// With interval 60 and a last push 25 minutes ago, the result is 60 - 25 = 35 minutes.
		// With no record it stores now and returns the full interval, so the first run waits one
		// whole interval.
		long now = System.currentTimeMillis();
		long lastTime = AdPrefs.getLastPushTime(context, Constants.PUSH_PREFIX, 0);
		if (lastTime == 0) {
			AdPrefs.setLastPushTime(context, Constants.PUSH_PREFIX, now);
		} else {
			// Integer division drops partial minutes, and the result goes to zero or below once
			// the interval has passed.
			interval -= (int) ((now - lastTime) / 60000);
		}
		return interval;
	}
	
	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}
	
	/**
	 * Missing keys fall back to the literal defaults, so a reply without them resets the stored
	 * settings. If the array has fewer than two entries, get throws, the begin time may already be
	 * stored, and the remaining settings are skipped.
	 */
	synchronized void saveConfig(Context ctx, JSONObject json) {
		try {
			// Both entries must be "HH:mm". Without the array the window stays as it was.
			if (json.optJSONArray("pushsectiondate") != null) {
				AdPrefs.setBeginTime(ctx, Constants.PUSH_PREFIX, json.optJSONArray("pushsectiondate").get(0).toString());
				AdPrefs.setEndTime(ctx, Constants.PUSH_PREFIX, json.optJSONArray("pushsectiondate").get(1).toString());
			}

			
			AdPrefs.setPushNum(ctx, Constants.PUSH_PREFIX, json.optInt("pushnum", 2));
			AdPrefs.setFirstTime(ctx, Constants.PUSH_PREFIX, json.optInt("firsttime", 60));
			AdPrefs.setInterval(ctx, Constants.PUSH_PREFIX, json.optInt("pushinterval", 60));
			AdPrefs.setBackground(ctx, Constants.PUSH_PREFIX, json.optInt("pushbackground", 0));
			AdPrefs.setFront(ctx, Constants.PUSH_PREFIX, json.optInt("pushfront", 0));
			AdPrefs.setMaxCount(ctx, Constants.PUSH_PREFIX, json.optInt("allpush", 0));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Uses the same interval gate as run: while minutes remain, the service is told to return
	 * later and nothing is shown.
	 */
	synchronized void showAd(PushAd ad) {
		
		int delay = remainingMinutes(AdPrefs.getInterval(context, Constants.PUSH_PREFIX, 60));
		if (delay > 0) {
			// The delay is in minutes and stopSelfById is given seconds, so 35 minutes becomes
			// 2100.
			if (listener != null) listener.stopSelfById(delay * 60);
			return;
		}
		
		if (ad != null && !StringUtil.isBlank(ad.getPackageName())) {
			if (PackageInfoManager.getInstance().isPackageInstalled(context, ad.getPackageName())) {
				ad = null;
			}
		}
		if (shouldShowAd() && ad != null) {
			// arg1 is 0, so PushHandler posts the ShowAdTask with no delay.
			handler.sendMessage(handler.obtainMessage(1, 0, 0, ad));

			// The push time is truncated to a whole second before it is stored.
			long time = System.currentTimeMillis() / 1000 * 1000;
			AdPrefs.setLastPushTime(context, Constants.PUSH_PREFIX, time);
			
			// Both branches schedule the next run one full interval later, whether or not an ad
			// was sent.
			if (listener != null) listener.stopSelfById(AdPrefs.getInterval(context, Constants.PUSH_PREFIX, 60) * 60);
			
		} else {
			if (listener != null) listener.stopSelfById(AdPrefs.getInterval(context, Constants.PUSH_PREFIX, 60) * 60);
		}
	}
	
	synchronized void showAdDelayed(PushAd ad, long delay) {
		// ShowAdTask performs the display and the daily count; the delay is in milliseconds.
		handler.postDelayed(new ShowAdTask(this, context, ad), delay);
	}

	// "HH:mm" on today's date, in milliseconds
	private static long parseTime(String time) {
		// "21:30" becomes today's date at 21:30 in local time, in milliseconds. If the text does
		// not parse, date stays null.
		Date date = null;
		try {
			Date now = new Date(System.currentTimeMillis());
			String fmtDate = new SimpleDateFormat("yyyy-MM-dd").format(now);
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(fmtDate + " " + time);
		} catch (ParseException e) {}
		return date.getTime();
	}
	
	private boolean shouldShowAd() {
		boolean result = false;
		
		long beginTime = parseTime(PrefStore.getString(context, Constants.PREFS_NAME, Constants.PUSH_PREFIX + "_" + Constants.KEY_BEGIN_TIME, Constants.DEFAULT_BEGIN_TIME, Constants.PREFS_SECRET));
		long endTime = parseTime(PrefStore.getString(context, Constants.PREFS_NAME, Constants.PUSH_PREFIX + "_" + Constants.KEY_END_TIME, Constants.DEFAULT_END_TIME, Constants.PREFS_SECRET));
		
		
		long lastPushTime = AdPrefs.getLastPushTime(context, Constants.PUSH_PREFIX, 0);
		int interval = AdPrefs.getInterval(context, Constants.PUSH_PREFIX, 60);
		// This is minute arithmetic: a last push at 10:00:30 with interval 60 gives (10:00 + 59
		// minutes), so the check passes from 10:59:00, a minute before the full interval.
		if ((lastPushTime / 60000 + interval - 1) * 60000 <= System.currentTimeMillis()) {
			// Either the enabled flag or a non-zero max count is enough to pass this check.
			if (AdPrefs.isEnabled(context, Constants.PUSH_PREFIX, true) || AdPrefs.getMaxCount(context, Constants.PUSH_PREFIX, 0) != 0) {
				// The window is inclusive and both ends fall on today, so a window with its begin
				// after its end, such as 22:00 to 02:00, never passes.
				if (!(System.currentTimeMillis() < beginTime || System.currentTimeMillis() > endTime)) {
					int pushedCount = AdPrefs.getPushedCount(context, Constants.PUSH_PREFIX, 0);
					int pushNum = AdPrefs.getPushNum(context, Constants.PUSH_PREFIX, 2);
					// This enforces the daily cap: pushedCount is reset each new day by run and
					// incremented by ShowAdTask.
					if (pushedCount < pushNum) {
						result = true;
					}
				}

			}
		}
		return result;
	}
	
	public final void setContext(Context ctx) {
		context = ctx;
	}
	
	public final void setListener(ServiceWrapper svcWrapper) {
		listener = svcWrapper;
	}
	
	public final void setAppKey(String key) {
		appKey = key;
	}
	
	public final void run() {
		
		Calendar calendar = Calendar.getInstance();
		// The value is today's date at 07:00, so it changes when the calendar date changes.
		// Dividing by 1000 drops the millisecond field, which was never set.
		calendar.set(Calendar.HOUR_OF_DAY, 7);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long time = calendar.getTimeInMillis() / 1000;
		long last = AdPrefs.getDayStart(context, Constants.PUSH_PREFIX, 0);

		// a new day: reset the daily counters and records
		if(time != last) {
			AdPrefs.setDayStart(context, Constants.PUSH_PREFIX, time);
			AdPrefs.setPushedCount(context, Constants.PUSH_PREFIX, 0);
			AdPrefs.clearValue(context, Constants.PUSH_PREFIX, Constants.KEY_SHOWN_ADS);
			AdPrefs.clearValue(context, Constants.PUSH_PREFIX, Constants.KEY_OPEN_LIST);
			AdPrefs.clearValue(context, Constants.PUSH_PREFIX, Constants.KEY_DOWNLOAD_LIST);
			AdPrefs.setEnabled(context, Constants.PUSH_PREFIX, true);
			
		}
		calendar.clear();
		
		int delay = remainingMinutes(AdPrefs.getInterval(context, Constants.PUSH_PREFIX, 60));
		if (delay > 0) {
			if (listener != null) listener.stopSelfById(delay * 60);
			return;
		}
		// A fetch is queued only when a show would currently be allowed. A JSONException while
		// building the params queues nothing and schedules no retry.
		if (shouldShowAd()) {
			try {
				RequestQueue queue = RequestQueue.getInstance();
				AdFetchTask task = new AdFetchTask();
				task.configure(context, ApiUrls.getInitUrl(), appKey, RequestBuilder.buildBaseParams(context).toString());
				task.setListener(new PushResponseHandler(this, context));
				queue.add(task);
			} catch (JSONException e) {}
		} else {
			if (listener != null) listener.stopSelfById(AdPrefs.getInterval(context, Constants.PUSH_PREFIX, 60) * 60);
		}
	}

}
