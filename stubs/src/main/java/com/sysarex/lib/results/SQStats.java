// Host stand-in (not the real host application): the statistics of one result for one StatsTypeCombination.
package com.sysarex.lib.results;

import java.io.Serializable;
import java.util.HashMap;
import java.util.TreeSet;

public class SQStats implements Serializable {
	/** What getDouble gives for a key that is not there. */
	public static final double MISSING_VALUE = -9.99999999E08;

	private final HashMap<String, Number> values = new HashMap<>();

	public void set(String key, double value) {
		values.put(key, value);
	}

	public double getDouble(String key) {
		return getDouble(key, MISSING_VALUE);
	}

	public double getDouble(String key, double defaultValue) {
		Number n = values.get(key);
		return n == null ? defaultValue : n.doubleValue();
	}

	public int getInt(String key) {
		return (int) getDouble(key);
	}

	public int getInt(String key, int defaultValue) {
		return (int) getDouble(key, defaultValue);
	}

	/** The keys present, sorted. */
	public TreeSet<String> getKeys() {
		return new TreeSet<>(values.keySet());
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}
}
