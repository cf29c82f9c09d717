/*
 * Passes messages with what 1 to PushManager.showAdDelayed, using msg.obj as the ad and msg.arg1
 * as the delay in milliseconds. Messages with what 0 or any other value are dropped.
 */
package com.quabelia.lg.push;

import android.os.Handler;
import android.os.Message;

final class ShowAdHandler extends Handler {
	
	private PushManager manager;

	ShowAdHandler(PushManager manager) {
		this.manager = manager;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			break;
		case 1:
			manager.showAdDelayed((PushAd) msg.obj, msg.arg1);
			break;
		}
	}
}
