package com.quabelia.lg.push;

import android.content.DialogInterface;

class AdWebActivity$1 implements DialogInterface.OnClickListener {

	private AdWebActivity activity;
	
	AdWebActivity$1(AdWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.finish();
	}

}
