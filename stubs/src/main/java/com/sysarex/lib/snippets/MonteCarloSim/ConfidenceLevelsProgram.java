// Host stand-in (not the real host application): the "MonteCarloConfidenceLevels" program.
package com.sysarex.lib.snippets.MonteCarloSim;

import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.utils.FlexibleSettings;

/**
 * run (settings SimulationResults): for each level L, the value of every key that L % of the simulations
 * reach or beat: at least as high for a value of type 2 (higher is better), at most as high for type 1.
 */
public class ConfidenceLevelsProgram extends Program {
	private static final int[] LEVELS = {50, 60, 70, 80, 90, 95, 100};

	@Override
	public Object call(String methodName, Object argument) throws Exception {
		switch (methodName) {
			case "getSettings":
				return new FlexibleSettings();
			case "run":
				return run((MonteCarloSimulationResults) ((FlexibleSettings) argument).get("SimulationResults"));
			default:
				throw new IllegalArgumentException("MonteCarloConfidenceLevels has no method " + methodName);
		}
	}

	private static ConfidenceLevelResults run(MonteCarloSimulationResults results) {
		ConfidenceLevelResults levels = new ConfidenceLevelResults();
		for (int level : LEVELS) levels.put(level, new MonteCarloStatValues());
		int n = results.simulations.size();
		if (n == 0) return levels;
		for (MCValueComputer c : results.computers) {
			double[] sorted = results.simulations.stream().mapToDouble(s -> s.getDouble(c.getKey())).sorted().toArray();
			for (int level : LEVELS) {
				int reaching = (int) Math.ceil(level * n / 100.0);
				levels.get(level).set(c.getKey(), c.getType() == 1 ? sorted[reaching - 1] : sorted[n - reaching]);
			}
		}
		return levels;
	}
}
