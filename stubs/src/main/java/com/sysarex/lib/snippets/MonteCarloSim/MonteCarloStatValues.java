// Host stand-in (not the real host application): the Monte Carlo values of one simulation or confidence level.
package com.sysarex.lib.snippets.MonteCarloSim;

import com.sysarex.lib.results.SQStats;

import java.util.HashMap;

public class MonteCarloStatValues {
	private final HashMap<String, Double> values = new HashMap<>();

	public void set(String key, double value) {
		values.put(key, value);
	}

	/** The value of the key, or SQStats.MISSING_VALUE when it is not there. */
	public double getDouble(String key) {
		return values.getOrDefault(key, SQStats.MISSING_VALUE);
	}
}
