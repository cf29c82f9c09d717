/*
 * Shows a pushed ad in one of two ways and reports that it was shown. showAd posts a notification
 * whose tap opens AdWebActivity. showWapAd opens that page at once. reportShow queues a request on
 * RequestQueue's background thread, and the reply is handed to SaveTimeCallback. Both display
 * paths build the same page intent, so the activity always receives the ad and the app key under
 * the same extras.
 */
package com.quabelia.lg.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an ad as a notification, or its page at once, and reports a show to the server.
 */
final class AdRenderer {

	/**
	 * Holds the application context, not the caller's, so an Activity or Service passed in is not
	 * kept alive by a renderer.
	 */
	private final Context context;

	private AdRenderer(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/**
	 * Returns a fresh renderer on every call; nothing is shared or cached between callers.
	 */
	static AdRenderer getInstance(Context ctx) {
		return new AdRenderer(ctx);
	}

	// AdWebActivity with the extras "adentity" and "appkey"
	private Intent pageIntent(PushAd ad, String appKey) {
		// FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
		// context, which is not an Activity.
		return new Intent(context, AdWebActivity.class).putExtra("adentity", ad).putExtra("appkey", appKey)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	void showAd(PushAd ad, String appKey) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Needs API 26 or later for channels. Creating the channel again with the same id on each
		// call is harmless, and it guarantees the channel exists before the notification is
		// posted.
		nm.createNotificationChannel(new NotificationChannel(Constants.PUSH_PREFIX, Constants.PUSH_PREFIX,
				NotificationManager.IMPORTANCE_DEFAULT));
		// The ad id is the request code, so each ad gets its own PendingIntent.
		// FLAG_UPDATE_CURRENT refreshes the extras when the same ad is pushed again.
		PendingIntent tap = PendingIntent.getActivity(context, ad.getAdId(), pageIntent(ad, appKey),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, Constants.PUSH_PREFIX)
				.setSmallIcon(android.R.drawable.stat_notify_more)
				.setContentTitle(ad.getName())
				.setContentIntent(tap)
				.setAutoCancel(!ad.isNotifiKeep())
				.setOngoing(ad.getRemoveable() == 0)
				.build();
		// The ad id is also the notification id, so pushing the same ad again replaces its
		// notification instead of adding a second one.
		nm.notify(ad.getAdId(), notification);
	}

	void showWapAd(PushAd ad, String appKey) {
		context.startActivity(pageIntent(ad, appKey));
	}

	// posts the show of the ad (its id and type); a success records the time under KEY_SHOWN_ADS
	void reportShow(PushAd ad, String appKey, int type) {
		// If the base fields fail to build, the request goes out with only "type".
		JSONObject params = RequestBuilder.buildAdClickParams(context, String.valueOf(ad.getAdId()));
		try {
			params.put("type", type);
		} catch (JSONException e) {
		}
		AdFetchTask task = new AdFetchTask();
		task.configure(context, ApiUrls.getAdCpmUrl(), appKey, params.toString());
		// The time is taken when the report is queued, not when the reply arrives.
		task.setListener(new SaveTimeCallback(PushManager.getInstance(), context, ad, System.currentTimeMillis()));
		RequestQueue.getInstance().add(task);
	}

	/**
	 * Sends exactly the same request as reportShow.
	 */
	void reportShowLegacy(PushAd ad, String appKey, int type) {
		reportShow(ad, appKey, type);
	}
}
