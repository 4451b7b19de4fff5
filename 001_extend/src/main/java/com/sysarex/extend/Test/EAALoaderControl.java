/*
 * Drives the "Loader" program through scripted calls on recorded trade files and checks the net
 * profit it reports in dollars, pips and percent. Each scenario keeps the same order: preloadFile,
 * then optional changes to the AdvancedLoadSettings or SymbolsTable the loader hands back, then
 * finishLoad, whose SQResultsGroup is read by result key. The scenarios cover a merged single
 * result, the "wf" portfolio file, a tick size override, missing and unknown symbols, one-symbol
 * loads, commission and swap, and grouping by comment or by symbol plus comment. All scenarios
 * share one try block, so an exception in any of them skips every later one and is reported by the
 * outer catch.
 */
package com.sysarex.extend.Test;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.loader.AdvancedLoadSettings;
import com.sysarex.lib.loader.LoadException;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.scripter.ProgramInterface;
import com.sysarex.lib.tests.TestScript;

public class EAALoaderControl extends TestScript {

	public EAALoaderControl() {
		this.setCategory("EAA Loaders");
		this.setName("EAA Loader Control");
	}

	@Override
	public void runTest() {
		try {
			
			// The loader is reached by name and every call goes through the untyped call
			// interface, so each return value is cast to the type the test expects; a mismatched
			// cast raises ClassCastException, which lands in the outer catch.
			ProgramInterface program = Program.get("Loader");
			// Changes made to the settings or symbols table between preloadFile and finishLoad
			// affect the loaded figures, as the later scenarios show, so this order has to be
			// kept.
			program.call("preloadFile", "./tests/data/loaders/StrategyTesterPartial.htm");
			
			AdvancedLoadSettings als = (AdvancedLoadSettings)program.call("getAdvancedLoadSettings", null);
			// Load type 1 with the symbol AllAsOneSingleResult is the same pair that scenario 4
			// uses to get a group with a single result key.
			als.setLoadType(1);
			als.setSymbol("AllAsOneSingleResult");
			SQResult result = ((SQResultsGroup)program.call("finishLoad", null)).getResult("Portfolio");

			//get stat dollars
			SQStats statD = result.getStats("All", "$", "All");
			// The three lookups differ only in the unit argument ("$", "pips", "%"); the other two
			// arguments stay "All".
			SQStats statP = result.getStats("All", "pips", "All");
			SQStats statDp = result.getStats("All", "%", "All");
			
			// Across the file, each expected percent figure is the dollar figure divided by 100,
			// rounded to two places, e.g. -7050.67 gives -70.51 and 61986.04 gives 619.86.
			assertEquals("Test 0.1", -7050.67, statD.getDouble("NetProfit"));
			assertEquals("Test 0.2", -6993.2, statP.getDouble("NetProfit"));
			assertEquals("Test 0.3", -70.51, statDp.getDouble("NetProfit"));
			
			/////////////////////////////////////////////////////////////
			// detect wf
			//
			program.call("preloadFile", "./tests/data/loaders/gb_hourly_wf_portfolio.csv");

			// No settings are changed before this finishLoad, and the expected figures equal those
			// of scenario 4, which sets load type 1 and AllAsOneSingleResult explicitly.
			result = ((SQResultsGroup)program.call("finishLoad", null)).getResult("Portfolio");

			//get stat dollars
			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			assertEquals("Test 1.1", 61986.04, statD.getDouble("NetProfit"));
			assertEquals("Test 1.2", 6586.4, statP.getDouble("NetProfit"));
			assertEquals("Test 1.3", 619.86, statDp.getDouble("NetProfit"));

			/////////////////////////////////////////////////////////////
			// override symbolinfo
			//
			program.call("preloadFile", "./tests/data/loaders/gb_hourly_wf_portfolio.csv");
			
			// The symbols table is fetched after preloadFile so the override below is in place
			// before finishLoad computes the stats.
			SymbolsTable symbolsTable = (SymbolsTable)program.call("getSymbolsTable", null);
			symbolsTable.print();
			
			// Changing the EURUSD tick size to 0.01 is expected to alter only the pip total, not
			// dollars or percent.
			symbolsTable.getSymbolInfoFor("EURUSD").tickSize = 0.01;

			result = ((SQResultsGroup)program.call("finishLoad", null)).getResult("Portfolio");

			//get stat dollars
			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			assertEquals("Test 2.1", 61986.04, statD.getDouble("NetProfit"));
			// Compared with scenario 1, pips fall from 6586.4 to 5640.8 while the dollar
			// (61986.04) and percent (619.86) figures stay the same.
			assertEquals("Test 2.2", 5640.8, statP.getDouble("NetProfit"));
			assertEquals("Test 2.3", 619.86, statDp.getDouble("NetProfit"));

			/////////////////////////////////////////////////////////////
			// load as single without symbol -> exception
			//
			program.call("preloadFile", "./tests/data/loaders/gb_hourly_wf_portfolio.csv");
			
			als = (AdvancedLoadSettings)program.call("getAdvancedLoadSettings", null);
			// Load type 1 is set here with no symbol, and finishLoad is expected to reject that
			// with a LoadException.
			als.setLoadType(1);

			boolean exception = false; 
			try {
				program.call("finishLoad", null);
			} catch(LoadException lex) {
				// The message has to match exactly; any other LoadException message fails the
				// test.
				if (lex.getMessage().equals("You have to specify a symbol!")) {
					exception = true;
				} else {
					this.fail("Incorrect exception (1)");
				}
			}
			
			// The flag stays false when finishLoad returns normally, which counts as a failure.
			if (!exception) this.fail("Didn't throw exception (1)");
			
			/////////////////////////////////////////////////////////////
			// load as single with AllAsOneSingleResult
			//
			program.call("preloadFile", "./tests/data/loaders/gb_hourly_wf_portfolio.csv");
			
			als = (AdvancedLoadSettings)program.call("getAdvancedLoadSettings", null);
			als.setLoadType(1);
			als.setSymbol("AllAsOneSingleResult");
			// The whole group is kept so its keys can be checked after the Portfolio stats.
			SQResultsGroup group = (SQResultsGroup)program.call("finishLoad", null);

			result = group.getResult("Portfolio");

			//get stat dollars
			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			assertEquals("Test 4.1", 61986.04, statD.getDouble("NetProfit"));
			assertEquals("Test 4.2", 6586.4, statP.getDouble("NetProfit"));
			assertEquals("Test 4.3", 619.86, statDp.getDouble("NetProfit"));

			// check if the EURUSD file is not in result group
			if (group.getResult("EURUSD") != null) {
				// getResult returns null for a key that is absent, and with everything merged no
				// separate EURUSD entry is expected.
				this.fail("Result for non existent symbol is not null!");
			}
			
			// only one portfolio key
			assertEquals("Test 4.4", 1, group.getResultKeysList().size());

			
			/////////////////////////////////////////////////////////////
			// load as single with symbol that's NOT in the list -> exception
			//
			program.call("preloadFile", "./tests/data/loaders/gb_hourly_wf_portfolio.csv");
			
			als = (AdvancedLoadSettings)program.call("getAdvancedLoadSettings", null);
			als.setLoadType(1);
			// A symbol that the preloaded file does not contain should make finishLoad throw.
			als.setSymbol("XYZABC");

			exception = false; 
			try {
				group = ((SQResultsGroup)program.call("finishLoad", null));
			} catch(LoadException lex) {
				// Only part of the message is matched, so the text around it may vary.
				if (lex.getMessage().contains("not found in symbols list!")) {
					exception = true;
				} else {
					this.fail("Incorrect exception (2)");
				}
			}
			
			if (!exception) this.fail("Didn't throw exception (2)");

			/////////////////////////////////////////////////////////////
			// check if everything will work for one (EURUSD) symbol
			//
			program.call("preloadFile", "./tests/data/loaders/gb_hourly_wf_portfolio.csv");
			
			als = (AdvancedLoadSettings)program.call("getAdvancedLoadSettings", null);
			als.setLoadType(1);
			als.setSymbol("EURUSD");
			// With EURUSD chosen, the Portfolio and EURUSD entries are expected to carry identical
			// figures, while getResultKeysList is expected to hold a single key.
			group = ((SQResultsGroup)program.call("finishLoad", null));

			// check portfolio
			result = group.getResult("Portfolio");

			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			assertEquals("Test 6.1", -142.52, statD.getDouble("NetProfit"));
			assertEquals("Test 6.2", 955.2, statP.getDouble("NetProfit"));
			assertEquals("Test 6.3", -1.43, statDp.getDouble("NetProfit"));

			// check EURUSD result
			result = group.getResult("EURUSD");

			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			assertEquals("Test 6.4", -142.52, statD.getDouble("NetProfit"));
			assertEquals("Test 6.5", 955.2, statP.getDouble("NetProfit"));
			assertEquals("Test 6.6", -1.43, statDp.getDouble("NetProfit"));

			// only one result key
			assertEquals("Test 6.6", 1, group.getResultKeysList().size());
			
			
			/////////////////////////////////////////////////////////////
			// add comm. swap
			//
			program.call("preloadFile", "./tests/data/loaders/gb_hourly_wf_portfolio.csv");
			
			als = (AdvancedLoadSettings)program.call("getAdvancedLoadSettings", null);
			// Only the commission and swap flag is changed here; against scenario 1, dollars fall
			// by 1012.60 (61986.04 to 60973.44) and percent from 619.86 to 609.73, while pips stay
			// at 6586.4.
			als.setAddCommSwapToPL(true);
			result = ((SQResultsGroup)program.call("finishLoad", null)).getResult("Portfolio");

			//get stat dollars
			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			assertEquals("Test 7.1", 60973.44, statD.getDouble("NetProfit"));
			assertEquals("Test 7.2", 6586.4, statP.getDouble("NetProfit"));
			assertEquals("Test 7.3", 609.73, statDp.getDouble("NetProfit"));

			
			/////////////////////////////////////////////////////////////
			// load single EURUSD with 'AddCommSwapToPL' settings
			//
			program.call("preloadFile", "./tests/data/loaders/gb_hourly_wf_portfolio.csv");
			
			als = (AdvancedLoadSettings)program.call("getAdvancedLoadSettings", null);
			als.setLoadType(1);
			als.setSymbol("EURUSD");
			// Against scenario 6, adding commission and swap lowers the dollar profit by 240.08
			// (-142.52 to -382.6) and leaves pips at 955.2.
			als.setAddCommSwapToPL(true);
			group = ((SQResultsGroup)program.call("finishLoad", null));

			// check portfolio
			result = group.getResult("Portfolio");

			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			assertEquals("Test 8.1", -382.6, statD.getDouble("NetProfit"));
			assertEquals("Test 8.2", 955.2, statP.getDouble("NetProfit"));
			assertEquals("Test 8.3", -3.83, statDp.getDouble("NetProfit"));

			// check EURUSD result
			result = group.getResult("EURUSD");

			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			assertEquals("Test 8.4", -382.6, statD.getDouble("NetProfit"));
			assertEquals("Test 8.5", 955.2, statP.getDouble("NetProfit"));
			assertEquals("Test 8.6", -3.83, statDp.getDouble("NetProfit"));

			// only one result key
			assertEquals("Test 8.7", 1, group.getResultKeysList().size());

			
			/////////////////////////////////////////////////////////////
			// load file partially recognized from comments
			//
			program.call("preloadFile", "./tests/data/loaders/gb_hourly_wf_portfolio_comments.csv");
			
			als = (AdvancedLoadSettings)program.call("getAdvancedLoadSettings", null);
			// Recognition mode 2 on the comments file keeps the Portfolio totals of the plain file
			// and adds results keyed by comment, such as TestComment, alongside the EURUSD key.
			als.setPortfolioRecognition(2);
			group = ((SQResultsGroup)program.call("finishLoad", null));

			// check portfolio
			result = group.getResult("Portfolio");

			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			assertEquals("Test 9.1", 61986.04, statD.getDouble("NetProfit"));
			assertEquals("Test 9.2", 6586.4, statP.getDouble("NetProfit"));
			assertEquals("Test 9.3", 619.86, statDp.getDouble("NetProfit"));

			// check results
			result = group.getResult("TestComment");
			
			// The null check runs before any stats are read, so a missing key produces this
			// message rather than a NullPointerException from getStats.
			if (result == null) {
				this.fail("No result recognized for comments portfolio!");
			}
			
			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			// The TestComment and EURUSD figures here add up to the EURUSD-only totals of scenario
			// 6: -5474.5 + 5331.98 = -142.52 dollars and -109.2 + 1064.4 = 955.2 pips.
			assertEquals("Test 9.4", -5474.5, statD.getDouble("NetProfit"));
			assertEquals("Test 9.5", -109.2, statP.getDouble("NetProfit"));
			assertEquals("Test 9.6", -54.74, statDp.getDouble("NetProfit"));

			// check EURUSD result
			result = group.getResult("EURUSD");

			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			assertEquals("Test 9.7", 5331.98, statD.getDouble("NetProfit"));
			assertEquals("Test 9.8", 1064.4, statP.getDouble("NetProfit"));
			assertEquals("Test 9.9", 53.32, statDp.getDouble("NetProfit"));


			/////////////////////////////////////////////////////////////
			// load file recognized from symbol/comments combination
			//
			program.call("preloadFile", "./tests/data/loaders/gb_hourly_wf_portfolio_comments.csv");
			
			als = (AdvancedLoadSettings)program.call("getAdvancedLoadSettings", null);
			// Recognition mode 3 builds each key from symbol and comment joined by '|', with the
			// symbol first, giving keys such as EURUSD|TestComment and EURUSD|EURUSD.
			als.setPortfolioRecognition(3);
			group = ((SQResultsGroup)program.call("finishLoad", null));

			// check portfolio
			result = group.getResult("Portfolio");

			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			assertEquals("Test 10.1", 61986.04, statD.getDouble("NetProfit"));
			assertEquals("Test 10.2", 6586.4, statP.getDouble("NetProfit"));
			assertEquals("Test 10.3", 619.86, statDp.getDouble("NetProfit"));

			// check results
			group.getResultKeysList();
			result = group.getResult("EURUSD|TestComment");
			
			if (result == null) {
				this.fail("No result recognized for comments portfolio!");
			}
			
			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			// The same figures as the TestComment result of scenario 9 are expected; only the key
			// spelling changes.
			assertEquals("Test 10.4", -5474.5, statD.getDouble("NetProfit"));
			assertEquals("Test 10.5", -109.2, statP.getDouble("NetProfit"));
			assertEquals("Test 10.6", -54.74, statDp.getDouble("NetProfit"));

			// check EURUSD result
			result = group.getResult("EURUSD|EURUSD");

			statD = result.getStats("All", "$", "All");
			statP = result.getStats("All", "pips", "All");
			statDp = result.getStats("All", "%", "All");

			assertEquals("Test 10.7", 5331.98, statD.getDouble("NetProfit"));
			assertEquals("Test 10.8", 1064.4, statP.getDouble("NetProfit"));
			assertEquals("Test 10.9", 53.32, statDp.getDouble("NetProfit"));

		} catch (Exception e) {
			// Any exception from any scenario, including a LoadException the scenarios don't
			// expect, becomes a failure carrying its message.
			fail("Exception "+e.getMessage());
		}

	}
	
	
}
