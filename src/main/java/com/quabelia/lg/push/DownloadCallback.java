package com.quabelia.lg.push;

/**
 * Hears of a DownloadTaskManager task: its progress, then the path of the saved file.
 */
public interface DownloadCallback {
	void callBack(String path);

	void setProgressBar(DownloadInfo downloadInfo);
}
