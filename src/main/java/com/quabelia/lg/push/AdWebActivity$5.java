package com.quabelia.lg.push;

class AdWebActivity$5 implements DownloadCallback {
	AdWebActivity$5(AdWebActivity activity) {
	}

	public void callBack(String str) {
	}

	public void setProgressBar(DownloadInfo downloadInfo) {
	}
}
