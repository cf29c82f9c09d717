package com.quabelia.lg.push;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * External storage and the folder that downloads go to.
 */
final class StorageHelper {

	private static final StorageHelper instance = new StorageHelper();

	File downloadDir;

	static StorageHelper getInstance() {
		return instance;
	}

	boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// dir below external storage, or the app's own files folder for ""
	void setDownloadDir(Context ctx, String dir) {
		downloadDir = dir.length() == 0 ? ctx.getFilesDir() : new File(getFullPath(dir));
	}

	// a folder below external storage, made if missing
	String getFullPath(String sub) {
		File dir = new File(Environment.getExternalStorageDirectory(), sub);
		dir.mkdirs();
		return dir.getPath();
	}

	// the file's text, or "" when it can't be read
	String readFile(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	void deleteFile(String path) {
		new File(path).delete();
	}
}
