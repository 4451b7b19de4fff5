package com.sysarex.extend.FitnessFunctions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.extend.Fixtures;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.results.SQResultsGroup;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The fitness functions on a loaded statement: 10000 deposit, then trades of +250, -100, -150, +400,
 * -200, +350 in March and April 2022 (net 550, drawdown 250).
 */
public class FitnessFunctionsTest {

	static SQResultsGroup group;

	/** The fixture loaded through the Loader program, as the host loads a file. */
	public static SQResultsGroup loadFixture() throws Exception {
		return Fixtures.load("/mc_statement.htm");
	}

	@BeforeAll
	static void load() throws Exception {
		group = loadFixture();
	}

	@Test
	void fitnessFromTheStats() throws Exception {
		assertEquals(550, new NetProfit().computeFitness(group, "All"), 1e-9);
		assertEquals(2.2, new ReturnDD().computeFitness(group, "All"), 1e-9);
		assertEquals(group.getResult("Portfolio").getStats("All", "$", "All").getDouble("StagnationPeriodPct"),
				new PctStagnation().computeFitness(group, "All"), 1e-9);
	}

	@Test
	void monteCarloFitnessIsANetProfitOfSkippedTrades() throws Exception {
		// every simulation's net profit is the sum of the trades it kept
		Set<Double> sums = new HashSet<>();
		double[] pl = {250, -100, -150, 400, -200, 350};
		for (int mask = 0; mask < 1 << pl.length; mask++) {
			double sum = 0;
			for (int i = 0; i < pl.length; i++) if ((mask & 1 << i) != 0) sum += pl[i];
			sums.add(sum);
		}
		double fitness = new MonteCarloSim().computeFitness(group, "All");
		assertTrue(sums.contains(fitness), "not a sum of kept trades: " + fitness);
	}

	@Test
	void theChosenFitnessFunctionFillsTheFitnessKey() throws Exception {
		// NetProfit by default
		assertEquals(550, group.getResult("Portfolio").getStats("All", "$", "All").getDouble("Fitness"), 1e-9);
		MainApp.setValue("FitnessFunction", "ReturnDD");
		try {
			group.computeResultsStats();
			assertEquals(2.2, group.getResult("Portfolio").getStats("All", "$", "All").getDouble("Fitness"), 1e-9);
			assertEquals(2.2, group.getFitness(), 1e-9);
			assertEquals("2.20 %", new PctStagnation().printFitness(group));
		} finally {
			MainApp.setValue("FitnessFunction", "NetProfit");
			group.computeResultsStats();
		}
	}
}
