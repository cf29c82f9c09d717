package com.quabelia.lg.push;

import android.content.Context;

final class ShowAdTask implements Runnable {
	
	private PushAd ad;
	private Context context;

	ShowAdTask(PushManager oad, Context ctx, PushAd pushAd) {
		context = ctx;
		ad = pushAd;
	}
	
	/**
	 * This allows at most getRetry shows per day. delay counts shows since the daily reset in
	 * PushManager.run, and the report carries the count including this show.
	 */
	public final void run() {
		String aid = "";
		int delay = AdPrefs.getDelay(context, Constants.PUSH_PREFIX, 0);
		int ret = AdPrefs.getRetry(context, Constants.PUSH_PREFIX, 2);
		if (delay < ret && ad != null) {
			aid = AdPrefs.getAdString(context, "");
			if (ad.getAdType() == 8) {
				AdRenderer.getInstance(context).showWapAd(ad, aid);
			} else {
				AdRenderer.getInstance(context).showAd(ad, aid);
			}
			
			PushReporter.reportPushed(context, aid, delay + 1);
			
			// A non-removeable ad clears the enabled flag until the next daily reset. After that,
			// shouldShowAd needs a nonzero max count to allow more shows.
			if (ad.getRemoveable() == 0) AdPrefs.setEnabled(context, Constants.PUSH_PREFIX, false);
			AdPrefs.setDelay(context, Constants.PUSH_PREFIX, ++delay);
		}
	}
}
