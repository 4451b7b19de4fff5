/*
 * Loads an MT4 strategy tester HTML report in one loadFile call and expects 1912 trades in the
 * Portfolio dollar stats. The same file is loaded in EAALoaderControl through the preloadFile and
 * finishLoad steps.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.scripter.ProgramInterface;
import com.sysarex.lib.tests.TestScript;

public class EAALoaderMT4Report extends TestScript {

	public EAALoaderMT4Report() {
		this.setCategory("EAA Loaders");
		this.setName("EAA Loader MT4 Report");
	}

	@Override
	public void runTest() {
		try {
			ProgramInterface loader = Program.get("Loader");
			// loadFile does the whole load in one call, with no chance to change settings in
			// between.
			SQResultsGroup rg = (SQResultsGroup) loader.call("loadFile", "./tests/data/loaders/StrategyTesterPartial.htm");

			SQStats statD = rg.getResult("Portfolio").getStats("All", "$", "All");

			//  check number of trades
			assertEquals("StrategyTesterPartial", 1912, statD.getInt("NumberOfTrades"));

			
		} catch (Exception e) {
			fail("Exception "+e.getMessage());
		}

	}


}
