package com.sysarex.example;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.StatsMissingException;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.settings.SQSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * load FILE... [--pl $|pips|%] : loads each file through the host's "Loader" program and prints its results,
 * each with every databank column (direction All, sample All, the P/L type given, default $).
 */
class LoadCommand implements Command {

	public String usage() {
		return "FILE... [--pl $|pips|%]";
	}

	public void run(String[] args) throws Exception {
		String plType = "$";
		List<String> files = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--pl") && i + 1 < args.length) plType = args[++i];
			else files.add(args[i]);
		}
		MainApp.setValue("ResultsPlType", plType);
		List<DatabankColumn> columns = Plugins.create(DatabankColumn.class);
		boolean failed = false;
		for (String file : files) {
			try {
				SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", file);
				System.out.println(file + " (" + group.get("PluginLoaderName") + ")");
				for (String key : group.getResultKeysList()) {
					SQSettings s = group.getResult(key).getSettings();
					System.out.println("  " + key + ": Symbol=" + s.get("Symbol") + " DateFrom=" + s.get("DateFrom") + " DateTo=" + s.get("DateTo")
							+ " InitialDeposit=" + s.get("InitialDeposit") + " Trades=" + group.getOrdersForResultKey(key).size());
					SQResultsGroup row = rowOf(group, key);
					for (DatabankColumn column : columns) {
						System.out.println("    " + column.getName() + ": " + display(column, row, plType));
					}
				}
			} catch (Exception e) {
				System.err.println(file + ": " + e.getMessage());
				failed = true;
			}
		}
		if (failed) System.exit(1);
	}

	/** The group as the databank row of one result: that result alone, so the columns' "Portfolio" is it. */
	static SQResultsGroup rowOf(SQResultsGroup group, String key) {
		SQResultsGroup row = new SQResultsGroup();
		row.set("StrategyName", group.get("StrategyName"));
		row.setSymbolsTable(group.getSymbolsTable());
		row.setBalanceOrders(group.getBalanceOrders());
		row.addResult(key, group.getResult(key));
		return row;
	}

	static String display(DatabankColumn column, SQResultsGroup row, String plType) throws Exception {
		try {
			return column.displayString(row, "Results", "All", "All", plType);
		} catch (StatsMissingException e) {
			return "N/A";
		}
	}
}
