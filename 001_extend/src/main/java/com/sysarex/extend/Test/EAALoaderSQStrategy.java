/*
 * Loads three SQ strategy files, one .stp portfolio and two .str files, through the scripted
 * "Loader" program and checks the trade count of each group's "Portfolio" result. runTest calls
 * testPortfolio, testMulti and testSimple in order. Each test uses its own file and its own catch,
 * which reports an exception as a failure.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.tests.TestScript;

public class EAALoaderSQStrategy extends TestScript {

	public EAALoaderSQStrategy() {
		super();
		
		setCategory("EAA Loaders");
		setName("EAA Loader SQ Strategy");
	}
	
	public void runTest() {
		testPortfolio();
		testMulti();
		testSimple();
	}

	
	public void testPortfolio() {
		
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/SQ_Portfolio1.stp");

			// The returned key list is not used, but the call still runs before the assertion, so
			// an exception it throws fails the test.
			rg.getResultKeysList();
			
			
			assertEquals("Portfolio NumberOfTrades", 455, rg.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));
			
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
	}
	
	
	public void testMulti() {
		
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/SQ_MultiSameStrategy.str");
			assertEquals("Multi NumberOfTrades", 8098, rg.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
		
	}
	
	
	public void testSimple() {
		
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/9.109 EURUSD_H1.str");
			assertEquals("Simple NumberOfTrades", 431, rg.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));		
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
		
	}

		
}
