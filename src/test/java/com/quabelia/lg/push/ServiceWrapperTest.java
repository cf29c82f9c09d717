/*
 * Starts ServiceWrapper as a host app would, with "key1", and checks the result of one PushManager
 * run: notifications posted, the page opened for type 8, the stored interval and pushed count, and
 * how many minutes ahead the next alarm is set. Before each test the daily window covers the whole
 * day and the last push was two hours ago. So only the served ads and the counted limits decide
 * what happens.
 */
package com.quabelia.lg.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ServiceWrapperTest extends StandInTest {

	private static final String PUSH = Constants.PUSH_PREFIX;

	@Before
	public void lastPushTwoHoursAgoAndWindowCoversNow() {
		AdPrefs.setBeginTime(ctx, PUSH, "00:00");
		AdPrefs.setEndTime(ctx, PUSH, "23:59");
		// Two hours exceeds both intervals seen below, 45 and 60 minutes, so a push is due unless
		// a test moves this time.
		AdPrefs.setLastPushTime(ctx, PUSH, System.currentTimeMillis() - 2 * 3600000L);
	}

	// starts the service as a host app does; gives the minutes to the next alarm
	private long start() throws InterruptedException {
		// startCommand(0, 1) runs onStartCommand with flags 0 and startId 1 on the service that
		// create() built.
		Robolectric.buildService(ServiceWrapper.class, new Intent().putExtra("appkey", "key1")).create().startCommand(0, 1);
		drain();
		// the Handler's message, then the ShowAdTask that it posts
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf(ctx.getSystemService(AlarmManager.class));
		// Rounds the milliseconds to the alarm into whole minutes, absorbing the test's own run
		// time; for example, 2,699,000 ms is 44.98, which rounds to 45.
		return Math.round((alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis()) / 60000.0);
	}

	private List<Notification> notifications() {
		return shadowOf(ctx.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void startFetchesSavesAndNotifiesThenReschedules() throws Exception {
		serveOnly(1);
		long minutes = start();

		assertEquals(45, AdPrefs.getInterval(ctx, PUSH, 0));
		assertEquals(1, notifications().size());
		// getSavedIntent is the intent wrapped by the notification's PendingIntent, so its extras
		// are the ones AdRenderer's pageIntent put there.
		Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		PushAd ad = (PushAd) tap.getSerializableExtra("adentity");
		assertEquals(101, ad.getAdId());
		assertEquals("key1", tap.getStringExtra("appkey"));
		assertEquals(1, AdPrefs.getPushedCount(ctx, PUSH, 0));
		// After a push, the next alarm is a full interval away: 45 minutes.
		assertEquals(45, minutes);
		System.out.println("notification: " + notifications().get(0).extras.getString(Notification.EXTRA_TITLE)
				+ " opens " + tap.getComponent().getClassName() + " with adentity " + ad.getAdId()
				+ ", appkey " + tap.getStringExtra("appkey")
				+ "; next alarm in " + minutes + " minutes");
	}

	@Test
	public void intervalNotOverSchedulesTheMinutesLeft() throws Exception {
		// With the interval read back as 60 and the last push 10 minutes ago, the alarm is 60 − 10
		// = 50 minutes ahead.
		AdPrefs.setLastPushTime(ctx, PUSH, System.currentTimeMillis() - 10 * 60000L);
		assertEquals(50, start());
		assertEquals(60, AdPrefs.getInterval(ctx, PUSH, 0));
	}

	@Test
	public void countReachedShowsNothing() throws Exception {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 7);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		// A day start of today at 07:00, in seconds, keeps the day current, so the stored count of
		// 2 stays and counts as reached.
		AdPrefs.setDayStart(ctx, PUSH, today.getTimeInMillis() / 1000);
		AdPrefs.setPushedCount(ctx, PUSH, 2);
		assertEquals(60, start());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void newDayResetsTheCountAndTheOpenRecord() throws Exception {
		// No day start is stored here, so the run treats the day as new: the count of 2 drops
		// before the one push, and ad 101's open time is cleared.
		AdPrefs.setPushedCount(ctx, PUSH, 2);
		AdPrefs.setJsonLong(ctx, PUSH, Constants.KEY_OPEN_LIST, "101", 5L);
		serveOnly(1);
		start();
		assertEquals(1, notifications().size());
		assertEquals(1, AdPrefs.getPushedCount(ctx, PUSH, 0));
		assertEquals(0, AdPrefs.getJsonLong(ctx, PUSH, Constants.KEY_OPEN_LIST, "101", 0));
	}

	@Test
	public void installedPackageIsNotShown() throws Exception {
		// Ad 101 is skipped because its package is installed, yet the alarm is still set 45
		// minutes ahead.
		install("com.example.game");
		serveOnly(1);
		assertEquals(45, start());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void adType8OpensThePage() throws Exception {
		// Type 8 (ad 102) opens AdWebActivity at once through showWapAd, so no notification is
		// posted.
		serveOnly(8);
		start();
		Intent page = shadowOf(ctx).getNextStartedActivity();
		assertEquals(AdWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(102, ((PushAd) page.getSerializableExtra("adentity")).getAdId());
		assertEquals("key1", page.getStringExtra("appkey"));
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void failedFetchWhileOnlineRetriesInTenMinutes() throws Exception {
		// With the server stopped, the fetch fails while the network is up; the alarm is set 10
		// minutes ahead and no page starts.
		server.stop();
		assertEquals(10, start());
		assertNull(shadowOf(ctx).getNextStartedActivity());
	}
}
