package com.quabelia.lg.push;

import android.content.DialogInterface;
import android.content.Intent;

class AdWebActivity$2 implements DialogInterface.OnClickListener {

	private AdWebActivity activity;
	
	AdWebActivity$2(AdWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(intent);
		dialog.cancel();
	}

}
