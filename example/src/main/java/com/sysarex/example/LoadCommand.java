package com.sysarex.example;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.settings.SQSettings;

/** load FILE... : loads each file through the host's "Loader" program and prints its results. */
class LoadCommand implements Command {

	public String usage() {
		return "FILE...";
	}

	public void run(String[] files) throws Exception {
		boolean failed = false;
		for (String file : files) {
			try {
				SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", file);
				System.out.println(file + " (" + group.get("PluginLoaderName") + ")");
				for (String key : group.getResultKeysList()) {
					SQSettings s = group.getResult(key).getSettings();
					System.out.println("  " + key + ": Symbol=" + s.get("Symbol") + " DateFrom=" + s.get("DateFrom") + " DateTo=" + s.get("DateTo")
							+ " InitialDeposit=" + s.get("InitialDeposit") + " Trades=" + group.getOrdersForResultKey(key).size());
				}
			} catch (Exception e) {
				System.err.println(file + ": " + e.getMessage());
				failed = true;
			}
		}
		if (failed) System.exit(1);
	}
}
