/*
 * Runs the MonteCarlo program for a single simulation on a loaded fixture, passes its output to
 * the MonteCarloConfidenceLevels program and checks the nine values read at level 90 against
 * figures worked out by hand. Both programs are reached by name and driven only through their
 * settings objects, so each is used in the order: get settings, set them, run.
 */
package com.sysarex.extend.MonteCarloValues;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.extend.FitnessFunctions.FitnessFunctionsTest;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.snippets.MonteCarloSim.ConfidenceLevelResults;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloStatValues;
import com.sysarex.lib.utils.FlexibleSettings;

import org.junit.jupiter.api.Test;

/** The nine values of one simulation that changes nothing: the P/L array +250, -100, -150, +400, -200, +350 from 10000. */
public class MonteCarloValuesTest {

	@Test
	void everyValueOfOneUnchangedSimulation() throws Exception {
		SQResultsGroup group = FitnessFunctionsTest.loadFixture();
		FlexibleSettings settings = (FlexibleSettings) Program.get("MonteCarlo").call("getSettings", null);
		settings.set("Result", group);
		// One run only, so the expected values can be traced by hand from the fixture's six
		// trades.
		settings.set("NumberOfSimulations", 1);
		FlexibleSettings levelSettings = (FlexibleSettings) Program.get("MonteCarloConfidenceLevels").call("getSettings", null);
		levelSettings.set("SimulationResults", Program.get("MonteCarlo").call("run", settings));
		MonteCarloStatValues v = ((ConfidenceLevelResults) Program.get("MonteCarloConfidenceLevels").call("run", levelSettings)).get(90);

		assertEquals(550, v.getDouble("NetProfit"), 1e-9);
		// equity 10250, 10150, 10000, 10400, 10200, 10550
		assertEquals(250, v.getDouble("MaxDD"), 1e-9);
		// The 250 drop is measured from the 10250 peak: 250 / 10250 * 100, written as 250 / 102.5.
		assertEquals(250 / 102.5, v.getDouble("PctDD"), 1e-9);
		assertEquals(2, v.getDouble("ConsecutiveLosingOrders"), 1e-9);
		assertEquals(6, v.getDouble("NumberOfTraders"), 1e-9);
		// compounded, so the whole way from 10000 to 10550
		assertEquals(5.5, v.getDouble("PctNetProfit"), 1e-9);
		double tradesPerMonth = group.getResult("Portfolio").getStats("All", "$", "All").getDouble("AvgTradesPerMonth");
		// The 5.5 % over six trades, scaled by the fixture's own trades per month and then by
		// twelve months.
		assertEquals(tradesPerMonth * 5.5 / 6 * 12, v.getDouble("AvgPctProfitByYear"), 1e-9);
		// average loss 150
		assertEquals(550 / (6 * 150.0), v.getDouble("RExpectancy"), 1e-9);
		// Net profit over the drawdown: 550 / 250.
		assertEquals(2.2, v.getDouble("RetDDRatio"), 1e-9);
	}
}
