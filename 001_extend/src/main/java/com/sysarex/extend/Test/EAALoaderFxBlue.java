/*
 * Loads three FxBlue order CSV exports and checks the trade count and dollar net profit in the
 * Portfolio stats of each. runTest calls test1, test2 and test3 in that order; each has its own
 * try block, so an exception in one load is reported with that method's own message. Expected
 * values: 320 trades and -474.34 for the example file, 54 and -32244.24 for capri-ad, and 244 and
 * 295.19 for capri-caes.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.scripter.ProgramInterface;
import com.sysarex.lib.tests.TestScript;

public class EAALoaderFxBlue extends TestScript {

	public EAALoaderFxBlue() {
		this.setCategory("EAA Loaders");
		this.setName("EAA Loader FxBlue Report");
	}

	@Override
	public void runTest() {
		test1();
		test2();
		test3();
	}

	public void test1() {
		try {
			ProgramInterface loader = Program.get("Loader");

			SQResultsGroup rg = (SQResultsGroup) loader.call("loadFile", "./tests/data/loaders/fxblue_orders-example.csv");
			// Only the dollar view of the Portfolio result is read; pips and percent are not
			// checked for these files.
			SQStats statD = rg.getResult("Portfolio").getStats("All", "$", "All");
			
			//  check number of trades & net profit
			assertEquals("Test 1 NumberOfTrades", 320, statD.getInt("NumberOfTrades"));
			assertEquals("Test 1 NetProfit", -474.34, statD.getDouble("NetProfit"));

		} catch (Exception e) {
			fail("Exception "+e.getMessage());
		}
	}
	
	public void test2() {
		try {
			ProgramInterface loader = Program.get("Loader");

			SQResultsGroup rg = (SQResultsGroup) loader.call("loadFile", "./tests/data/loaders/fxblue_orders-capri-ad.csv");
			SQStats statD = rg.getResult("Portfolio").getStats("All", "$", "All");
			
			//  check number of trades & net profit
			assertEquals("Test 2 NumberOfTrades", 54, statD.getInt("NumberOfTrades"));
			// This file has far fewer trades than the others but the largest loss, so it exercises
			// large negative totals.
			assertEquals("Test 2 NetProfit", -32244.24, statD.getDouble("NetProfit"));

		} catch (Exception e) {
			fail("Exception "+e.getMessage());
		}
	}

	public void test3() {
		try {
			ProgramInterface loader = Program.get("Loader");

			SQResultsGroup rg = (SQResultsGroup) loader.call("loadFile", "./tests/data/loaders/fxblue_orders-capri-caes.csv");
			SQStats statD = rg.getResult("Portfolio").getStats("All", "$", "All");
			
			//  check number of trades & net profit
			assertEquals("Test 3 NumberOfTrades", 244, statD.getInt("NumberOfTrades"));
			// The only positive net profit among the three files.
			assertEquals("Test 3 NetProfit", 295.19, statD.getDouble("NetProfit"));

		} catch (Exception e) {
			fail("Exception "+e.getMessage());
		}
	}
}
