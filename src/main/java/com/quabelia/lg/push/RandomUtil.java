/*
 * Wraps one shared Random. randomInt throws IllegalArgumentException unless n is positive.
 */
package com.quabelia.lg.push;

import java.util.Random;

final class RandomUtil {

	private static final Random random = new Random();

	// 0 to n - 1
	static int randomInt(int n) {
		return random.nextInt(n);
	}
}
