package com.quabelia.lg.push;

import android.content.Context;

final class ShowAdTask implements Runnable {
	
	private PushAd ad;
	private Context context;

	ShowAdTask(PushManager manager, Context ctx, PushAd pushAd) {
		context = ctx;
		ad = pushAd;
	}
	
	/**
	 * This allows at most getPushNum shows per day. pushedCount counts shows since the daily reset in
	 * PushManager.run, and the report carries the count including this show.
	 */
	public final void run() {
		String appKey = "";
		int pushedCount = AdPrefs.getPushedCount(context, Constants.PUSH_PREFIX, 0);
		int pushNum = AdPrefs.getPushNum(context, Constants.PUSH_PREFIX, 2);
		if (pushedCount < pushNum && ad != null) {
			appKey = AdPrefs.getAppKey(context, "");
			if (ad.getAdType() == 8) {
				AdRenderer.getInstance(context).showWapAd(ad, appKey);
			} else {
				AdRenderer.getInstance(context).showAd(ad, appKey);
			}
			
			PushReporter.reportPushed(context, appKey, pushedCount + 1);
			
			// A non-removeable ad clears the enabled flag until the next daily reset. After that,
			// shouldShowAd needs a nonzero max count to allow more shows.
			if (ad.getRemoveable() == 0) AdPrefs.setEnabled(context, Constants.PUSH_PREFIX, false);
			AdPrefs.setPushedCount(context, Constants.PUSH_PREFIX, ++pushedCount);
		}
	}
}
