package com.sysarex.plugin.Analyzer.impl.OpenBalances.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.stats.StatsComputer;
import com.sysarex.lib.openBalances.OpenBalance;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.scripter.Program;
import com.sysarex.plugin.Analyzer.impl.OpenBalances.OpenBalancesPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Two EURUSD trades on 04.01.2021 and bars of 10:00-10:04 only, so the coverage warning comes first. Needs a display (Xvfb). */
class OpenBalancesTaskTest {
	private SQResultsGroup group;
	private OpenBalancesPanel panel;

	@BeforeEach
	void startCompute() throws Exception {
		group = (SQResultsGroup) Program.get("Loader").call("loadFile", "src/test/resources/statement.htm");
		panel = new OpenBalancesPanel(group);
		panel.dataFiles.put("EURUSD", new File("src/test/resources/EURUSD.csv"));
		SwingUtilities.invokeAndWait(panel.btnCompute::doClick);
	}

	@Test
	void computesTheFirstOrderOfTwoWithinTheFreeLimit() throws Exception {
		assertTrue(answer("yes").contains("data for EURUSD symbol is only from 04.01.2021 to 04.01.2021"));
		answer("ok");
		assertTrue(answer("ok").contains("first 30% / 200 orders"));
		waitUntilDone();

		SQOrderList orders = group.getOrdersForResultKey("Portfolio");
		// long at 1.20000: lowest low 1.19970, highest high 1.20060; 1 lot, 10 $ a pip
		SQOrder first = orders.get(0);
		assertEquals(-3, first.MAE, 1e-9);
		assertEquals(6, first.MFE, 1e-9);
		assertEquals(-30, first.getMAE("$"), 1e-6);
		assertEquals(60, first.extend.getDouble("MFEInMoney", 0), 1e-6);
		// 30% of two orders leaves only the first
		assertEquals(0, orders.get(1).MAE);
		assertEquals(0, orders.get(1).MFE);

		@SuppressWarnings("unchecked")
		ArrayList<OpenBalance> days = (ArrayList<OpenBalance>) group.get("OpenBalances");
		assertEquals(1, days.size());
		assertEquals(Instant.parse("2021-01-04T00:00:00Z").toEpochMilli(), days.get(0).time);
		assertEquals(1, days.get(0).openPositions);
		// the lowest open balance of the day plus the closed equity at 23:59
		assertEquals(-30 + 50, days.get(0).openBalance, 1e-6);

		for (StatsTypeCombination combination : StatsComputer.getInstance().getAllTradeFiltersCombinations()) {
			SQStats stats = group.getResult("Portfolio").getStats(combination);
			assertEquals(30, stats.getDouble("MaxOpenDD"));
			assertEquals(3, stats.getDouble("PipsMaxOpenDD"));
		}
		assertTrue(panel.btnCompute.isEnabled());
		assertFalse(panel.btnStop.isEnabled());
	}

	@ParameterizedTest
	@ValueSource(booleans = {false, true})
	void noOrStopEndsWithoutResults(boolean stop) throws Exception {
		if (stop) {
			// while the coverage warning holds the running task
			showing("yes");
			SwingUtilities.invokeAndWait(panel.btnStop::doClick);
		}
		answer(stop ? "yes" : "no");
		waitUntilDone();

		assertNull(group.get("OpenBalances"));
		assertEquals(0, group.getOrdersForResultKey("Portfolio").get(0).MFE);
		assertTrue(panel.btnCompute.isEnabled());
		assertFalse(Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing), "no free-version dialog after a stop");
	}

	/** Until the task's done() has run on the event thread (it starts by saying "Finished"). */
	private void waitUntilDone() throws Exception {
		waitFor(() -> panel.lblProgress.getText().startsWith("Finished"));
		SwingUtilities.invokeAndWait(() -> {});
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) Thread.sleep(20);
		assertTrue(condition.call());
	}

	/** Presses the button ("yes", "no", "ok") of the dialog that shows it, once one does; gives the dialog's texts. */
	private static String answer(String button) throws Exception {
		AbstractButton b = showing(button);
		String texts = texts(SwingUtilities.getWindowAncestor(b));
		SwingUtilities.invokeAndWait(b::doClick);
		return texts;
	}

	/** The button of a showing dialog, once the dialog takes answers. */
	private static AbstractButton showing(String button) throws Exception {
		String text = UIManager.getString("OptionPane." + button + "ButtonText");
		AbstractButton[] found = {null};
		// find() takes the tree lock, so the dialog's "shown" event (JOptionPane clears its answer then) is queued already
		waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && (found[0] = find(w, text)) != null));
		// a modal dialog takes answers once its loop pumps the events (the task shows some off the event thread)
		waitFor(() -> {
			boolean[] inModalLoop = {false};
			SwingUtilities.invokeAndWait(() -> inModalLoop[0] = Arrays.stream(new Throwable().getStackTrace())
					.anyMatch(f -> f.getClassName().startsWith("java.awt.WaitDispatchSupport")));
			return inModalLoop[0];
		});
		return found[0];
	}

	private static AbstractButton find(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton b && text.equals(b.getText())) return b;
			AbstractButton b = child instanceof Container cc ? find(cc, text) : null;
			if (b != null) return b;
		}
		return null;
	}

	private static String texts(Container c) {
		StringBuilder s = new StringBuilder();
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel l) s.append(l.getText()).append('\n');
			if (child instanceof Container cc) s.append(texts(cc));
		}
		return s.toString();
	}
}
