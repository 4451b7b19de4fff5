/*
 * Checks the Monte Carlo methods on the six-trade statement of FitnessFunctionsTest. Each method
 * changes a cloned trade list by its rule, and confidence levels built from a resampled run are
 * ordered by the value type. The second test drives the MonteCarlo and MonteCarloConfidenceLevels
 * programs as the host does: it fetches their settings, fills them, runs them, and feeds the
 * simulation results into the level settings.
 */
package com.sysarex.extend.MonteCarloMethods;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.extend.FitnessFunctions.FitnessFunctionsTest;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.snippets.MonteCarloSim.ConfidenceLevelResults;
import com.sysarex.lib.utils.FlexibleSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class MonteCarloMethodsTest {

	static SQResultsGroup group;

	@BeforeAll
	static void load() throws Exception {
		group = FitnessFunctionsTest.loadFixture();
	}

	@Test
	void methodsChangeTheListByTheirRule() throws Exception {
		SQOrderList trades = group.getOrdersForResultKey("Portfolio");

		// Each method works on its own clone, so trades stays unchanged for comparison. The
		// default method keeps the same size and the same trades.
		SQOrderList exact = (SQOrderList) trades.clone();
		new RandomizeTrades().compute(exact);
		assertEquals(trades.size(), exact.size());
		assertTrue(exact.containsAll(trades), "Exact keeps the same trades");

		RandomizeTrades resampling = new RandomizeTrades();
		// Resampling keeps the size but yields new order objects, each with the P/L of some
		// original trade.
		resampling.setParameterValue("Method", "Resampling");
		SQOrderList resampled = (SQOrderList) trades.clone();
		resampling.compute(resampled);
		assertEquals(trades.size(), resampled.size());
		List<Double> pl = new ArrayList<>();
		for (SQOrder o : trades) pl.add(o.PL);
		for (SQOrder o : resampled) {
			assertFalse(trades.contains(o), "a resampled trade is a copy");
			assertTrue(pl.contains(o.PL));
		}

		SkipTradesRandomly skip = new SkipTradesRandomly();
		// A probability of 100 skips every trade, leaving the list empty.
		skip.setParameterValue("Probability", "100");
		SQOrderList skipped = (SQOrderList) trades.clone();
		skip.compute(skipped);
		assertTrue(skipped.isEmpty());
	}

	@Test
	void confidenceLevelsOrderByTheValueType() throws Exception {
		FlexibleSettings settings = (FlexibleSettings) Program.get("MonteCarlo").call("getSettings", null);
		settings.set("Result", group);
		// 40 runs, each resampling the trades.
		settings.set("NumberOfSimulations", 40);
		settings.set("Methods.RandomizeTrades.Use", true);
		settings.set("Methods.RandomizeTrades.Parameters.Method", "Resampling");
		FlexibleSettings levelSettings = (FlexibleSettings) Program.get("MonteCarloConfidenceLevels").call("getSettings", null);
		// The simulation run's output becomes the input of the confidence level program.
		levelSettings.set("SimulationResults", Program.get("MonteCarlo").call("run", settings));
		ConfidenceLevelResults levels = (ConfidenceLevelResults) Program.get("MonteCarloConfidenceLevels").call("run", levelSettings);

		// Seven levels in ascending order. lowerKey below gives the next lower level.
		assertEquals(List.of(50, 60, 70, 80, 90, 95, 100), new ArrayList<>(levels.keySet()));
		// net profit: higher is better, so a higher level is a lower profit; drawdown: the other way
		for (int level : List.of(60, 70, 80, 90, 95, 100)) {
			int below = levels.lowerKey(level);
			// Across levels, NetProfit never rises and MaxDD never falls. The strict checks
			// between 50 and 100 hold only if the 40 runs did not all come out alike.
			assertTrue(levels.get(level).getDouble("NetProfit") <= levels.get(below).getDouble("NetProfit"));
			assertTrue(levels.get(level).getDouble("MaxDD") >= levels.get(below).getDouble("MaxDD"));
		}
		assertTrue(levels.get(100).getDouble("NetProfit") < levels.get(50).getDouble("NetProfit"));
		assertTrue(levels.get(100).getDouble("MaxDD") > levels.get(50).getDouble("MaxDD"));
	}
}
