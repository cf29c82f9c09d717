/*
 * Opens AdWebActivity on page(0) before each test and calls the bridge's download methods. With
 * external storage removed, a download lands in the app's files folder. With the downloader
 * package installed, the job goes to that package's service, and only the first start carries
 * "sendJson". Without that package, a dialog leads to downloading the installer and appending one
 * JSON record per attempt.
 */
package com.quabelia.lg.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends StandInTest {

	/**
	 * Written as both app.apk and dou.apk before each test; the tests then download them from
	 * server.baseUrl() and compare the saved bytes with these.
	 */
	private final byte[] apk = {'P', 'K', 3, 4, 42};
	private AdWebActivity activity;
	private AdWebActivity.LocalMethod bridge;

	@Before
	public void openThePage() throws Exception {
		Files.write(new File(json.getParentFile(), "app.apk").toPath(), apk);
		Files.write(new File(json.getParentFile(), "dou.apk").toPath(), apk);
		activity = Robolectric.buildActivity(AdWebActivity.class, page(0)).setup().get();
		bridge = bridgeOnAdPage(activity);
	}

	// waits for the download thread to save the stand-in's bytes there
	private void assertSaved(File file) throws Exception {
		// Polls up to 100 times at 100 ms, about ten seconds, because DownloadTaskManager writes
		// on its own thread. It waits for the full length, not mere existence, since the file is
		// created before any bytes arrive.
		for (int i = 0; i < 100 && !(file.exists() && file.length() == apk.length); i++) {
			Thread.sleep(100);
		}
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void downloadApkSavesTheFile() throws Exception {
		// With external storage removed, the file is expected in the app's files folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		bridge.downloadApk(7, "", "App", server.baseUrl() + "/app.apk");
		// The saved name is the last part of the URL's path, so ".../app.apk" becomes "app.apk".
		assertSaved(new File(ctx.getFilesDir(), "app.apk"));
	}

	@Test
	public void installedDownloaderGetsTheExtrasAndSendJsonOnce() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Marks the downloader package as installed, so downloadApkByDou starts that package's
		// service instead of downloading itself.
		install("com.doubao");

		bridge.downloadApkByDou(7, "icon.png", "App", server.baseUrl() + "/app.apk", "com.example.game", "");
		Intent first = shadowOf(activity).getNextStartedService();
		assertEquals("com.doubao.download.DownloadService", first.getAction());
		assertEquals("com.doubao", first.getPackage());
		assertEquals("icon.png", first.getStringExtra("iconUrl"));
		assertEquals("App", first.getStringExtra("fileName"));
		assertEquals(server.baseUrl() + "/app.apk", first.getStringExtra("fileUrl"));
		assertEquals("com.example.game", first.getStringExtra("packageName"));
		// "sendJson" carries a request body, recognised here by the app key "key1".
		assertTrue(first.getStringExtra("sendJson").contains("\"appkey\":\"key1\""));

		// the page's own download link, for the same push
		shadowOf(activity.webView).getDownloadListener().onDownloadStart(server.baseUrl() + "/app.apk", "", "", "", 5);
		Intent second = shadowOf(activity).getNextStartedService();
		assertEquals("com.doubao", second.getPackage());
		assertFalse(second.hasExtra("sendJson"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutDownloaderDownloadWritesThenAppendsTheRecordAndFetchesIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The record file sits in "/dou/info" below external storage; getFullPath creates the
		// folder if it is missing.
		File records = new File(StorageHelper.getInstance().getFullPath("/dou/info"), "init_download.txt");
		File dou = new File(Environment.getExternalStorageDirectory(), Constants.apkCacheDir + "/dou.apk");

		for (int i = 0; i < 2; i++) {
			// Deleting dou.apk before each round makes assertSaved wait for a fresh download
			// instead of passing on the first round's file.
			dou.delete();
			bridge.downloadApkByDou(7, "icon.png", "App", server.baseUrl() + "/app.apk", "com.example.game",
					server.baseUrl() + "/dou.apk");
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertSaved(dou);
		}

		// After two rounds the record holds a JSON array of two entries, and the second one names
		// the app's URL as "apkUrl".
		JSONArray saved = new JSONArray(new String(Files.readAllBytes(records.toPath()), "UTF-8"));
		assertEquals(2, saved.length());
		assertEquals(server.baseUrl() + "/app.apk", saved.getJSONObject(1).getString("apkUrl"));
	}
}
