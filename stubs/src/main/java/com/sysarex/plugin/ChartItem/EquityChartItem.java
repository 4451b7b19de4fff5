// Host stand-in (not the real host application): base of the equity-chart add-ons (@PluginImplementation subclasses).
package com.sysarex.plugin.ChartItem;

import com.sysarex.gui.charts.equitychart.SQEquityChart;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.plugin.Analyzer.AnalyzerToolbarPanel;

/** The host calls addControlComponents once, then draw each time the chart is drawn. */
public abstract class EquityChartItem {

	public abstract void addControlComponents(AnalyzerToolbarPanel toolbar);

	/** xAxisType "xAxisTime" for the time axis; anything else is the trade-number axis. */
	public abstract void draw(SQResultsGroup result, SQOrderList list, String line_color_hex, String line_color_name, String line_string, String xAxisType, SQEquityChart equityChart);
}
