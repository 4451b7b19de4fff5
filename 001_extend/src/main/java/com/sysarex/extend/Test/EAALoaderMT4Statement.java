/*
 * Loads an MT4 statement HTML file and checks that "MT4 Statement loader" handled it, with 211
 * trades in the Portfolio and 195 in the symbol result.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.scripter.ProgramInterface;
import com.sysarex.lib.tests.TestScript;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EAALoaderMT4Statement extends TestScript {
	
	public static final Logger Log = LoggerFactory.getLogger( "EAALoaderMT4Statement" );

	public EAALoaderMT4Statement() {
		this.setCategory("EAA Loaders");
		this.setName("EAA Loader MT4 Statement");
	}

	@Override
	public void runTest() {
		try {
			ProgramInterface loader = Program.get("Loader");

			SQResultsGroup rg = (SQResultsGroup) loader.call("loadFile", "./tests/data/loaders/QSEA_full_jun3.htm");
			
			// check loader
			assertEquals("Checking loader", "MT4 Statement loader", (String) rg.get("PluginLoaderName"));

			//  check number of trades
			assertEquals("Portfolio NumberOfTrades", 211, rg.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));

			// This loader's symbol result is looked up under the lowercase key "eurusd", unlike
			// the uppercase key used for the MT5 report.
			assertEquals("EURUSD NumberOfTrades", 195, rg.getResult("eurusd").getStats("All", "$", "All").getInt("NumberOfTrades"));
			
		} catch (Exception e) {
			fail("Exception "+e.getMessage());
		}

	}


}
