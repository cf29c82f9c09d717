/*
 * Routes every typed getter and setter through getString and putString. These turn the name into
 * URL-safe ciphertext and the value into standard Base64 ciphertext, using the same secret.
 * Numbers and booleans are stored as their decimal or "true"/"false" text. Writes use commit, so a
 * put blocks until the file is written.
 */
package com.quabelia.lg.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences whose names and values are encrypted with a secret. A name is encrypted with
 * the flag true, as AdPrefs.clearValue computes it. A missing or unreadable value reads as the
 * default.
 */
final class PrefStore {

	static String getString(Context ctx, String prefsName, String name, String defV, String secret) {
		String raw = prefs(ctx, prefsName).getString(CryptoUtil.encrypt(name, secret, true), null);
		if (raw == null) {
			return defV;
		}
		try {
			return CryptoUtil.decrypt(raw, secret);
		} catch (IllegalArgumentException e) {
			return defV;
		}
	}

	static void putString(Context ctx, String prefsName, String name, String value, String secret) {
		prefs(ctx, prefsName).edit().putString(CryptoUtil.encrypt(name, secret, true),
				CryptoUtil.encrypt(value, secret, false)).commit();
	}

	static int getInt(Context ctx, String prefsName, String name, int defV, String secret) {
		// Reads the value as a long and casts it, so a stored number beyond int range wraps; for
		// example, 4294967297 reads back as 1.
		return (int) getLong(ctx, prefsName, name, defV, secret);
	}

	static void putInt(Context ctx, String prefsName, String name, int value, String secret) {
		putString(ctx, prefsName, name, String.valueOf(value), secret);
	}

	static long getLong(Context ctx, String prefsName, String name, long defV, String secret) {
		try {
			// The default goes down as text, so a missing entry parses back to defV. Stored text
			// that isn't a number reaches the catch and also gives defV.
			return Long.parseLong(getString(ctx, prefsName, name, String.valueOf(defV), secret));
		} catch (NumberFormatException e) {
			return defV;
		}
	}

	static void putLong(Context ctx, String prefsName, String name, long value, String secret) {
		putString(ctx, prefsName, name, String.valueOf(value), secret);
	}

	static boolean getBoolean(Context ctx, String prefsName, String name, boolean defV, String secret) {
		// Stored text other than "true" (in any case) reads as false, even when defV is true. A
		// missing entry gives defV.
		return Boolean.parseBoolean(getString(ctx, prefsName, name, String.valueOf(defV), secret));
	}

	static void putBoolean(Context ctx, String prefsName, String name, boolean value, String secret) {
		putString(ctx, prefsName, name, String.valueOf(value), secret);
	}

	/**
	 * Takes a name that is already encrypted and removes it as is, unlike the getters, which
	 * encrypt the plain name first.
	 */
	static void removeKey(Context ctx, String prefsName, String encryptedName) {
		prefs(ctx, prefsName).edit().remove(encryptedName).commit();
	}

	private static SharedPreferences prefs(Context ctx, String prefsName) {
		return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
}
