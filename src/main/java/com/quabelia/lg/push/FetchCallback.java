package com.quabelia.lg.push;

/**
 * Gets the decrypted reply of an AdFetchTask, or an error label with complete false.
 */
public interface FetchCallback {
	void onFetch(boolean complete, String result);
}
