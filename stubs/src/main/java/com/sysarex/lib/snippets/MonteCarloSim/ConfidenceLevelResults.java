// Host stand-in (not the real host application): what the "MonteCarloConfidenceLevels" program's run gives.
package com.sysarex.lib.snippets.MonteCarloSim;

import java.util.TreeMap;

/** Confidence level in % (50, 60, 70, 80, 90, 95, 100) -> the value of every key at that level. */
public class ConfidenceLevelResults extends TreeMap<Integer, MonteCarloStatValues> {
}
