package com.quabelia.lg.push;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on a background thread into StorageHelper's download folder, under the last
 * part of its URL. The callback hears the progress, then the saved path, or null on a failure.
 */
final class DownloadTaskManager {

	private static final DownloadTaskManager instance = new DownloadTaskManager();

	static DownloadTaskManager getInstance() {
		return instance;
	}

	void addTaskWithCallback(Context ctx, DownloadInfo info, DownloadCallback callback) {
		File dir = StorageHelper.getInstance().downloadDir;
		new Thread(() -> {
			String path = null;
			try {
				URL url = new URL(info.fileUrl);
				File file = new File(dir, url.getPath().substring(url.getPath().lastIndexOf('/') + 1));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				long size = conn.getContentLengthLong();
				long done = 0;
				byte[] buffer = new byte[8192];
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					for (int n; (n = in.read(buffer)) != -1; done += n) {
						out.write(buffer, 0, n);
						if (size > 0) {
							info.progress = (int) ((done + n) * 100 / size);
							callback.setProgressBar(info);
						}
					}
				}
				path = file.getPath();
			} catch (IOException e) {
			}
			callback.callBack(path);
		}).start();
	}
}
