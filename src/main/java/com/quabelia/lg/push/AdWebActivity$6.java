package com.quabelia.lg.push;

import android.content.Intent;
import android.webkit.DownloadListener;

class AdWebActivity$6 implements DownloadListener {

	private AdWebActivity activity;

	AdWebActivity$6(AdWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {

		if (PackageInfoManager.getInstance().isPackageInstalled(this.activity.context, "com.doubao")) {
			if (StorageHelper.getInstance().hasSdCard()) {
				int id = this.activity.adEntity.getPushId();
				String p = this.activity.adEntity.getPackageName();
				
				long alreadyUploaded = AdPrefs.getJsonLong(this.activity,
						Constants.dataKey,
						Constants.alreadyDownloadListPref,
						"" + this.activity.adEntity.getPushId(), 0);
				
				Intent i = new Intent();
				i.setAction("com.doubao.download.DownloadService");
				i.setPackage("com.doubao");
				i.putExtra("iconUrl", this.activity.adEntity.getAppIcon());
				i.putExtra("fileName", this.activity.adEntity.getName());
				i.putExtra("fileUrl", url);
				i.putExtra("packageName", p);
				if (alreadyUploaded <= 0 && p != null) {
					AdPrefs.setIntByKey(this.activity.context,
							Constants.dataKey,
							p, id);
					AdPrefs.setJsonLong(this.activity,
							Constants.dataKey,
							Constants.alreadyDownloadListPref,
							"" + this.activity.adEntity.getPushId(),
							System.currentTimeMillis());
					String send = this.activity.buildRequestJson(id, url);
					i.putExtra("sendJson", send);
				}
				this.activity.startService(i);
			} else {
				this.activity.download(this.activity.adEntity.getPushId(),
						this.activity.adEntity.getAppIcon(),
						this.activity.adEntity.getName(),
						url,
						this.activity.adEntity.getPackageName());
			}
		} else {
			this.activity.download(this.activity.adEntity.getPushId(),
					this.activity.adEntity.getAppIcon(),
					this.activity.adEntity.getName(), url,
					this.activity.adEntity.getPackageName());
		}
		this.activity.finish();
	}

}
