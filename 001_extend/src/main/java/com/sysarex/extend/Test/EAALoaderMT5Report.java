/*
 * Loads an MT5 tester HTML report and checks 18 trades for the EURUSD result, plus 181 trades and
 * 502400.05 dollars of net profit for the Portfolio.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.scripter.ProgramInterface;
import com.sysarex.lib.tests.TestScript;

public class EAALoaderMT5Report extends TestScript {

	public EAALoaderMT5Report() {
		this.setCategory("EAA Loaders");
		this.setName("EAA Loader MT5 Report");
	}

	@Override
	public void runTest() {
		try {
			ProgramInterface loader = Program.get("Loader");

			SQResultsGroup rg = (SQResultsGroup) loader.call("loadFile", "./tests/data/loaders/mt5_ReportTester-1829724.html");
			
			//  check number of trades
			assertEquals("EURUSD NumberOfTrades", 18, rg.getResult("EURUSD").getStats("All", "$", "All").getInt("NumberOfTrades"));
			// The Portfolio holds more trades than the EURUSD result (181 against 18), so it is
			// expected to include trades beyond that single symbol.
			SQStats statD = rg.getResult("Portfolio").getStats("All", "$", "All");
			assertEquals("Portfolio NumberOfTrades", 181, statD.getInt("NumberOfTrades"));
			assertEquals("Portfolio NetProfit", 502400.05, statD.getDouble("NetProfit"));
			
		} catch (Exception e) {
			fail("Exception "+e.getMessage());
		}

	}
	

}
