/*
 * Loads an .str strategy file, writes the resulting group to an .sqa file through NewFileHandler
 * and loads that file back. The trade count of 8098 must survive the round trip, and the reloaded
 * group must report "SQ strategy loader" as its plugin name.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.files.NewFileHandler;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.scripter.ProgramInterface;
import com.sysarex.lib.tests.TestScript;

public class EAALoaderEAA4Report extends TestScript {

	public EAALoaderEAA4Report() {
		this.setCategory("EAA Loaders");
		this.setName("EAA Loader EAA4 Report");
	}

	@Override
	public void runTest() {
		try {
			ProgramInterface loader = Program.get("Loader");
			
			// This first count is taken before saving, so a mismatch here points at the .str
			// loader rather than at the save.
			SQResultsGroup group = (SQResultsGroup)loader.call("loadFile", "./tests/data/loaders/SQ_MultiSameStrategy.str");

			assertEquals("Old format NumberOfTrades", 8098, 
					group.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));
			

			// save to EAA4
			NewFileHandler.getInstance().saveResultToFile(group, "./tests/data/loaders/EAA4_StrategyName.sqa");
			
			// load it again
			group = (SQResultsGroup)Program.get("Loader").call("loadFile", "./tests/data/loaders/EAA4_StrategyName.sqa");

			// check again
			assertEquals("Loader plugin", "SQ strategy loader", (String) group.get("PluginLoaderName"));
			
			assertEquals("New format NumberOfTrades", 8098,
					group.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));
			
			
		} catch (Exception e) {
			fail("Exception "+e.getMessage());
		}
	}

}
