package com.sysarex.plugin.Analyzer.impl.OpenBalances;

import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.plugin.Analyzer.impl.OpenBalances.logic.OpenBalancesTask;

import java.awt.Dimension;
import java.io.File;
import java.util.HashMap;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The Open balances tab of a result: Compute runs an OpenBalancesTask with a one-minute data file for
 * every traded symbol, asking for each symbol that has none yet; Stop stops it; Refresh forgets the
 * chosen files, so that the next Compute asks for each again. The task drives the controls.
 */
public class OpenBalancesPanel extends JPanel {
	public JButton btnCompute = new JButton(L.t("Compute"));
	public JButton btnStop = new JButton(L.t("Stop"));
	public JButton btnRefresh = new JButton(L.t("Refresh"));
	public JProgressBar progressBar = new JProgressBar();
	public JLabel lblProgress = new JLabel(" ");

	/** One-minute data file by symbol. */
	public final HashMap<String, File> dataFiles = new HashMap<String, File>();
	/** The last task started. */
	public OpenBalancesTask task;

	private final SQResultsGroup strategyResult;

	public OpenBalancesPanel(SQResultsGroup strategyResult) {
		this.strategyResult = strategyResult;
		btnStop.setEnabled(false);
		btnCompute.addActionListener(e -> compute());
		btnStop.addActionListener(e -> task.stop());
		btnRefresh.addActionListener(e -> dataFiles.clear());
		// room for the task's texts, which come after the window is packed
		lblProgress.setPreferredSize(new Dimension(260, lblProgress.getPreferredSize().height));
		add(btnCompute);
		add(btnStop);
		add(btnRefresh);
		add(progressBar);
		add(lblProgress);
	}

	private void compute() {
		TreeSet<String> symbols = new TreeSet<String>();
		for (SQOrder o : strategyResult.getOrdersForResultKey("Portfolio")) symbols.add(o.Symbol);
		for (String symbol : symbols) {
			if (dataFiles.containsKey(symbol)) continue;
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogTitle(String.format(L.t("One-minute data for %s"), symbol));
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
			dataFiles.put(symbol, chooser.getSelectedFile());
		}
		task = new OpenBalancesTask(new HashMap<String, File>(dataFiles), strategyResult, this);
		task.execute();
	}
}
