package com.quabelia.lg.push;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebActivity$7 extends WebViewClient {

	private AdWebActivity activity;

	AdWebActivity$7 (AdWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.activity.webView.getSettings().setBlockNetworkImage(false);
		try {
			if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing() && this.activity != null && !this.activity.isFinishing()) {
				this.activity.loadingDialog.dismiss();
			}
		} catch(Exception e) {}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.activity.pageUrl = url;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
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
