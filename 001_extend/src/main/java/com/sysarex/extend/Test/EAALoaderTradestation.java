/*
 * Loads TradeStation reports through the scripted "Loader" program and checks the "Portfolio"
 * trade count of each, plus net profit for the second report. testMht and testXml read the same
 * report name in .mht and .xml form and both expect 3173 trades, so the two formats must yield the
 * same trade list.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.tests.TestScript;

public class EAALoaderTradestation extends TestScript {

	public EAALoaderTradestation() {
		super();
		
		setCategory("EAA Loaders");
		setName("EAA Loader Tradestation");
	}
	
	public void runTest() {
		testMht();
		testMht2();
		testXml();
	}
	
	public void testMht() {
		
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/ts_report.mht");
			assertEquals("MHT 1 NumberOfTrades", 3173, rg.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
		
	}
	
	public void testMht2() {
		
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/ts_AllCondition_plusCondition15_stop500.mht");

			SQStats stat = rg.getResult("Portfolio").getStats("All", "$", "All");
			assertEquals("MHT 2 NumberOfTrades", 1175, stat.getInt("NumberOfTrades"));
			assertEquals("MHT 2 NetProfit", 65680.0, stat.getDouble("NetProfit"));
			
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
	}

	
	
	public void testXml() {
		
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/ts_report.xml");
			// This is the same count as in testMht, so a parsing change that alters the trade list
			// of either format breaks one of the two tests.
			assertEquals("XML 1 NumberOfTrades", 3173, rg.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
		
	}
		
}
