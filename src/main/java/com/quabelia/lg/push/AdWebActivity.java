/*
 * Shows a pushed ad's web page full screen and lets scripts on that page start app downloads.
 * loadAd builds a fresh WebView for each incoming intent, reads the ad entity and app key from its
 * extras, picks a URL by network type, reports the show, and sends an open report until one
 * succeeds. PageClient records each started page in pageUrl, which LocalMethod checks before
 * serving downloads, the device id or the app key to script. Downloads go either to
 * DownloadTaskManager or, when an external downloader package is installed and a storage card
 * exists, to that package's service; a per-push timestamp in AdPrefs makes the request JSON go out
 * only with the first such hand-off.
 */
package com.quabelia.lg.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * adEntity, appKey and webView are replaced on every loadAd call, and the nested listeners read
 * them through the activity when they fire, so they see the ad that is current then, not the one
 * current when they were created.
 */
public class AdWebActivity extends Activity {

	/**
	 * Aliases the activity itself and is passed to helpers that need a Context.
	 */
	Context context = this;

	private RelativeLayout rootLayout;

	WebView webView;

	/**
	 * Stays null until loadAd runs; download, downloadByDou, the download listener and the bridge
	 * all dereference it, so they depend on loadAd having run first.
	 */
	PushAd adEntity = null;

	/**
	 * Replaced on every loadAd and dismissed by PageClient when the page finishes or fails.
	 */
	ProgressDialog loadingDialog = null;

	String appKey;

	// the page that the WebView last started, set by PageClient; the bridge serves the ad's own pages only
	volatile String pageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this comes first.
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
					.setNeutralButton("确定", new SettingsListener(this))
					.setNegativeButton("取消", new CancelListener(this))
					.show();
		} else {
			loadAd(getIntent());
		}
	}
	
	/**
	 * Tears down any earlier dialog and WebView before building new ones, so a repeated call from
	 * onNewIntent starts from a clean state.
	 */
	private void loadAd(Intent intent) {
		if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
		loadingDialog = ProgressDialog.show(this, "提示", "正在加载数据...");

		// Removing the old view before destroying it keeps exactly one WebView in rootLayout.
		if (webView != null) {
			rootLayout.removeView(webView);
			webView.destroy();
		}
		// init webview
		try {
			webView = new WebView(this);
		} catch (Exception e) {
			webView = new WebView(this);
		}

		// init settings
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		// Images stay blocked until onPageFinished unblocks them, so the page text renders first.
		webView.getSettings().setBlockNetworkImage(true);

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// Page scripts reach LocalMethod as window.android; on API 17 and above only methods
		// marked @JavascriptInterface are visible to them.
		webView.addJavascriptInterface(new LocalMethod(this), "android");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		// A missing "adentity" extra leaves adEntity null.
		adEntity = (PushAd) intent.getSerializableExtra("adentity");
		appKey = intent.getStringExtra("appkey");

		// set client
		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new PageDownloadListener(this));

		webView.setWebViewClient(new PageClient(this));

		// load url
		try {
			// wifi
			if (NetworkType.getNetworkType(this) == 10) {
				webView.loadUrl(adEntity.getWapUrl());
				// At most one show report is sent, chosen by which constant sdkVersion matches; if
				// it matches neither, none is sent.
				if (Constants.sdkVersion.equals(Constants.legacySdkVersion)) {
					AdRenderer.getInstance(this.context).reportShowLegacy(adEntity, appKey, 16);
				} else if (Constants.sdkVersion.equals(Constants.sdkVersionCopy)) {
					AdRenderer.getInstance(this.context).reportShow(adEntity, appKey, 16);
				}
			} else if (NetworkType.getNetworkType(this) > 0) {
				String loadUrl = "";
				if (StringUtil.isBlank(adEntity.getWapUrlGprs())) {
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
			// Any exception while loading or reporting finishes the activity, but finish does not
			// return, so the lines below still run in this call.
			finish();
		}

		// set params
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Places the WebView above the view with id 100; with no such view in rootLayout the rule
        // is ignored and the WebView fills the layout.
        relativeParams.addRule(RelativeLayout.ABOVE, 100);
        rootLayout.addView(webView, relativeParams);

		if( adEntity.getRemoveable() == 0){
			AdPrefs.setEnabled(context, Constants.PUSH_PREFIX, true);
		}
		
		// The open-list entry, keyed by ad id, holds the time of the last successful open report;
		// while it is 0 the report is sent on every load. currentTime is captured here, so the
		// stored value is the open time, not the response time.
		long alreadyUploadOpen = AdPrefs.getJsonLong(this, Constants.PUSH_PREFIX, Constants.KEY_OPEN_LIST, "" + adEntity.getAdId(), 0);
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
			task.setListener(new OpenReportCallback(this, currentTime));
			queue.add(task);
		}
	}

	/**
	 * removeable defaults to 1 and notifiKeep to false; only when packageName equals the ad's own
	 * package do they take the ad's values, so a null packageName always gets the defaults. Files
	 * go to apkCacheDir when a storage card exists, otherwise an empty directory name is passed.
	 */
	public void download(int id, String iconUrl, String apkName, String fileUrl, String packageName) {
		Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
		int removeable = 1;
		boolean notifiKeep = false;
		if (adEntity.getPackageName().equals(packageName)) {
			removeable = adEntity.getRemoveable();
			notifiKeep = adEntity.isNotifiKeep();
		}
		DownloadInfo entity = new DownloadInfo(id, packageName, iconUrl, apkName, fileUrl, removeable, notifiKeep);
		if (StorageHelper.getInstance().hasSdCard()) {
			StorageHelper.getInstance().setDownloadDir(this, Constants.apkCacheDir);
		} else {
			StorageHelper.getInstance().setDownloadDir(this, "");
		}
		DownloadTaskManager.getInstance().addTaskWithCallback(context, entity, new PlainDownloadCallback(this));
	}

	/**
	 * Three outcomes: no storage card falls back to download; a card without the external
	 * downloader installed shows a choice between fetching that downloader and a plain download;
	 * with the downloader installed, its download service is started with the file details.
	 */
	public void downloadByDou(int id, String iconUrl, String apkName, String fileUrl, String packageName, String url) {
		if (!StorageHelper.getInstance().hasSdCard()) {
			download(id, iconUrl, apkName, fileUrl, packageName);
		} else {
			if (!PackageInfoManager.getInstance().isPackageInstalled(this.context, "com.doubao")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				// 设置内容
				builder.setMessage("下载豆包高速下载器");
				// 设置确定按钮
				builder.setNegativeButton("下载", new DownloaderListener(this, id, iconUrl, apkName, fileUrl, packageName, url));
				// 设置取消按钮
				builder.setPositiveButton("取消", new PlainDownloadListener(this, id, iconUrl, apkName, fileUrl, packageName));
				// 显示提示框
				builder.show();
			} else {
				try {
					Toast.makeText(context, "开始高速下载...", Toast.LENGTH_SHORT).show();

					//查看下载记录
					long alreadyUploaded = AdPrefs.getJsonLong(this, Constants.PUSH_PREFIX, Constants.KEY_DOWNLOAD_LIST, "" + adEntity.getPushId(), 0);
					Intent i = new Intent();
					i.setAction("com.doubao.download.DownloadService");
					i.setPackage("com.doubao");
					i.putExtra("iconUrl", iconUrl);
					i.putExtra("fileName", apkName);
					i.putExtra("fileUrl", fileUrl);
					i.putExtra("packageName", packageName);
					if (alreadyUploaded <= 0 && packageName != null) {
						AdPrefs.setIntByKey(this.context, Constants.PUSH_PREFIX, packageName, id);
						AdPrefs.setJsonLong(this, Constants.PUSH_PREFIX, Constants.KEY_DOWNLOAD_LIST, "" + adEntity.getPushId(), System.currentTimeMillis());
						String send = buildRequestJson(id, fileUrl);
						i.putExtra("sendJson", send);
					}
					startService(i);
				} catch (ActivityNotFoundException ex) {
				}
			}
		}
	}

	/**
	 * For id 7 and fileUrl "f" the result has downCount [{"adid":7,"packageurl":"f"}] plus appkey,
	 * adsdkversion and devid; a JSONException keeps whatever was put so far and the string is
	 * still returned.
	 */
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
			json.put("devid", DeviceInfo.getDeviceId(this.context));
		} catch (JSONException e) {
		}
		return json.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and closes the activity only when none is left;
		// returning true in both cases keeps the default back handling from also running.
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

		// Reloads in place with the new intent's ad and key, replacing the current WebView.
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
		// stopLoading halts any pending load before the references are cleared.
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

	/**
	 * Closes the dialog and the activity together when the user declines to connect.
	 */
	static class CancelListener implements DialogInterface.OnClickListener {

		private AdWebActivity activity;
		
		CancelListener(AdWebActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			activity.finish();
		}

	}

	static class SettingsListener implements DialogInterface.OnClickListener {

		private AdWebActivity activity;
		
		SettingsListener(AdWebActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The activity stays open behind the settings screen with no page loaded.
			Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			activity.startActivity(intent);
			dialog.cancel();
		}

	}

	/**
	 * Queues the requested file in a JSON list file for the downloader, then downloads the
	 * downloader itself from url.
	 */
	static class DownloaderListener implements DialogInterface.OnClickListener {

		private AdWebActivity activity;
		private int id;
		private String iconUrl;
		private String apkName;
		private String fileUrl;
		private String packageName;
		private String url;
		
		
		DownloaderListener(AdWebActivity activity, int id, String iconUrl,
				String apkName, String fileUrl, String packageName, String url) {
			this.activity = activity;
			this.id = id;
			this.iconUrl = iconUrl;
			this.apkName = apkName;
			this.fileUrl = fileUrl;
			this.packageName = packageName;
			this.url = url;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			JSONObject json = new JSONObject();
			try {
				json.put("id", this.id);
				json.put("iconUrl", this.iconUrl);
				json.put("apkName", this.apkName);
				json.put("apkUrl", this.fileUrl);
				json.put("packageName", this.packageName);
				json.put("send", this.activity.buildRequestJson(this.id, this.fileUrl));
			}catch(JSONException e) {
				json = null;
			}
			if (json != null) {
				if (StorageHelper.getInstance().hasSdCard()) {
					// The file holds a JSON array; each click appends one object, with the request
					// JSON nested as a string under "send".
					String path = StorageHelper.getInstance().getFullPath("/dou/info") + "/init_download.txt";
					String jsonString = StorageHelper.getInstance().readFile(path);
					try {
						// no file yet starts a new list
						JSONArray jsonArray = new JSONArray(jsonString.length() == 0 ? "[]" : jsonString);
						jsonArray.put(json);
						String content = jsonArray.toString();
						File file = new File(path);
						try {
							if (!file.exists()) {
								file.createNewFile();
							}
							// The whole file is rewritten with the extended array; write failures
							// are ignored.
							FileOutputStream outStream = new FileOutputStream(file);
							outStream.write(content.getBytes("UTF-8"));
							outStream.flush();
							outStream.close();
						} catch (FileNotFoundException e) {
						} catch (IOException e) {
						}
					}catch(JSONException e) {
						// Unparseable contents delete the file, and this request is not queued.
						StorageHelper.getInstance().deleteFile(path);
					}
				}
			}
			if (StorageHelper.getInstance().hasSdCard()) {
				StorageHelper.getInstance().setDownloadDir(this.activity, Constants.apkCacheDir);
			} else {
				StorageHelper.getInstance().setDownloadDir(this.activity, "");
			}
			// The downloader package is fetched with removeable 1, no notification keep, and the
			// listener's id reused.
			DownloadInfo entity = new DownloadInfo(id, "com.doubao", null, "豆包", url, 1, false);
			DownloadTaskManager.getInstance().addTaskWithCallback(this.activity, entity, new DownloaderCallback(this.activity));
		}

	}

	static class PlainDownloadListener implements DialogInterface.OnClickListener {

		private AdWebActivity activity;
		private int id;
		private String iconUrl;
		private String apkName;
		private String fileUrl;
		private String packageName;

		PlainDownloadListener(AdWebActivity activity, int id, String iconUrl,
				String apkName, String fileUrl, String packageName) {
			this.activity = activity;
			this.id = id;
			this.iconUrl = iconUrl;
			this.apkName = apkName;
			this.fileUrl = fileUrl;
			this.packageName = packageName;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.download(this.id, this.iconUrl, this.apkName, this.fileUrl, this.packageName);
		}

	}

	/**
	 * Ignores both progress and results, so the downloader download runs without feedback here.
	 */
	static class DownloaderCallback implements DownloadCallback {
		DownloaderCallback(AdWebActivity activity) {
		}

		public void callBack(String str) {
		}

		public void setProgressBar(DownloadInfo downloadInfo) {
		}
	}

	/**
	 * Handles downloads that the page starts by navigation rather than through the bridge, using
	 * the ad's push id, icon, name and package with the URL from the page.
	 */
	static class PageDownloadListener implements DownloadListener {

		private AdWebActivity activity;

		PageDownloadListener(AdWebActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			if (PackageInfoManager.getInstance().isPackageInstalled(this.activity.context, "com.doubao")) {
				if (StorageHelper.getInstance().hasSdCard()) {
					// Follows the same once-per-push rule for the request JSON as downloadByDou,
					// with the push id used both for the stored package mapping and in the JSON.
					int id = this.activity.adEntity.getPushId();
					String packageName = this.activity.adEntity.getPackageName();
					
					long alreadyUploaded = AdPrefs.getJsonLong(this.activity,
							Constants.PUSH_PREFIX,
							Constants.KEY_DOWNLOAD_LIST,
							"" + this.activity.adEntity.getPushId(), 0);
					
					Intent i = new Intent();
					i.setAction("com.doubao.download.DownloadService");
					i.setPackage("com.doubao");
					i.putExtra("iconUrl", this.activity.adEntity.getAppIcon());
					i.putExtra("fileName", this.activity.adEntity.getName());
					i.putExtra("fileUrl", url);
					i.putExtra("packageName", packageName);
					if (alreadyUploaded <= 0 && packageName != null) {
						AdPrefs.setIntByKey(this.activity.context,
								Constants.PUSH_PREFIX,
								packageName, id);
						AdPrefs.setJsonLong(this.activity,
								Constants.PUSH_PREFIX,
								Constants.KEY_DOWNLOAD_LIST,
								"" + this.activity.adEntity.getPushId(),
								System.currentTimeMillis());
						String send = this.activity.buildRequestJson(id, url);
						i.putExtra("sendJson", send);
					}
					this.activity.startService(i);
				} else {
					// With no storage card, the plain download path is used even when the
					// downloader is installed.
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
			// Runs after every branch, so the ad page closes once a download has been started.
			this.activity.finish();
		}

	}

	static class PageClient extends WebViewClient {

		private AdWebActivity activity;

		PageClient (AdWebActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning the default keeps followed links inside this WebView, so onPageStarted
			// updates pageUrl for the bridge check.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Re-enables the images blocked in loadAd.
			this.activity.webView.getSettings().setBlockNetworkImage(false);
			try {
				// The isShowing and isFinishing checks avoid dismissing a dialog on a finishing
				// window; the catch swallows any window exception.
				if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing() && this.activity != null && !this.activity.isFinishing()) {
					this.activity.loadingDialog.dismiss();
				}
			} catch(Exception e) {}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// This callback runs on the UI thread while bridge calls run on a WebView background
			// thread, which is why pageUrl is volatile.
			this.activity.pageUrl = url;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// On an error the dialog is hidden and the view blanked, but the activity stays open.
			try {
				if (this.activity.loadingDialog != null) {
					this.activity.loadingDialog.dismiss();
				}
				view.stopLoading();
				view.clearView();
			} catch (Exception e) {
			}
		}
	}

	static class OpenReportCallback implements FetchCallback {
		
		private AdWebActivity activity;
		private long startTime;
		
		OpenReportCallback(AdWebActivity activity, long startTime) {
			this.activity = activity;
			this.startTime = startTime;
		}

		@Override
		public void onFetch(boolean isSuccess, String result) {
			// Only a successful call with a non-null result stores the time; a failure leaves the
			// entry at 0, so the next loadAd reports again.
			if(result != null && isSuccess){
				AdPrefs.setJsonLong(this.activity, 
						Constants.PUSH_PREFIX,
						Constants.KEY_OPEN_LIST,
						"" + this.activity.adEntity.getAdId(),
						this.startTime);
			}
		}
	}

	/**
	 * Ignores progress and results for plain downloads.
	 */
	static class PlainDownloadCallback implements DownloadCallback {
		PlainDownloadCallback(AdWebActivity activity) {
		}

		public void callBack(String str) {
		}

		public void setProgressBar(DownloadInfo downloadInfo) {
		}
	}

	/**
	 * Bridge methods run on a WebView background thread, not the UI thread, and call into the
	 * activity directly.
	 */
	public static class LocalMethod {
		private AdWebActivity activity;

		public LocalMethod(AdWebActivity activity) {
			this.activity = activity;
			StorageHelper.getInstance();
		}

		// true on a page of the ad's own host; pages that its links lead to get no downloads, ids or keys
		private boolean onAdPage() {
			// A null pageUrl becomes "null", which has no host, so the check fails before any page
			// has started. A page on host h passes only when getWapUrl or getWapUrlGprs also has
			// host h.
			String host = Uri.parse(String.valueOf(activity.pageUrl)).getHost();
			return host != null && (host.equals(Uri.parse(activity.adEntity.getWapUrl()).getHost())
					|| host.equals(Uri.parse(activity.adEntity.getWapUrlGprs()).getHost()));
		}

		@JavascriptInterface
		public void debug(String str) {
			// Prints page text to standard output without the page check.
			System.out.println(str);
		}

		@JavascriptInterface
		public void downloadApk(int id, String iconUrl, String apkName, String fileUrl) {
			// Passes a null package, so the download always gets the default removeable and
			// notifiKeep.
			if (onAdPage()) activity.download(id, iconUrl, apkName, fileUrl, null);
		}

		@JavascriptInterface
		public void downloadApk(int id, String iconUrl, String apkName, String fileUrl, String packageName) {
			if (onAdPage()) activity.download(id, iconUrl, apkName, fileUrl, packageName);
		}

		@JavascriptInterface
		public void downloadApkByDou(int id, String iconUrl, String apkName, String fileUrl, String packageName, String url) {
			if (onAdPage()) activity.downloadByDou(id, iconUrl, apkName, fileUrl, packageName, url);
		}

		@JavascriptInterface
		public void closeWindow() {
			// closeWindow, debug and getAdSdkVersion answer any page; the other bridge methods
			// check onAdPage first.
			activity.finish();
		}

		@JavascriptInterface
		public boolean isInstall(String packageName) {
			// Returns false both off the ad's host and when the package is not installed.
			return onAdPage() && PackageInfoManager.getInstance().isPackageInstalled(activity.context, packageName);
		}

		@JavascriptInterface
		public String getAppkey() {
			// Off-host pages get null.
			return onAdPage() ? activity.appKey : null;
		}

		@JavascriptInterface
		public String getDeviceId() {
			return onAdPage() ? DeviceInfo.getDeviceId(activity.context) : null;
		}

		@JavascriptInterface
		public String getAdSdkVersion() {
			return Constants.sdkVersion;
		}

	}
}
