package com.quabelia.lg.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The start: a host app starts this service with its app key as the extra "appkey". Each start
 * runs PushManager once, which sets through stopSelfById when the service starts again.
 */
public class ServiceWrapper extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String appKey = intent.getStringExtra("appkey");
		PrefStore.putString(this, Constants.PREFS_NAME, Constants.KEY_APP_KEY, appKey, Constants.PREFS_SECRET);
		PushManager manager = PushManager.getInstance();
		manager.setContext(this);
		manager.setAppKey(appKey);
		manager.setListener(this);
		manager.run();
		return START_NOT_STICKY;
	}

	// starts the service again, with the same app key, after that many seconds, and stops it
	public void stopSelfById(int seconds) {
		Intent intent = new Intent(this, ServiceWrapper.class).putExtra("appkey", AdPrefs.getAppKey(this, ""));
		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L,
				PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		stopSelf();
	}
}
