package com.quabelia.lg.push;

import android.net.Uri;
import android.webkit.JavascriptInterface;

public class AdWebActivity$LocalMethod {
			private AdWebActivity activity;

			public AdWebActivity$LocalMethod(AdWebActivity activity) {
				this.activity = activity;
				StorageHelper.getInstance();
			}

			// true on a page of the ad's own host; pages that its links lead to get no downloads, ids or keys
			private boolean onAdPage() {
				String host = Uri.parse(String.valueOf(activity.pageUrl)).getHost();
				return host != null && (host.equals(Uri.parse(activity.adEntity.getWapUrl()).getHost())
						|| host.equals(Uri.parse(activity.adEntity.getWapUrlGprs()).getHost()));
			}

			@JavascriptInterface
			public void debug(String str) {
				System.out.println(str);
			}

			@JavascriptInterface
			public void downloadApk(int id, String iconUrl, String apkName, String fileUrl) {
				if (onAdPage()) activity.download(id, iconUrl, apkName, fileUrl, null);
			}

			@JavascriptInterface
			public void downloadApk(int id, String iconUrl, String apkName, String fileUrl, String p) {
				if (onAdPage()) activity.download(id, iconUrl, apkName, fileUrl, p);
			}

			@JavascriptInterface
			public void downloadApkByDou(int id, String iconUrl, String apkName, String fileUrl, String p, String url) {
				if (onAdPage()) activity.downloadByDou(id, iconUrl, apkName, fileUrl, p, url);
			}

			@JavascriptInterface
			public void closeWindow() {
				activity.finish();
			}

			@JavascriptInterface
			public boolean isInstall(String packageName) {
				return onAdPage() && PackageInfoManager.getInstance().isPackageInstalled(activity.context, packageName);
			}

			@JavascriptInterface
			public String getAppkey() {
				return onAdPage() ? activity.appKey : null;
			}

			@JavascriptInterface
			public String getDeviceId() {
				return onAdPage() ? DeviceInfo.getDeviceId2(activity.context) : null;
			}

			@JavascriptInterface
			public String getAdSdkVersion() {
				return Constants.sdkVersion;
			}

		}
