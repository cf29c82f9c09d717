/*
 * Forwards each message on this handler's thread to PushManager.showAdDelayed, using msg.obj as
 * the PushAd and msg.arg1 as the delay in milliseconds.
 */
package com.quabelia.lg.push;

import android.os.Handler;
import android.os.Message;

final class PushHandler extends Handler {

	private PushManager pushManager;

	PushHandler(PushManager manager) {
		this.pushManager = manager;
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		pushManager.showAdDelayed((PushAd) msg.obj, msg.arg1);
	}
}
