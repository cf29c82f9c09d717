/*
 * After a successful fetch, stores the given time under the ad's id in the KEY_SHOWN_ADS JSON
 * object for PUSH_PREFIX; for example, id 42 stores "42": millis. A failed fetch stores nothing,
 * and PushManager.run clears this object each new day.
 */
package com.quabelia.lg.push;

import android.content.Context;

final class SaveTimeCallback implements FetchCallback {
	
	private Context context;
	private PushAd ad;
	private long time;

	SaveTimeCallback(PushManager manager, Context ctx, PushAd pushAd, long millis) {
		context = ctx;
		ad = pushAd;
		time = millis;
	}
	
	public final void onFetch(boolean complete, String result) {
		if (result != null && complete) {
			AdPrefs.setJsonLong(context, Constants.PUSH_PREFIX, Constants.KEY_SHOWN_ADS, "" + ad.getAdId(), time);
		}
	}
}
