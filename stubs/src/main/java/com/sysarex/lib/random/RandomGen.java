// Host stand-in (not the real host application): the host's one source of random numbers.
package com.sysarex.lib.random;

import java.util.Random;

public class RandomGen {
	private static final Random random = new Random();

	/** 0 <= n < bound. */
	public static int nextInt(int bound) {
		return random.nextInt(bound);
	}

	/** 0 <= x < 1. */
	public static double nextDouble() {
		return random.nextDouble();
	}
}
