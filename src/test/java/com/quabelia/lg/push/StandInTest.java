package com.quabelia.lg.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import adserver.AdServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in ad server of stubs/ on a copy of stubs/ads.json, and points ApiUrls at it.
 */
public abstract class StandInTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	Application ctx;
	AdServer server;
	File json;

	@Before
	public void startStandIn() throws IOException {
		ctx = RuntimeEnvironment.getApplication();
		json = new File(dir.getRoot(), "ads.json");
		Files.copy(Paths.get("stubs/ads.json"), json.toPath());
		server = new AdServer(0, json);
		System.setProperty("push.baseUrl", server.baseUrl());
	}

	// no request of this test may outlive its Android environment
	@After
	public void stopStandIn() throws InterruptedException {
		drain();
		server.stop();
	}

	// the JSON file that the stand-in serves
	JSONObject reply() throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(json.toPath()), "UTF-8"));
	}

	// waits until the requests queued so far are done
	static void drain() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		RequestQueue.getInstance().add(done::countDown);
		done.await(20, TimeUnit.SECONDS);
	}

	// as AdRenderer opens the page: the i-th ad of the stand-in's file
	Intent page(int i) throws Exception {
		PushAd ad = new PushAd(reply().getJSONArray("ads").getJSONObject(i));
		return new Intent(ctx, AdWebActivity.class).putExtra("adentity", ad).putExtra("appkey", "key1");
	}

	// the page's bridge, once the WebView has started the ad's own page
	static AdWebActivity.LocalMethod bridgeOnAdPage(AdWebActivity activity) {
		shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, shadowOf(activity.webView).getLastLoadedUrl(), null);
		return (AdWebActivity.LocalMethod) shadowOf(activity.webView).getJavascriptInterface("android");
	}

	void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(ctx.getPackageManager()).installPackage(info);
	}

	// the stand-in's reply with only the ad of that type among its ads
	void serveOnly(int adType) throws IOException, JSONException {
		JSONObject reply = reply();
		JSONArray ads = new JSONArray();
		for (int i = 0; i < reply.getJSONArray("ads").length(); i++) {
			if (reply.getJSONArray("ads").getJSONObject(i).getInt("adtype") == adType) {
				ads.put(reply.getJSONArray("ads").getJSONObject(i));
			}
		}
		Files.write(json.toPath(), reply.put("ads", ads).toString().getBytes("UTF-8"));
	}
}
