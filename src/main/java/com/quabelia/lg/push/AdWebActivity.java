package com.quabelia.lg.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdWebActivity extends Activity {

	Context context = this;

	private RelativeLayout rootLayout;

	WebView webView;

	PushAd adEntity = null;

	ProgressDialog loadingDialog = null;

	String appKey;

	// the page that the WebView last started, set by AdWebActivity$7; the bridge serves the ad's own pages only
	volatile String pageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// layout
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setContentView(rootLayout);
		// 如果无网络，让用户设置网络
		if (NetworkType.getNetworkType(this) <= 0) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("当前无网络，请先连接网络")
					.setNeutralButton("确定", new AdWebActivity$2(this))
					.setNegativeButton("取消", new AdWebActivity$1(this))
					.show();
		} else {
			loadAd(getIntent());
		}
	}
	
	private void loadAd(Intent intent) {
		if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
		loadingDialog = ProgressDialog.show(this, "提示", "正在加载数据...");

		if (webView != null) {
			rootLayout.removeView(webView);
			webView.destroy();
		}
		// init webview
		try {
			webView = new WebView(this);
		} catch (Exception e) {
			webView = null;
			webView = new WebView(this);
		}

		// init settings
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		webView.getSettings().setBlockNetworkImage(true);

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		webView.addJavascriptInterface(new AdWebActivity$LocalMethod(this), "android");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		adEntity = (PushAd) intent.getSerializableExtra("adentity");
		appKey = intent.getStringExtra("appkey");

		// set client
		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new AdWebActivity$6(this));

		webView.setWebViewClient(new AdWebActivity$7(this));

		// load url
		try {
			// wifi
			if (NetworkType.getNetworkType(this) == 10) {
				webView.loadUrl(adEntity.getWapUrl());
				if (Constants.sdkVersion.equals(Constants.legacySdkVersion)) {
					AdRenderer.getInstance(this.context).reportShowLegacy(adEntity, appKey, 16);
				} else if (Constants.sdkVersion.equals(Constants.sdkVersionCopy)) {
					AdRenderer.getInstance(this.context).reportShow(adEntity, appKey, 16);
				}
			} else if (NetworkType.getNetworkType(this) > 0) {
				String loadUrl = "";
				if (TelephonyInfo.isBlank(adEntity.getWapUrlGprs())) {
					loadUrl = adEntity.getWapUrl();
				} else {
					loadUrl = adEntity.getWapUrlGprs();
				}
				// 非wifi网络，优先使用gprs地址
				webView.loadUrl(loadUrl);
				if (Constants.sdkVersion.equals(Constants.legacySdkVersion)) {
					AdRenderer.getInstance(this.context).reportShowLegacy(adEntity, appKey, 16);
				} else if (Constants.sdkVersion.equals(Constants.sdkVersionCopy)) {
					AdRenderer.getInstance(this.context).reportShow(adEntity, appKey, 16);
				}
			}
		} catch (Exception e) {
			finish();
		}

		// set params
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        relativeParams.addRule(RelativeLayout.ABOVE, 100);
        rootLayout.addView(webView, relativeParams);

		if( adEntity.getRemoveable() == 0){
			AdPrefs.setEnabled(context, Constants.dataKey, true);
		}
		
		long alreadyUploadOpen = AdPrefs.getJsonLong(this, Constants.dataKey, Constants.alreadyOpenListPref, "" + adEntity.getAdId(), 0);
		long currentTime = System.currentTimeMillis();
		// 尚未上报过时上报，成功后记录时间
		if ( alreadyUploadOpen <= 0) {
			
			RequestQueue queue = RequestQueue.getInstance();
			AdFetchTask task = new AdFetchTask();
			task.configure(
							this.context,
							ApiUrls.getAdCpmUrl(),
							appKey,
							RequestBuilder.buildAdClickParams(this.context,
									String.valueOf(adEntity.getAdId())).toString());
			task.setListener(new AdWebActivity$8(this, currentTime));
			queue.add(task);
		}
	}

	public void download(int id, String iconUrl, String apkName, String fileUrl, String p) {
		Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
		int reMoveAble = 1;
		boolean notifiKeep = false;
		if (adEntity.getPackageName().equals(p)) {
			reMoveAble = adEntity.getRemoveable();
			notifiKeep = adEntity.isNotifiKeep();
		}
		DownloadInfo entity = new DownloadInfo(id, p, iconUrl, apkName, fileUrl, reMoveAble, notifiKeep);
		if (StorageHelper.getInstance().hasSdCard()) {
			StorageHelper.getInstance().setDownloadDir(this, Constants.apkCacheDir);
		} else {
			StorageHelper.getInstance().setDownloadDir(this, "");
		}
		DownloadTaskManager.getInstance().addTaskWithCallback(context, entity, new AdWebActivity$9(this));
	}

	public void downloadByDou(int id, String iconUrl, String apkName, String fileUrl, String p, String url) {
		if (!StorageHelper.getInstance().hasSdCard()) {
			download(id, iconUrl, apkName, fileUrl, p);
		} else {
			if (!PackageInfoManager.getInstance().isPackageInstalled(this.context, "com.doubao")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				// 设置内容
				builder.setMessage("下载豆包高速下载器");
				// 设置确定按钮
				builder.setNegativeButton("下载", new AdWebActivity$3(this, id, iconUrl, apkName, fileUrl, p, url));
				// 设置取消按钮
				builder.setPositiveButton("取消", new AdWebActivity$4(this, id, iconUrl, apkName, fileUrl, p));
				// 显示提示框
				builder.show();
			} else {
				try {
					Toast.makeText(context, "开始高速下载...", Toast.LENGTH_SHORT).show();

					//查看下载记录
					long alreadyUploaded = AdPrefs.getJsonLong(this, Constants.dataKey, Constants.alreadyDownloadListPref, "" + adEntity.getPushId(), 0);
					Intent i = new Intent();
					i.setAction("com.doubao.download.DownloadService");
					i.setPackage("com.doubao");
					i.putExtra("iconUrl", iconUrl);
					i.putExtra("fileName", apkName);
					i.putExtra("fileUrl", fileUrl);
					i.putExtra("packageName", p);
					if (alreadyUploaded <= 0 && p != null) {
						AdPrefs.setIntByKey(this.context, Constants.dataKey, p, id);
						AdPrefs.setJsonLong(this, Constants.dataKey, Constants.alreadyDownloadListPref, "" + adEntity.getPushId(), System.currentTimeMillis());
						String send = buildRequestJson(id, fileUrl);
						i.putExtra("sendJson", send);
					}
					startService(i);
				} catch (ActivityNotFoundException ex) {
				}
			}
		}
	}

	final String buildRequestJson(int id, String fileUrl) {
		JSONObject json = new JSONObject();
		try {
			JSONArray downCount = new JSONArray();
			JSONObject item = new JSONObject();
			item.put("adid", id);
			item.put("packageurl", fileUrl);
			downCount.put(item);
			json.put("downCount", downCount);
			json.put("appkey", appKey);
			json.put("adsdkversion", Constants.sdkVersion);
			json.put("devid", DeviceInfo.getDeviceId2(this.context));
		} catch (JSONException e) {
		}
		return json.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				if(webView != null)
					webView.clearView();
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		loadAd(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.stopLoading();
			webView.clearView();
		}
		webView = null;
		rootLayout = null;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
