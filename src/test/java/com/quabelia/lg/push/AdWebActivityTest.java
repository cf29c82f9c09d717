/*
 * Drives AdWebActivity through Robolectric with intents from page(0) or page(1), setting the
 * active network for each test. It checks the URL loaded on Wi-Fi and on mobile, the show and open
 * times saved afterwards, and both buttons of the no-network dialog. It also covers the JavaScript
 * bridge "android" on the ad's own host and on another host, the back key, and closeWindow.
 */
package com.quabelia.lg.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdWebActivityTest extends StandInTest {

	private static final String PUSH = Constants.PUSH_PREFIX;

	/**
	 * Installs a connected NetworkInfo of the given type, so NetworkType sees Wi-Fi as 10 and
	 * mobile as 11 or 12.
	 */
	void network(int type) {
		shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	ActivityController<AdWebActivity> open(Intent intent) {
		// setup() takes the activity through create and resume and makes it visible, so the first
		// page load has already happened when the test reads webView.
		return Robolectric.buildActivity(AdWebActivity.class, intent).setup();
	}

	@Test
	public void onWifiLoadsWapUrlAndReportsShowAndOpen() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		AdWebActivity activity = open(page(0)).get();
		// The saved times are checked only after drain(), since the show report and its callback
		// go through RequestQueue's background thread.
		drain();

		assertEquals("http://127.0.0.1:8080/game.html", shadowOf(activity.webView).getLastLoadedUrl());
		// A time above 0 means the report succeeded, because getJsonLong gives the default 0 for
		// an ad with no entry.
		assertTrue(AdPrefs.getJsonLong(ctx, PUSH, Constants.KEY_SHOWN_ADS, "101", 0) > 0);
		assertTrue(AdPrefs.getJsonLong(ctx, PUSH, Constants.KEY_OPEN_LIST, "101", 0) > 0);
	}

	@Test
	public void aSecondOpeningSendsNoOpenReport() throws Exception {
		ActivityController<AdWebActivity> controller = open(page(0));
		drain();
		long opened = AdPrefs.getJsonLong(ctx, PUSH, Constants.KEY_OPEN_LIST, "101", 0);
		// The 5 ms pause makes any second saved open time differ from the first, so an equal value
		// after newIntent shows the second opening saved nothing.
		Thread.sleep(5);
		// newIntent hands the same page to the running activity instead of building a new one.
		controller.newIntent(page(0));
		drain();
		assertTrue(opened > 0);
		assertEquals(opened, AdPrefs.getJsonLong(ctx, PUSH, Constants.KEY_OPEN_LIST, "101", 0));
	}

	@Test
	public void onMobileLoadsWapUrlGprsAndANonRemoveableAdEnablesAgain() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		// Push is turned off before opening an ad with removeable 0; the last assertion checks
		// that opening such an ad turns it back on.
		AdPrefs.setEnabled(ctx, PUSH, false);
		Intent intent = page(1);
		// Rebuilds ad 1 from reply() with removeable 0 and puts it in place of the intent's
		// "adentity" extra.
		PushAd ad = new PushAd(reply().getJSONArray("ads").getJSONObject(1).put("removeable", 0));
		AdWebActivity activity = open(intent.putExtra("adentity", ad)).get();

		assertEquals("http://127.0.0.1:8080/offer-lite.html", shadowOf(activity.webView).getLastLoadedUrl());
		assertTrue(AdPrefs.isEnabled(ctx, PUSH, false));
	}

	@Test
	public void noNetworkShowsTheDialog() throws Exception {
		shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		AdWebActivity activity = open(page(0)).get();
		// With no active network the activity shows this dialog instead of creating a web view,
		// which is why webView stays null.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling the main looper runs the click's posted work before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(activity.webView);

		// The negative button finishes the activity; the same dialog is used after the neutral
		// click.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bridgeAnswersAndBackKeyGoesBackThenCloses() throws Exception {
		install("com.example.game");
		// Gives ANDROID_ID a known value so getDeviceId can be compared.
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
		ActivityController<AdWebActivity> controller = open(page(0));
		AdWebActivity activity = controller.get();
		AdWebActivity.LocalMethod bridge = bridgeOnAdPage(activity);

		assertTrue(bridge.isInstall("com.example.game"));
		assertFalse(bridge.isInstall("com.example.other"));
		assertEquals("key1", bridge.getAppkey());
		assertEquals("dev1", bridge.getDeviceId());
		assertEquals(Constants.sdkVersion, bridge.getAdSdkVersion());

		// a page on another host, reached by a link: no ids, keys or downloads
		shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, "http://other.example/", null);
		assertNull(bridge.getAppkey());
		assertNull(bridge.getDeviceId());
		assertFalse(bridge.isInstall("com.example.game"));
		bridge.downloadApk(7, "", "App", "http://other.example/app.apk");
		assertNull(ShadowToast.getLatestToast());

		// Two history entries make canGoBack true for the first back key, which calls goBack once
		// and keeps the activity open. The second back key finds no history and finishes.
		shadowOf(activity.webView).pushEntryToHistory("http://127.0.0.1:8080/game.html");
		shadowOf(activity.webView).pushEntryToHistory("http://127.0.0.1:8080/next.html");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		// Destroying the activity clears webView, which the next assertion relies on.
		controller.pause().stop().destroy();
		assertNull(activity.webView);
	}

	@Test
	public void closeWindowClosesThePage() throws Exception {
		// Fetches the bridge from the shadow by its JavaScript name "android" and calls
		// closeWindow directly, as the page would.
		AdWebActivity activity = open(page(0)).get();
		((AdWebActivity.LocalMethod) shadowOf(activity.webView).getJavascriptInterface("android")).closeWindow();
		assertTrue(activity.isFinishing());
	}
}
