/*
 * Draws each trade analysis pane for a four-trade statement and reads the plotted numbers back out
 * of the JFreeChart datasets: pie plots for the P/L charts, category plots for the rest. Filters
 * such as direction, plType and tradePeriod are passed as SQData pairs. The tests also pin how a
 * zero trade is counted: as a profit in the pie charts but as a loser in the win/loss bar charts.
 * They also check that every pane draws an empty chart for a null group.
 */
package com.sysarex.extend.TradeAnalysisPanes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.extend.Fixtures;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQData;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.snippets.TradeAnalysisChartPane;

import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The 11 panes on a loaded statement (UTC times, opened / closed, P/L in $ and pips):
 * EURUSD buy Fri 5 Mar 09:30 / 5 Mar, +100 (10 pips); EURUSD sell Fri 5 Mar 14:10 / 1 Apr, -40;
 * GBPUSD buy Mon 12 Apr 14:20 / 13 Apr, +30; GBPUSD sell Tue 13 Apr 09:05 / 13 Apr, 0.
 */
public class TradeAnalysisPanesTest {

	/**
	 * Loaded once for the class and only read.
	 */
	static SQResultsGroup group;

	@BeforeAll
	static void load() throws Exception {
		group = Fixtures.load("/trade_analysis.htm");
	}

	/** The chart the pane draws for the group and the filters, given as key, value, key, value... */
	static JFreeChart draw(TradeAnalysisChartPane pane, String... filters) {
		SQData data = new SQData();
		// Filters must come in key, value pairs, read two at a time.
		for (int i = 0; i < filters.length; i += 2) data.set(filters[i], filters[i + 1]);
		return pane.drawChart(group, data);
	}

	static CategoryDataset bars(TradeAnalysisChartPane pane, String... filters) {
		// Casts the plot, so it fits only panes that draw a category plot; pie does the same for
		// pie plots.
		return ((CategoryPlot) draw(pane, filters).getPlot()).getDataset();
	}

	@SuppressWarnings("unchecked")
	static PieDataset<String> pie(TradeAnalysisChartPane pane, String... filters) {
		return ((PiePlot<String>) draw(pane, filters).getPlot()).getDataset();
	}

	@Test
	void plChartCountsAZeroTradeAsProfit() {
		PieDataset<String> d = pie(new PLChart());
		// +100, +30 and 0 are profits; -40 is the one loss.
		assertEquals(3, d.getValue("Profit").intValue());
		assertEquals(1, d.getValue("Loss").intValue());
	}

	@Test
	void plShortChartCountsTheShortTradesOnly() {
		for (String direction : new String[] {"All", "Short"}) {
			PieDataset<String> d = pie(new PLShortChart(), "direction", direction);
			// The short trades are -40 and 0, and All gives the same counts.
			assertEquals(1, d.getValue("Profit").intValue(), direction);
			assertEquals(1, d.getValue("Loss").intValue(), direction);
		}
	}

	@Test
	void plByDaySumsTheTradesOfADayOnItsOneBasedDay() {
		CategoryDataset d = bars(new PLbyDayChart());
		// Both EURUSD trades opened on day 5: +100 - 40 = 60; day 12 holds the +30.
		assertEquals(60.0, d.getValue("P/L", 5).doubleValue(), 1e-9);
		assertEquals(30.0, d.getValue("P/L", 12).doubleValue(), 1e-9);
		// One column for each day, 1 to 31.
		assertEquals(31, d.getColumnCount());
	}

	@Test
	void plByHourInPips() {
		CategoryDataset d = bars(new PLbyHourChart(), "plType", "pips");
		assertEquals(10.0, d.getValue("P/L", 9).doubleValue(), 1e-9);
		// The 09:30 buy gives 10 pips; the 14:10 sell and the 14:20 buy add up to -1 pip.
		assertEquals(-1.0, d.getValue("P/L", 14).doubleValue(), 1e-9);
	}

	@Test
	void plByMonthByCloseTimeOnZeroBasedMonths() {
		CategoryDataset d = bars(new PLbyMonthChart(), "tradePeriod", "closeTime");
		assertEquals(100.0, d.getValue("P/L", "Mar").doubleValue(), 1e-9);
		// By close: March is +100, April is -40 + 30 + 0.
		assertEquals(-10.0, d.getValue("P/L", "Apr").doubleValue(), 1e-9);
	}

	@Test
	void plByWeekday() {
		CategoryDataset d = bars(new PLbyWeekdayChart());
		assertEquals(60.0, d.getValue("P/L", "Fri").doubleValue(), 1e-9);
		assertEquals(30.0, d.getValue("P/L", "Mon").doubleValue(), 1e-9);
		// Days with no trades are still columns, at 0.
		assertEquals(0.0, d.getValue("P/L", "Sun").doubleValue(), 1e-9);
	}

	@Test
	void tradesByHourOfTheLongTrades() {
		CategoryDataset d = bars(new TradesByHourChart(), "direction", "Long");
		assertEquals(1, d.getValue("Trades", 9).intValue());
		// The long trades opened at 09:30 and 14:20.
		assertEquals(1, d.getValue("Trades", 14).intValue());
	}

	@Test
	void tradesByWeekday() {
		CategoryDataset d = bars(new TradesByWeekdayChart());
		// Both trades of Friday 5 March.
		assertEquals(2, d.getValue("Trades", "Fri").intValue());
		assertEquals(1, d.getValue("Trades", "Tue").intValue());
	}

	@Test
	void winLossCountByDayCountsAZeroTradeAsLoser() {
		CategoryDataset d = bars(new WinLossCountByDayChart());
		assertEquals(1, d.getValue("winners", 5).intValue());
		assertEquals(1, d.getValue("losers", 5).intValue());
		assertEquals(0, d.getValue("winners", 13).intValue());
		// The 0 trade opened on the 13th is counted as a loser.
		assertEquals(1, d.getValue("losers", 13).intValue());
	}

	@Test
	void winLossCountByMonthByCloseTime() {
		CategoryDataset d = bars(new WinLossCountByMonthChart(), "tradePeriod", "closeTime");
		assertEquals(1, d.getValue("winners", "Mar").intValue());
		assertEquals(1, d.getValue("winners", "Apr").intValue());
		// April closes +30 against -40 and 0.
		assertEquals(2, d.getValue("losers", "Apr").intValue());
	}

	@Test
	void winLossCountByWeekday() {
		CategoryDataset d = bars(new WinLossCountByWeekdayChart());
		assertEquals(1, d.getValue("winners", "Mon").intValue());
		assertEquals(1, d.getValue("losers", "Tue").intValue());
	}

	@Test
	void everyPaneDrawsAnEmptyChartWithoutResults() throws Exception {
		List<TradeAnalysisChartPane> panes = Plugins.create(TradeAnalysisChartPane.class);
		// Eleven panes are found as plugins.
		assertEquals(11, panes.size());
		for (TradeAnalysisChartPane pane : panes) {
			// A null group with empty filters.
			JFreeChart empty = pane.drawChart(null, new SQData());
			if (empty.getPlot() instanceof PiePlot)
				assertEquals(0, ((PiePlot<?>) empty.getPlot()).getDataset().getItemCount(), pane.name);
			else
				assertEquals(0, ((CategoryPlot) empty.getPlot()).getDataset().getRowCount(), pane.name);
		}
	}
}
