/*
 * Loads four .sqa statement files in turn and expects each to be read by "SQ strategy loader" and
 * to yield 163 trades in the Portfolio dollar stats. runTest calls the four methods in a fixed
 * order, and each method has its own try block, so an exception in one load is reported with that
 * method's fail message. Each method fetches the loader afresh and reads only the PluginLoaderName
 * entry and the NumberOfTrades stat, so the files may differ in any other content as long as those
 * two values match.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.scripter.ProgramInterface;
import com.sysarex.lib.tests.TestScript;

public class EAALoaderEAAReport extends TestScript {

	public EAALoaderEAAReport() {
		this.setCategory("EAA Loaders");
		this.setName("EAA Loader EAA Report");
	}

	@Override
	public void runTest() {
		// The four checks don't share any state; the order only fixes the order in which failures
		// are reported.
		testPortfolioEAA2();
		testPortfolio();
		testSingle();
		testSingle2();
	}

	public void testPortfolioEAA2() {

		try {
			ProgramInterface loader = Program.get("Loader");

			SQResultsGroup rg = (SQResultsGroup) loader.call("loadFile", "./tests/data/loaders/QSEA_full_Statement_EAA2.sqa");

			// The PluginLoaderName entry is read through the group's generic get and cast to
			// String before comparison.
			assertEquals("PortfolioEAA2 Loader plugin", "SQ strategy loader", (String) rg.get("PluginLoaderName"));

			assertEquals("PortfolioEAA2 NumberOfTrades", 163, 
					rg.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));

		} catch (Exception e) {
			fail("Exception "+e.getMessage());
		}
	}

	public void testPortfolio() {

		try {
			ProgramInterface loader = Program.get("Loader");

			SQResultsGroup rg = (SQResultsGroup) loader.call("loadFile", "./tests/data/loaders/QSEA_full_Statement.sqa");

			assertEquals("Portfolio Loader plugin", "SQ strategy loader", (String) rg.get("PluginLoaderName"));

			// The same count of 163 is expected as for the EAA2 file, so the format variants must
			// agree on trades.
			assertEquals("Portfolio NumberOfTrades", 163, 
					rg.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));

		} catch (Exception e) {
			fail("Exception "+e.getMessage());
		}
	}

	public void testSingle() {

		try {
			ProgramInterface loader = Program.get("Loader");

			SQResultsGroup rg = (SQResultsGroup) loader.call("loadFile", "./tests/data/loaders/QSEA_full_StatementSingle.sqa");

			assertEquals("Single Loader plugin", "SQ strategy loader", (String) rg.get("PluginLoaderName"));

			// The single variants are still read through the Portfolio key, not a symbol key.
			assertEquals("Single NumberOfTrades", 163, 
					rg.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));

		} catch (Exception e) {
			fail("Exception "+e.getMessage());
		}
	}

	public void testSingle2() {

		try {
			ProgramInterface loader = Program.get("Loader");

			SQResultsGroup rg = (SQResultsGroup) loader.call("loadFile", "./tests/data/loaders/QSEA_full_StatementSingle2.sqa");

			assertEquals("Single2 Loader plugin", "SQ strategy loader", (String) rg.get("PluginLoaderName"));

			assertEquals("Single2 NumberOfTrades", 163, 
					rg.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));

		} catch (Exception e) {
			fail("Exception "+e.getMessage());
		}
	}

}
