/*
 * Registers a test script in the "EAA Loaders" category that loads five CSV statements through the
 * scripted "Loader" program and checks the trade count and net profit of each group's "Portfolio"
 * result against fixed values. runTest calls test1 to test5 in order. Each test loads its own
 * file, so none depends on state left by another, and each catches any exception and reports it
 * through fail with its message.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.tests.TestScript;

public class EAALoaderMyfxbook extends TestScript {

	public EAALoaderMyfxbook() {
		super();
		
		setCategory("EAA Loaders");
		setName("EAA Loader Myfxbook");
	}
	
	public void runTest() {
		test1();
		test2();
		test3();
		test4();
		test5();
	}

	
	public void test1() {
		try {
			// The value returned by call is cast to SQResultsGroup, so any other return type
			// throws ClassCastException, which the catch below reports as a failure.
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/test_statement.csv");

			// Stats are picked by three keys; test1 to test4 pass "%" in the middle slot, while
			// test5 passes "$" for the same kind of check.
			SQStats stat = rg.getResult("Portfolio").getStats("All", "%", "All");
			assertEquals("Test 1 NumberOfTrades", 445, stat.getInt("NumberOfTrades"));
			assertEquals("Test 1 NetProfit", 619.86, stat.getDouble("NetProfit"));
			
		} catch (Exception e) {
			// Only the exception message reaches the failure text, so the stack trace is not
			// reported here.
			fail("Exception " + e.getMessage());
		}
	}

	
	public void test2() {
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/myfxbook_CONTEST IRF 4N.csv");

			SQStats stat = rg.getResult("Portfolio").getStats("All", "%", "All");
			assertEquals("Test 2 NumberOfTrades", 71, stat.getInt("NumberOfTrades"));
			assertEquals("Test 2 NetProfit", 13986.34, stat.getDouble("NetProfit"));
			
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
	}

	public void test3() {
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/myfxbook_statement %288%29.csv");

			SQStats stat = rg.getResult("Portfolio").getStats("All", "%", "All");
			assertEquals("Test 3 NumberOfTrades", 170, stat.getInt("NumberOfTrades"));
			assertEquals("Test 3 NetProfit", 1139.09, stat.getDouble("NetProfit"));
			
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
	}
	
	public void test4() {
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/myfxbook_statement.csv");

			SQStats stat = rg.getResult("Portfolio").getStats("All", "%", "All");
			assertEquals("Test 4 NumberOfTrades", 100, stat.getInt("NumberOfTrades"));
			assertEquals("Test 4 NetProfit", 61.15, stat.getDouble("NetProfit"));
			
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
	}
	
	public void test5() {
		try {
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/myfxbook_statement2.csv");

			// Unlike the four statements above, this one is read with "$" as the second stats key.
			SQStats stat = rg.getResult("Portfolio").getStats("All", "$", "All");
			assertEquals("Test 5 NumberOfTrades", 499, stat.getInt("NumberOfTrades"));
			assertEquals("Test 5 NetProfit", 284873.49, stat.getDouble("NetProfit"));
			
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
	}

}
