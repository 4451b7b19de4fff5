/*
 * Sets up the "MonteCarlo" program's settings from the parameters, runs it, and passes its output
 * and the group to "MonteCarloConfidenceLevels". The result is a table with one row per
 * MCValueComputer plug-in and one column per confidence level. The two programs share only the
 * settings objects this method fills, so the first run must finish before its output goes into the
 * level settings.
 */
package com.sysarex.example;

import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.snippets.MonteCarloSim.ConfidenceLevelResults;
import com.sysarex.lib.snippets.MonteCarloSim.MCValueComputer;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloMethod;
import com.sysarex.lib.utils.FlexibleSettings;

import java.util.Map;

/**
 * Monte Carlo method: Simulations=N (default 100) and the method's parameters. Runs the "MonteCarlo"
 * program with the method alone, then "MonteCarloConfidenceLevels", and prints each MC value's levels.
 */
class MonteCarloMethodKind implements RunCommand.Kind<MonteCarloMethod> {

	public Class<MonteCarloMethod> base() {
		return MonteCarloMethod.class;
	}

	public void run(MonteCarloMethod method, SQResultsGroup group, Map<String, String> params) throws Exception {
		FlexibleSettings settings = (FlexibleSettings) Program.get("MonteCarlo").call("getSettings", null);
		// For a method class named X, the keys are "Methods.X.Use" and "Methods.X.Parameters.KEY".
		String prefix = "Methods." + method.getClass().getSimpleName() + ".";
		settings.set("Result", group);
		settings.set(prefix + "Use", true);
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getKey().equals("Simulations")) {
				// A non-integer count throws NumberFormatException, which is an
				// IllegalArgumentException, so Main prints its message and exits with 2.
				settings.set("NumberOfSimulations", Integer.parseInt(e.getValue()));
			} else {
				// Each parameter goes both to the method object and to the settings that are
				// handed to the MonteCarlo run.
				method.setParameterValue(e.getKey(), e.getValue());
				settings.set(prefix + "Parameters." + e.getKey(), e.getValue());
			}
		}
		System.out.println(method.getFormatedName() + ", " + settings.get("NumberOfSimulations") + " simulations");

		FlexibleSettings levelSettings = (FlexibleSettings) Program.get("MonteCarloConfidenceLevels").call("getSettings", null);
		// The simulations run here, and their output becomes the level program's input.
		levelSettings.set("SimulationResults", Program.get("MonteCarlo").call("run", settings));
		levelSettings.set("Result", group);
		ConfidenceLevelResults levels = (ConfidenceLevelResults) Program.get("MonteCarloConfidenceLevels").call("run", levelSettings);

		StringBuilder header = new StringBuilder(String.format("%-26s", "Confidence level"));
		// The rows walk the same unmodified keySet, so each cell lines up under its level's header
		// (26-character label, then 14-character columns).
		for (int level : levels.keySet()) header.append(String.format("%14s", level + " %"));
		System.out.println(header);
		for (MCValueComputer value : Plugins.create(MCValueComputer.class)) {
			StringBuilder row = new StringBuilder(String.format("%-26s", value.getColumnName()));
			// Each cell reads this value's key from that level's results and formats it with the
			// computer's own formatting.
			for (int level : levels.keySet()) row.append(String.format("%14s", value.formatValue(levels.get(level).getDouble(value.getKey()))));
			System.out.println(row);
		}
	}
}
