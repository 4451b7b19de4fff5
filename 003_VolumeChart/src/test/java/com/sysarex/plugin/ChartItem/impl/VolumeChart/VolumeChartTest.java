/*
 * Checks that VolumeChart adds a second subplot of trade sizes to an equity chart, depending on
 * the toolbar's "Volume" mode and the x-axis type. Each case loads the statement, picks the mode
 * in the combo box the item placed on the toolbar, and draws onto a fresh SQEquityChart. It then
 * renders the second subplot's points as "x:y" text, or as an empty string when there is none.
 */
package com.sysarex.plugin.ChartItem.impl.VolumeChart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.gui.charts.equitychart.SQEquityChart;
import com.sysarex.gui.components.controls.SQToolbarComboBox;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.plugin.Analyzer.AnalyzerToolbarPanel;

import java.awt.Color;
import java.awt.Component;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Sizes 1.0 and 0.5 closing together on 05.01.2021 12:00, and 1.5 closing on 04.01.2021 18:00. */
class VolumeChartTest {

	/**
	 * On the trades axis x is the trade number 1 to 3; on the time axis the sizes closing together
	 * are summed, 1.0 + 0.5 = 1.5.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"Off  | xAxisTrades | ''",
			"Auto | xAxisTrades | 1:1.0 2:0.5 3:1.5",
			// summed per close time, both bars 1.5: nothing to show
			"Auto | xAxisTime   | ''",
			"On   | xAxisTime   | 2021-01-04T18:00:00Z:1.5 2021-01-05T12:00:00Z:1.5"})
	void drawsTheVolumeSubChart(String mode, String xAxisType, String expectedBars) throws Exception {
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", "src/test/resources/statement.htm");
		SQOrderList orders = group.getOrdersForResultKey("Portfolio");

		VolumeChart item = new VolumeChart();
		AnalyzerToolbarPanel toolbar = new AnalyzerToolbarPanel();
		// The item must put its controls on the toolbar before a mode can be chosen; the combo box
		// is found by its "Volume" action command.
		item.addControlComponents(toolbar);
		for (Component c : toolbar.getComponents()) {
			if (c instanceof SQToolbarComboBox combo && combo.getActionCommand().equals("Volume")) combo.setSelectedItem(mode);
		}
		SQEquityChart chart = new SQEquityChart(orders, 10000, xAxisType, Color.BLUE, "Equity");
		item.draw(group, orders, "#0000FF", "Blue", "Equity", xAxisType, chart);

		List<String> bars = new ArrayList<>();
		List<XYPlot> plots = ((CombinedDomainXYPlot) chart.getChart().getPlot()).getSubplots();
		// With only the equity subplot, bars stays empty and matches the '' cases.
		if (plots.size() > 1) {
			XYDataset volume = plots.get(1).getDataset();
			for (int i = 0; i < volume.getItemCount(0); i++) {
				long x = volume.getX(0, i).longValue();
				// Time values are printed as UTC instants so they compare with the ISO strings in
				// the cases.
				bars.add((xAxisType.equals("xAxisTime") ? Instant.ofEpochMilli(x).toString() : String.valueOf(x)) + ":" + volume.getYValue(0, i));
			}
		}
		assertEquals(expectedBars, String.join(" ", bars));
	}
}
