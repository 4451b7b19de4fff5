/*
 * Loads one NinjaTrader CSV export through the scripted "Loader" program and checks that the
 * "Portfolio" result, read with the "All", "$", "All" stats keys, holds 1766 trades; any exception
 * becomes a failure.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.tests.TestScript;

public class EAALoaderNinjaTrader extends TestScript {

	public EAALoaderNinjaTrader() {
		super();
		
		setCategory("EAA Loaders");
		setName("EAA Loader Ninja Trader");
	}
	
	public void runTest() {
		
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/NinjaTrader 1.csv");
			assertEquals("Portfolio NumberOfTrades", 1766, rg.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
		
	}

		
}
