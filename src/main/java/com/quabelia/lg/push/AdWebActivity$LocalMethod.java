package com.quabelia.lg.push;

import android.webkit.JavascriptInterface;

public class AdWebActivity$LocalMethod {
			private AdWebActivity activity;

			public AdWebActivity$LocalMethod(AdWebActivity activity) {
				this.activity = activity;
				StorageHelper.getInstance();
			}

			@JavascriptInterface
			public void debug(String str) {
				System.out.println(str);
			}

			@JavascriptInterface
			public void downloadApk(int id, String iconUrl, String apkName, String fileUrl) {
				activity.download(id, iconUrl, apkName, fileUrl, null);
			}

			@JavascriptInterface
			public void downloadApk(int id, String iconUrl, String apkName, String fileUrl, String p) {
				activity.download(id, iconUrl, apkName, fileUrl, p);
			}

			@JavascriptInterface
			public void downloadApkByDou(int id, String iconUrl, String apkName, String fileUrl, String p, String url) {
				activity.downloadByDou(id, iconUrl, apkName, fileUrl, p, url);
			}

			@JavascriptInterface
			public void closeWindow() {
				activity.finish();
			}

			@JavascriptInterface
			public boolean isInstall(String packageName) {
				return PackageInfoManager.getInstance().isPackageInstalled(activity.context, packageName);
			}

			@JavascriptInterface
			public String getAppkey() {
				return activity.appKey;
			}

			@JavascriptInterface
			public String getDeviceId() {
				return DeviceInfo.getDeviceId2(activity.context);
			}

			@JavascriptInterface
			public String getAdSdkVersion() {
				return Constants.sdkVersion;
			}

		}
