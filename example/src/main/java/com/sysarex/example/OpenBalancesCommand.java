package com.sysarex.example;

import com.sysarex.lib.openBalances.OpenBalance;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.snippets.OverviewTemplate;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.SQUtils;
import com.sysarex.plugin.Analyzer.impl.OpenBalances.OpenBalancesPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * openbalances FILE SYMBOL=DATAFILE... : loads FILE and opens its Open balances panel in a window, with
 * those one-minute data files chosen (Compute asks for the file of any other traded symbol). After
 * each computation it prints every order's MAE/MFE, the day open balances and MaxOpenDD, and writes each
 * overview template's report of the group ($, All, All) as the run command does.
 */
class OpenBalancesCommand implements Command {

	public String usage() {
		return "FILE SYMBOL=DATAFILE...";
	}

	public void run(String[] args) throws Exception {
		if (args.length < 1) throw new IllegalArgumentException("openbalances needs FILE");
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", args[0]);
		OpenBalancesPanel panel = new OpenBalancesPanel(group);
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq < 1) throw new IllegalArgumentException("Not SYMBOL=DATAFILE: " + args[i]);
			panel.dataFiles.put(args[i].substring(0, eq), new File(args[i].substring(eq + 1)));
		}
		// (after the panel's own listener has started the task)
		panel.btnCompute.addActionListener(e -> SwingUtilities.invokeLater(() -> panel.task.addPropertyChangeListener(change -> {
			if (change.getNewValue() == SwingWorker.StateValue.DONE) print(group);
		})));
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame("Open balances");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
		});
	}

	private static void print(SQResultsGroup group) {
		for (SQOrder o : group.getOrdersForResultKey("Portfolio")) {
			System.out.println("Order " + o.Ticket + " " + o.Symbol + ": MAE " + SQUtils.d2(o.MAE) + " pips / " + SQUtils.d2(o.getMAE("$"))
					+ " $, MFE " + SQUtils.d2(o.MFE) + " pips / " + SQUtils.d2(o.extend.getDouble("MFEInMoney", 0)) + " $");
		}
		@SuppressWarnings("unchecked")
		ArrayList<OpenBalance> days = (ArrayList<OpenBalance>) group.get("OpenBalances");
		System.out.println("OpenBalances: " + (days == null ? "none" : days.size() + " days"));
		if (days != null) {
			for (OpenBalance day : days) {
				System.out.println("  " + new SQTime(day.time).toDateString() + ": open balance " + SQUtils.d2(day.openBalance) + ", open positions " + day.openPositions);
			}
		}
		SQStats stats = group.getResult("Portfolio").getStats("All", "$", "All");
		System.out.println("MaxOpenDD " + SQUtils.d2(stats.getDouble("MaxOpenDD")) + " $, PipsMaxOpenDD " + SQUtils.d2(stats.getDouble("PipsMaxOpenDD")));
		try {
			for (OverviewTemplate overview : Plugins.create(OverviewTemplate.class)) new OverviewTemplateKind().run(overview, group, Map.of());
		} catch (Exception e) {
			System.err.println("Overview: " + e.getMessage());
		}
	}
}
