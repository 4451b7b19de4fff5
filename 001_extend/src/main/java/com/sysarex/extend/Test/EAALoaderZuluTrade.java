/*
 * Loads four ZuluTrade trade histories, two .xlsx and two .csv, through the scripted "Loader"
 * program. For each, it checks the trade count and net profit of the "Portfolio" result read with
 * the "All", "$", "All" stats keys. runTest calls test1 to test4 in order, and each test turns any
 * exception into a failure that carries only the exception message.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.tests.TestScript;

public class EAALoaderZuluTrade extends TestScript {

	public EAALoaderZuluTrade() {
		super();
		
		setCategory("EAA Loaders");
		setName("EAA Loader ZuluTrade");
	}
	
	public void runTest() {
		test1();
		test2();
		test3();
		test4();
	}

	
	public void test1() {
		try {
			// test1 and test2 load .xlsx workbooks while test3 and test4 load .csv files, so both
			// file types pass through the same loadFile call and stats lookup.
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/Zulu_TradeHistory_TraderOne_19870429_20140914.xlsx");

			SQStats stat = rg.getResult("Portfolio").getStats("All", "$", "All");
			assertEquals("ZuluTrade 1 NumberOfTrades", 6796, stat.getInt("NumberOfTrades"));
			assertEquals("ZuluTrade 1 NetProfit", 323116.52, stat.getDouble("NetProfit"));
			
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
	}

	
	public void test2() {
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/Zulu_TradeHistory_TraderTwo_19870429_20140914.xlsx");

			SQStats stat = rg.getResult("Portfolio").getStats("All", "$", "All");
			assertEquals("ZuluTrade 2 NumberOfTrades", 2338, stat.getInt("NumberOfTrades"));
			assertEquals("ZuluTrade 2 NetProfit", 495901.91, stat.getDouble("NetProfit"));
			
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
	}

	public void test3() {
		try {
			// From here on the input is .csv, while the expected stats keys stay the same as for
			// the .xlsx tests.
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/Zulu_TradeHistory_TraderThree_19870429_20140914.csv");

			SQStats stat = rg.getResult("Portfolio").getStats("All", "$", "All");
			assertEquals("ZuluTrade 3 NumberOfTrades", 2929, stat.getInt("NumberOfTrades"));
			assertEquals("ZuluTrade 3 NetProfit", 325777.22, stat.getDouble("NetProfit"));
			
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
	}
	
	public void test4() {
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/Zulu_TradeHistory_TraderFour_19870429_20140914.csv");

			SQStats stat = rg.getResult("Portfolio").getStats("All", "$", "All");
			assertEquals("ZuluTrade 4 NumberOfTrades", 2408, stat.getInt("NumberOfTrades"));
			assertEquals("ZuluTrade 4 NetProfit", 407844.33, stat.getDouble("NetProfit"));
			
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
	}
}
