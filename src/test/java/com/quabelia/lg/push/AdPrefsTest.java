/*
 * Checks AdPrefs against real SharedPreferences under Robolectric. Typed values written under the
 * "push" prefix read back unchanged, and the raw file contains neither a plain value nor a plain
 * prefixed name. clearValue drops one entry and leaves the others.
 */
package com.quabelia.lg.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPrefsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void valuesReadBackAsWrittenAndAreStoredEncrypted() {
		AdPrefs.setInterval(ctx, Constants.PUSH_PREFIX, 45);
		AdPrefs.setLastPushTime(ctx, Constants.PUSH_PREFIX, 1234567890123L);
		AdPrefs.setEnabled(ctx, Constants.PUSH_PREFIX, false);
		AdPrefs.setBeginTime(ctx, Constants.PUSH_PREFIX, "09:30");
		// Stores 99 for ad id "7" inside the open list; reading back with another default must
		// still give 99.
		AdPrefs.setJsonLong(ctx, Constants.PUSH_PREFIX, Constants.KEY_OPEN_LIST, "7", 99L);

		assertEquals(45, AdPrefs.getInterval(ctx, Constants.PUSH_PREFIX, 0));
		assertEquals(1234567890123L, AdPrefs.getLastPushTime(ctx, Constants.PUSH_PREFIX, 0));
		assertFalse(AdPrefs.isEnabled(ctx, Constants.PUSH_PREFIX, true));
		// Reads the begin time straight through PrefStore. This shows AdPrefs stores it as
		// "push_begintime" in PREFS_NAME, encrypted with PREFS_SECRET.
		assertEquals("09:30", PrefStore.getString(ctx, Constants.PREFS_NAME,
				Constants.PUSH_PREFIX + "_" + Constants.KEY_BEGIN_TIME, null, Constants.PREFS_SECRET));
		assertEquals(99L, AdPrefs.getJsonLong(ctx, Constants.PUSH_PREFIX, Constants.KEY_OPEN_LIST, "7", 0));

		// getAll exposes the raw stored names and values, so finding "09:30" or "push_" in them
		// fails the test and prints what was stored.
		String stored = ctx.getSharedPreferences(Constants.PREFS_NAME, 0).getAll().toString();
		assertFalse(stored, stored.contains("09:30") || stored.contains(Constants.PUSH_PREFIX + "_"));
	}

	@Test
	public void clearValueRemovesOnlyThatEntry() {
		AdPrefs.setInterval(ctx, Constants.PUSH_PREFIX, 45);
		AdPrefs.setJsonLong(ctx, Constants.PUSH_PREFIX, Constants.KEY_OPEN_LIST, "7", 99L);

		// After clearValue the open-list entry is gone, so ad "7" reads as the default 0, while
		// the interval of 45 stays.
		AdPrefs.clearValue(ctx, Constants.PUSH_PREFIX, Constants.KEY_OPEN_LIST);

		assertEquals(0, AdPrefs.getJsonLong(ctx, Constants.PUSH_PREFIX, Constants.KEY_OPEN_LIST, "7", 0));
		assertEquals(45, AdPrefs.getInterval(ctx, Constants.PUSH_PREFIX, 0));
	}
}
