/*
 * Posts the base request body plus "pushcount" to the push-report URL through the shared request
 * queue. A ToggleCallback handles the reply. A JSONException drops the report without sending
 * anything.
 */
package com.quabelia.lg.push;

import android.content.Context;

import org.json.JSONException;

/**
 * Tells the server how many ads were pushed today.
 */
final class PushReporter {

	static void reportPushed(Context ctx, String appKey, int count) {
		try {
			AdFetchTask task = new AdFetchTask();
			task.configure(ctx, ApiUrls.getPushReportUrl(), appKey,
					RequestBuilder.buildBaseParams(ctx).put("pushcount", count).toString());
			task.setListener(new ToggleCallback(PushManager.getInstance(), ctx));
			RequestQueue.getInstance().add(task);
		} catch (JSONException e) {
		}
	}
}
