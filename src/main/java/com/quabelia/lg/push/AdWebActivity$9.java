package com.quabelia.lg.push;

class AdWebActivity$9 implements DownloadCallback {
	AdWebActivity$9(AdWebActivity activity) {
	}

	public void callBack(String str) {
	}

	public void setProgressBar(DownloadInfo downloadInfo) {
	}
}
