/*
 * Loads a statement once for the class and checks the statistics computed for it: counts,
 * drawdown, symmetry, trading days, averages, streaks and distribution values, mostly on the All /
 * $ / All stats of the Portfolio key. One test edits the orders of a fresh copy and recomputes.
 * Another loads a second statement with deposit and withdrawal orders to show that balance orders
 * are not counted as trades.
 */
package com.sysarex.extend.StatValues;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.extend.Fixtures;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;

import java.time.Instant;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The 17 StatValues as the host runs them on a loaded statement: 6 trades on EURUSD and GBPUSD in
 * January and February 2021 after a 10000 deposit, P/L +500 (buy), -300 (sell), 0 (buy), +400 (sell),
 * -400 (buy), +600 (buy), the first with 10 of commission and swap.
 */
public class StatValuesTest {

	/**
	 * Shared by the tests and only read; set once in load.
	 */
	static SQResultsGroup group;

	/** The fixture loaded through the Loader program, as the host loads a file. */
	public static SQResultsGroup loadFixture() throws Exception {
		return Fixtures.load("/statement.htm");
	}

	@BeforeAll
	static void load() throws Exception {
		group = loadFixture();
	}

	static SQStats stats(String direction, String plType) {
		return group.getResult("Portfolio").getStats(direction, plType, "All");
	}

	@Test
	void everyResultHasEveryCombination() {
		// 27 combinations of direction, P/L type and sample for each result key.
		for (String key : group.getResultKeysList())
			for (String direction : new String[] {"All", "Long", "Short"})
				for (String plType : new String[] {"$", "pips", "%"})
					for (String sample : new String[] {"All", "InSample", "OutOfSample"})
						assertNotNull(group.getResult(key).getStats(direction, plType, sample), key + direction + plType + sample);
		// EURUSD holds the +500, -300 and -400 trades.
		assertEquals(500 - 300 - 400, group.getResult("EURUSD").getStats("All", "$", "All").getDouble("NetProfit"), 1e-9);
	}

	@Test
	void profitAndCountsWithAZeroTrade() throws Exception {
		SQStats s = stats("All", "$");
		assertEquals(800, s.getDouble("NetProfit"), 1e-9);
		assertEquals(1500, s.getDouble("GrossProfit"), 1e-9);
		assertEquals(-700, s.getDouble("GrossLoss"), 1e-9);
		// 1500 / 700 = 2.1428, rounded to two decimals.
		assertEquals(2.14, s.getDouble("ProfitFactor"), 1e-9);
		assertEquals(6, s.getInt("NumberOfTrades"));
		assertEquals(3, s.getInt("NumberOfProfits"));
		// the zero trade is a loss
		assertEquals(3, s.getInt("NumberOfLosses"));
		assertEquals(1.0, s.getDouble("WinLossRatio"), 1e-9);
		assertEquals(50.0, s.getDouble("WinningPct"), 1e-9);
		assertEquals(-10, s.getDouble("Commission"), 1e-9);
		assertEquals(0, s.getInt("DegreesOfFreedom"));
	}

	@Test
	void drawdownOnTheEquityPath() {
		// equity 10500, 10200, 10200, 10600, 10200, 10800
		SQStats s = stats("All", "$");
		assertEquals(400, s.getDouble("Drawdown"), 1e-9);
		// 400 from the 10600 peak: 400 / 10600 * 100 = 3.77.
		assertEquals(3.77, s.getDouble("PctDrawdown"), 1e-9);
		assertEquals(0, s.getDouble("ActualDD"), 1e-9);
		// Net profit 800 over drawdown 400.
		assertEquals(2.0, s.getDouble("ReturnDDRatio"), 1e-9);
		assertEquals(0, s.getDouble("MaxOpenDD"), 1e-9);
		// in %: net 8 % over the drawdown in % of the peak
		assertEquals(2.12, stats("All", "%").getDouble("ReturnDDRatio"), 1e-9);
	}

	@Test
	void symmetryFromLongAndShortStats() {
		assertEquals(700, stats("Long", "$").getDouble("NetProfit"), 1e-9);
		assertEquals(100, stats("Short", "$").getDouble("NetProfit"), 1e-9);
		// Short 100 against Long 700 in percent: 100 / 700 * 100 = 14.29.
		assertEquals(14.29, stats("All", "$").getDouble("Symmetry"), 1e-9);
		assertEquals(0, stats("Long", "$").getDouble("Symmetry"), 1e-9);
	}

	@Test
	void daysOfTradingAcrossMonths() {
		SQStats s = stats("All", "$");
		// Jan 4; 5-7; 11-13; Feb 1-2; 3-4
		assertEquals(11, s.getInt("TotalTradingDays"));
		assertEquals(2, s.getInt("TotalTradingMonths"));
		assertEquals(1, s.getInt("TotalTradingYears"));
		// 6 trades over 2 months; 800 / 2 = 400 a month and 800 / 11 = 72.73 a day.
		assertEquals(3, s.getDouble("AvgTradesPerMonth"), 1e-9);
		assertEquals(400, s.getDouble("AvgProfitByMonth"), 1e-9);
		assertEquals(72.73, s.getDouble("AvgProfitByDay"), 1e-9);
		assertEquals(5, stats("Short", "$").getInt("TotalTradingDays"));
	}

	@Test
	void daysOfTradingAfterALongTradeOfAnImpossibleSpan() throws Exception {
		// A separate copy, so the shared group keeps its times.
		SQResultsGroup g = loadFixture();
		for (SQOrder o : g.getOrdersForResultKey("Portfolio")) {
			if (o.isLong()) o.OpenTime = Instant.parse("1900-01-01T00:00:00Z").toEpochMilli();
		}
		// The stats are rebuilt here from the edited orders.
		g.computeResultsStats();
		SQResult portfolio = g.getResult("Portfolio");
		assertEquals(1, portfolio.getStats("Long", "$", "All").getInt("TotalTradingDays"));
		// Short runs after Long with the same StatValue
		assertEquals(5, portfolio.getStats("Short", "$", "All").getInt("TotalTradingDays"));
	}

	@Test
	void averagesGrowthAndExpectancy() {
		SQStats s = stats("All", "$");
		// 800 / 6 = 133.33; the average win is 1500 / 3 and the average loss is -700 / 3.
		assertEquals(133.33, s.getDouble("AvgTrade"), 1e-9);
		assertEquals(500, s.getDouble("AvgWin"), 1e-9);
		assertEquals(-233.33, s.getDouble("AvgLoss"), 1e-9);
		// 500 / 233.33 = 2.14.
		assertEquals(2.14, s.getDouble("PayoutRatio"), 1e-9);
		// 800 on the 10000 deposit is 8 %; both ratios below are 8 / 3.77.
		assertEquals(8.0, s.getDouble("CAGR"), 1e-9);
		assertEquals(2.12, s.getDouble("AarDDRatio"), 1e-9);
		assertEquals(2.12, s.getDouble("CalmarRatio"), 1e-9);
		assertEquals(133.33, s.getDouble("Expectancy"), 1e-9);
		// 133.33 / 233.33 = 0.57.
		assertEquals(0.57, s.getDouble("RExpectancy"), 1e-9);
		assertEquals(20.57, s.getDouble("RExpectancyscore"), 1e-9);
		// 400 a month times 12.
		assertEquals(4800, s.getDouble("AvgProfitByYear"), 1e-9);
	}

	@Test
	void streaksAndExtremes() {
		// W L L W L W
		SQStats s = stats("All", "$");
		assertEquals(1, s.getInt("MaxConsecWins"));
		assertEquals(2, s.getInt("MaxConsecLoss"));
		assertEquals(1.0, s.getDouble("AvgConsecWin"), 1e-9);
		// Losing runs of 2 and 1.
		assertEquals(1.5, s.getDouble("AvgConsecLoss"), 1e-9);
		assertEquals(600, s.getDouble("MaxProfit"), 1e-9);
		assertEquals(-400, s.getDouble("MaxLoss"), 1e-9);
		// 600 on 10000 is 6 %.
		assertEquals(6, stats("All", "%").getDouble("MaxProfit"), 1e-9);
		assertEquals(0, s.getDouble("AvgBarsTrade"), 1e-9);
	}

	@Test
	void distributionValues() {
		SQStats s = stats("All", "$");
		// Population deviation: the squared deviations from 133.33 sum to about 913333, / 6 =
		// 152222, square root 390.16.
		assertEquals(390.16, s.getDouble("StandardDev"), 1e-9);
		// % P/L 5, -3, 0, 4, -4, 6
		assertEquals(1.33, s.getDouble("Ahpr"), 1e-9);
		// 1.33 over the population deviation of the % values, 3.90.
		assertEquals(0.34, s.getDouble("SharpeRatio"), 1e-9);
		// 5 runs, 4 wins (zero counts as a win here), 2 losses: (6 * 4.5 - 16) / sqrt(32)
		assertEquals(1.94, s.getDouble("ZScore"), 1e-9);
		double stability = s.getDouble("Stability");
		// Only a range is checked.
		assertTrue(stability > 0 && stability < 1, "" + stability);
	}

	@Test
	void balanceOrdersAreNoTrades() throws Exception {
		// GBPUSD +200, deposit 1000, +500, withdrawal 500, -300, +100 over January and February
		SQStats s = Fixtures.load("/snippets_statement.htm").getResult("GBPUSD").getStats("All", "$", "All");
		// The wins are +200, +500 and +100 of four trades; the deposit and withdrawal are left
		// out.
		assertEquals(3, s.getInt("NumberOfProfits"));
		assertEquals(75.0, s.getDouble("WinningPct"), 1e-9);
		// 4 trades over 2 months; 500 / 4 = 125.
		assertEquals(2, s.getDouble("AvgTradesPerMonth"), 1e-9);
		assertEquals(125, s.getDouble("AvgTrade"), 1e-9);
		assertEquals(500, s.getDouble("MaxProfit"), 1e-9);
		assertEquals(2, s.getInt("MaxConsecWins"));
		// Population deviation around 125: (5625 + 140625 + 180625 + 625) / 4 = 81875, square root
		// 286.14.
		assertEquals(286.14, s.getDouble("StandardDev"), 1e-9);
		assertEquals(1.25, s.getDouble("Ahpr"), 1e-9);
		// W W L W: 3 runs, (4 * 2.5 - 6) / sqrt(6 * 2 / 3)
		assertEquals(2.0, s.getDouble("ZScore"), 1e-9);
	}
}
