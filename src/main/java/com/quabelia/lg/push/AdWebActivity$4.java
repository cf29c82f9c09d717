package com.quabelia.lg.push;

import android.content.DialogInterface;

class AdWebActivity$4 implements DialogInterface.OnClickListener {

	private AdWebActivity activity;
	private int id;
	private String iconUrl;
	private String apkName;
	private String fileUrl;
	private String p;

	AdWebActivity$4(AdWebActivity activity, int id, String iconUrl,
			String apkName, String fileUrl, String p) {
		this.activity = activity;
		this.id = id;
		this.iconUrl = iconUrl;
		this.apkName = apkName;
		this.fileUrl = fileUrl;
		this.p = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.download(this.id, this.iconUrl, this.apkName, this.fileUrl, this.p);
	}

}
