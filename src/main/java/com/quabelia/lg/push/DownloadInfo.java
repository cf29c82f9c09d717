package com.quabelia.lg.push;

/**
 * One file to download, with the ad's package and notification settings; progress is in percent.
 */
public class DownloadInfo {

	final int id;
	final String packageName;
	final String iconUrl;
	final String apkName;
	final String fileUrl;
	final int removeable;
	final boolean notifiKeep;
	int progress;

	DownloadInfo(int id, String packageName, String iconUrl, String apkName, String fileUrl,
			int removeable, boolean notifiKeep) {
		this.id = id;
		this.packageName = packageName;
		this.iconUrl = iconUrl;
		this.apkName = apkName;
		this.fileUrl = fileUrl;
		this.removeable = removeable;
		this.notifiKeep = notifiKeep;
	}
}
