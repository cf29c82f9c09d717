package com.quabelia.lg.push;

import android.app.Application;

import adserver.AdServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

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
		json = dir.newFile("ads.json");
		Files.copy(Paths.get("stubs/ads.json"), json.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		server = new AdServer(0, json);
		System.setProperty("push.baseUrl", server.baseUrl());
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	// the stand-in's reply with only the ad of that type among its ads
	void serveOnly(int adType) throws IOException, JSONException {
		JSONObject reply = new JSONObject(new String(Files.readAllBytes(json.toPath()), "UTF-8"));
		JSONArray ads = new JSONArray();
		for (int i = 0; i < reply.getJSONArray("ads").length(); i++) {
			if (reply.getJSONArray("ads").getJSONObject(i).getInt("adtype") == adType) {
				ads.put(reply.getJSONArray("ads").getJSONObject(i));
			}
		}
		Files.write(json.toPath(), reply.put("ads", ads).toString().getBytes("UTF-8"));
	}
}
