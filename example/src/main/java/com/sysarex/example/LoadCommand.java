package com.sysarex.example;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.loader.AdvancedLoadSettings;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.StatsMissingException;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.settings.SQSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * load FILE... [--pl $|pips|%] [--symbol KEY] [--recognition N] [--comm-swap] [--deposit X] : loads each
 * file through the host's "Loader" program, the advanced load settings given applied between preloading
 * and finishing the load, and prints its results, each with every databank column (direction All,
 * sample All, the P/L type given, default $).
 */
class LoadCommand implements Command {

	public String usage() {
		return "FILE... [--pl $|pips|%] [--symbol KEY] [--recognition N] [--comm-swap] [--deposit X]";
	}

	public void run(String[] args) throws Exception {
		String plType = "$";
		String symbol = null;
		Integer recognition = null;
		boolean commSwap = false;
		Double deposit = null;
		List<String> files = new ArrayList<>();
		// a NumberFormatException is a wrong argument (an IllegalArgumentException) for Main
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--pl") && i + 1 < args.length) plType = args[++i];
			else if (args[i].equals("--symbol") && i + 1 < args.length) symbol = args[++i];
			else if (args[i].equals("--recognition") && i + 1 < args.length) recognition = Integer.valueOf(args[++i]);
			else if (args[i].equals("--comm-swap")) commSwap = true;
			else if (args[i].equals("--deposit") && i + 1 < args.length) deposit = Double.valueOf(args[++i]);
			else files.add(args[i]);
		}
		MainApp.setValue("ResultsPlType", plType);
		List<DatabankColumn> columns = Plugins.create(DatabankColumn.class);
		boolean failed = false;
		for (String file : files) {
			try {
				// the host's way: preload, the user's advanced settings, then finish
				Program.get("Loader").call("preloadFile", file);
				AdvancedLoadSettings als = (AdvancedLoadSettings) Program.get("Loader").call("getAdvancedLoadSettings", null);
				if (als != null) {
					if (symbol != null) {
						als.setLoadType(1);
						als.setSymbol(symbol);
					}
					if (recognition != null) als.setPortfolioRecognition(recognition);
					if (commSwap) als.setAddCommSwapToPL(true);
					if (deposit != null) als.setInitialDeposit(deposit);
				}
				SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("finishLoad", null);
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
		row.set("Note", group.get("Note"));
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
