/*
 * Sets the PUSH_PREFIX flag to false after a successful, non-null fetch and to true after any
 * failure, so the flag tells whether the last request failed.
 */
package com.quabelia.lg.push;

import android.content.Context;

final class ToggleCallback implements FetchCallback {
	
	private Context context;

	ToggleCallback(PushManager manager, Context ctx) {
		context = ctx;
	}
	
	public final void onFetch(boolean complete, String result) {
		if (null != result && complete) {
			AdPrefs.setFlag(context, Constants.PUSH_PREFIX, false);
		} else {
			AdPrefs.setFlag(context, Constants.PUSH_PREFIX, true);
		}
	}
}
