/*
 * Exercises the databank columns on the fixture statement, which is loaded once for the class.
 * Each column is called with the group, the databank name "Results", a direction, a sample and a
 * P/L type. The tests check that every column plugin renders in all three P/L types, how values
 * are formatted and colored, and what a missing sample or missing stat gives. They also check that
 * the note and strategy name columns write back, with a duplicate name refused through a dialog
 * answered via Ui.
 */
package com.sysarex.extend.DatabankColumns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.extend.DatabankActions.Ui;
import com.sysarex.extend.StatValues.StatValuesTest;
import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.databank.DatabanksRegistry;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;
import com.sysarex.lib.results.StatsTypeCombination;

import java.awt.Color;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The databank columns on the loaded statement of StatValuesTest, called as the host calls them:
 * (group, databank name, direction, sample, P/L type).
 */
public class DatabankColumnsTest {

	/**
	 * Shared by all tests. editingNoteAndStrategyName sets its note and adds it to Results, so
	 * tests that run afterwards see those changes.
	 */
	static SQResultsGroup group;

	@BeforeAll
	static void load() throws Exception {
		group = StatValuesTest.loadFixture();
	}

	static String show(DatabankColumn column, String direction, String plType) throws Exception {
		// The sample is fixed at "All"; only the direction and the P/L type vary.
		return column.displayString(group, "Results", direction, "All", plType);
	}

	@Test
	void everyColumnShowsTheLoadedResult() throws Exception {
		List<DatabankColumn> columns = Plugins.create(DatabankColumn.class);
		// 32 is the number of column plugins found, so adding or removing a column changes it.
		assertEquals(32, columns.size());
		for (DatabankColumn column : columns) {
			for (String plType : new String[] {"$", "pips", "%"}) {
				assertNotNull(show(column, "All", plType), column.getName());
				assertNotNull(column.exportString(group, "Results", "All", "All", plType), column.getName());
			}
		}
		NetProfit netProfit = new NetProfit();
		// The net profit of 800 has a $ prefix in the display string and none in the export. As a
		// positive value it is colored (0, 128, 0).
		assertEquals("$ 800.00", show(netProfit, "All", "$"));
		assertEquals("800.00", netProfit.exportString(group, "Results", "All", "All", "$"));
		assertEquals(new Color(0, 128, 0), netProfit.getColorByValue(group, "Results", "All", "All", "$"));
		// An unknown sample throws instead of showing an empty value.
		assertThrows(StatsMissingException.class, () -> netProfit.displayString(group, "Results", "All", "NoSuchSample", "$"));
	}

	@Test
	void drawdownKeyFollowsThePlType() throws Exception {
		Drawdown drawdown = new Drawdown();
		// One column reads a different drawdown per P/L type: money, percent or pips.
		assertEquals("$ 400.00", show(drawdown, "All", "$"));
		assertEquals("3.77 %", show(drawdown, "All", "%"));
		assertEquals("40.00 pips", show(drawdown, "All", "pips"));
	}

	@Test
	void calmarRatioWithoutItsValueIsZero() throws Exception {
		SQResult result = new SQResult();
		result.setStats(new StatsTypeCombination("All", "$", "All"), new SQStats());
		SQResultsGroup noCalmar = new SQResultsGroup();
		noCalmar.addResult("Portfolio", result);
		// A group whose only Portfolio stats are empty shows 0.00 for CalmarRatio instead of
		// failing.
		assertEquals("0.00", new CalmarRatio().displayString(noCalmar, "Results", "All", "All", "$"));
	}

	@Test
	void winLossRatioIsFound() throws Exception {
		WinLossRatio ratio = new WinLossRatio();
		assertEquals("1.00", show(ratio, "All", "$"));
		// Long: +500, 0, -400, +600
		assertEquals("1.00", show(ratio, "Long", "$"));
	}

	@Test
	void symbolsAndTimeframe() throws Exception {
		// Symbols are joined with commas in result key order, Portfolio included.
		assertEquals("EURUSD,GBPUSD,Portfolio", show(new Symbol(), "All", "$"));
		// With no Timeframe setting the column shows "unknown". 60 on every key gives H1, and one
		// differing key (240 on GBPUSD) gives "multiple".
		assertEquals("unknown", show(new TimeFrame(), "All", "$"));
		SQResultsGroup g = StatValuesTest.loadFixture();
		for (String key : g.getResultKeysList()) g.getResult(key).getSettings().set("Timeframe", 60);
		assertEquals("H1", new TimeFrame().displayString(g, "Results", "All", "All", "$"));
		g.getResult("GBPUSD").getSettings().set("Timeframe", 240);
		assertEquals("multiple", new TimeFrame().displayString(g, "Results", "All", "All", "$"));
	}

	@Test
	void editingNoteAndStrategyName() throws Exception {
		Note note = new Note();
		assertTrue(note.setValue(group, "checked", "Results", "All"));
		assertEquals("checked", show(note, "All", "$"));

		SQResultsGroup other = StatValuesTest.loadFixture();
		// Both groups go into Results so that StrategyName can check the other names there for
		// duplicates.
		DatabanksRegistry.get("Results").add(group);
		DatabanksRegistry.get("Results").add(other);
		StrategyName name = new StrategyName();
		assertTrue(name.setValue(other, "Other", "All", "Results"));
		assertEquals("Other", name.displayString(other, "Results", "All", "All", "$"));
		// its own name again is no duplicate
		assertTrue(name.setValue(other, "Other", "All", "Results"));

		// on the event thread, as the table's editor calls it
		CompletableFuture<Boolean> taken = new CompletableFuture<>();
		// Run on the event thread because a refusal shows a modal dialog. The test thread presses
		// its OK meanwhile.
		SwingUtilities.invokeLater(() -> taken.complete(name.setValue(group, "Other", "All", "Results")));
		Ui.press("Duplicate Strategy name", "OK");
		// The duplicate is refused with false, and group keeps its name "statement".
		assertFalse(taken.get(20, TimeUnit.SECONDS));
		assertEquals("statement", show(name, "All", "$"));
	}
}
