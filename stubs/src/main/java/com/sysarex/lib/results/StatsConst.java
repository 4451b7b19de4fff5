// Host stand-in (not the real host application): helpers for stat keys.
package com.sysarex.lib.results;

public class StatsConst {
	/** The separator of join; StatsComputer splits dependsOn() by it. */
	public static final String SEPARATOR = ",";

	public static String join(String[] keys) {
		return String.join(SEPARATOR, keys);
	}
}
