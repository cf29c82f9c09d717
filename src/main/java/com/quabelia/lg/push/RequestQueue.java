package com.quabelia.lg.push;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the requests one after another on a background thread.
 */
final class RequestQueue {

	private static final RequestQueue instance = new RequestQueue();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	static RequestQueue getInstance() {
		return instance;
	}

	void add(Runnable task) {
		executor.execute(task);
	}
}
