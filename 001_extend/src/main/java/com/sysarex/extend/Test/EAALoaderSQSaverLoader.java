/*
 * Checks a round trip. A Myfxbook CSV is loaded, saved as a .str file in the data path's temp
 * folder, and loaded again. The group's PluginLoaderName and StrategyName show which loader
 * handled each file, and the trade count must stay 445 across the save, so the saved file has to
 * keep every trade.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.files.NewFileHandler;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.tests.TestScript;

public class EAALoaderSQSaverLoader extends TestScript {

	public EAALoaderSQSaverLoader() {
		super();
		
		setCategory("EAA Loaders");
		setName("EAA Loader SQ Saver Loader");
	}
	
	public void runTest() {
		
		try {

			// file using myfxbook loader
			SQResultsGroup rg = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/test_statement.csv");
			
			assertEquals("Plugin loader check 1", "Myfxbook loader", (String)rg.get("PluginLoaderName"));
			assertEquals("Strategy name check 1", "test_statement", (String)rg.get("StrategyName"));
			assertEquals("Portfolio NumberOfTrades 1", 445, rg.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));
			
			// save the rg as str file
			NewFileHandler.getInstance().saveResultToFile(rg, MainApp.getDataPath() + "/temp/StrategySaveTest1.str");


			// Load the same file from new str file with SQ saver loader
			SQResultsGroup rg2 = (SQResultsGroup)Program.get("Loader").call("loadFile", MainApp.getDataPath() + "/temp/StrategySaveTest1.str");
			
			assertEquals("Plugin loader check 2", "SQ strategy loader", (String)rg2.get("PluginLoaderName"));
			assertEquals("Strategy name check 2", "StrategySaveTest1", (String)rg2.get("StrategyName"));
			assertEquals("Portfolio NumberOfTrades 2", 445, rg2.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));
			
		} catch (Exception e) {
			fail("Exception " + e.getMessage());
		}
		
	}
	
}
