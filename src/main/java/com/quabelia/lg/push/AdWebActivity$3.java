package com.quabelia.lg.push;

import android.content.DialogInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdWebActivity$3 implements DialogInterface.OnClickListener {

	private AdWebActivity activity;
	private int id;
	private String iconUrl;
	private String apkName;
	private String fileUrl;
	private String p;
	private String url;
	
	
	AdWebActivity$3(AdWebActivity activity, int id, String iconUrl,
			String apkName, String fileUrl, String p, String url) {
		this.activity = activity;
		this.id = id;
		this.iconUrl = iconUrl;
		this.apkName = apkName;
		this.fileUrl = fileUrl;
		this.p = p;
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
			json.put("packageName", this.p);
			json.put("send", this.activity.buildRequestJson(this.id, this.fileUrl));
		}catch(JSONException e) {
			json = null;
		}
		if (json != null) {
			if (StorageHelper.getInstance().hasSdCard()) {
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
						FileOutputStream outStream = new FileOutputStream(file);
						outStream.write(content.getBytes("UTF-8"));
						outStream.flush();
						outStream.close();
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
					}
				}catch(JSONException e) {
					StorageHelper.getInstance().deleteFile(path);
				}
			}
		}
		if (StorageHelper.getInstance().hasSdCard()) {
			StorageHelper.getInstance().setDownloadDir(this.activity, Constants.apkCacheDir);
		} else {
			StorageHelper.getInstance().setDownloadDir(this.activity, "");
		}
		DownloadInfo entity = new DownloadInfo(id, "com.doubao", null, "豆包", url, 1, false);
		DownloadTaskManager.getInstance().addTaskWithCallback(this.activity, entity, new AdWebActivity$5(this.activity));
	}

}
