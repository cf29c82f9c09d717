package com.quabelia.lg.push;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over a key's SHA-256, in Base64: the same text and key always give the same result, so an
 * encrypted name can be looked up again. The flag picks the URL-safe alphabet without padding
 * (for names); decrypt reads both alphabets. Plain Java, so that a server can use it too.
 */
public final class CryptoUtil {

	public static String encrypt(String text, String key, boolean flag) {
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
			return flag ? Base64.getUrlEncoder().withoutPadding().encodeToString(data)
					: Base64.getEncoder().encodeToString(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String text, String key) {
		try {
			byte[] data = Base64.getDecoder().decode(text.replace('-', '+').replace('_', '/'));
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	// the cipher key of the requests and replies of one app key
	public static String deriveKey(String appKey) {
		return "lg" + appKey.trim();
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
		return cipher;
	}
}
