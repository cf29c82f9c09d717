/*
 * Runs AdFetchTask on the test thread against the init URL and records what its listener receives
 * as "complete reply". It checks three cases: a reply equal to the json file's text for key
 * "key1", the label "not worknet" with no active network, and an IllegalArgumentException for a
 * blank key.
 */
package com.quabelia.lg.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFetchTaskTest extends StandInTest {

	private String result;

	private String fetch(String appKey) {
		AdFetchTask task = new AdFetchTask();
		task.configure(ctx, ApiUrls.getInitUrl(), appKey, "{\"appkey\":\"key1\"}");
		task.setListener((complete, reply) -> result = complete + " " + reply);
		// Calls run() directly instead of going through RequestQueue, so the listener has already
		// fired when fetch returns.
		task.run();
		return result;
	}

	@Test
	public void postsEncryptedAndHandsOnTheDecryptedReply() throws Exception {
		assertEquals("true " + new String(Files.readAllBytes(json.toPath()), "UTF-8"), fetch("key1"));
	}

	@Test
	public void offlineGivesNotWorknet() {
		shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("false not worknet", fetch("key1"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void blankKeyThrows() {
		fetch(" ");
	}
}
