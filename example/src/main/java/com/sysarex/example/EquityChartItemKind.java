package com.sysarex.example;

import com.sysarex.gui.charts.equitychart.SQEquityChart;
import com.sysarex.gui.components.controls.SQToolbarComboBox;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.plugin.Analyzer.AnalyzerToolbarPanel;
import com.sysarex.plugin.ChartItem.EquityChartItem;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Map;

import net.xeoh.plugins.base.annotations.PluginImplementation;

import org.jfree.chart.ChartUtils;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;

/**
 * Equity chart item: draws the Portfolio's equity chart (trades and balance orders by close time, from
 * the initial deposit) with every chart item, the host's way: each item puts its controls on the
 * toolbar, Key=Value selects the item of the toolbar combo box named Key, then each item draws.
 * xAxis=time|trades (default trades). Writes equity.png and prints the sub-charts drawn.
 */
class EquityChartItemKind implements RunCommand.Kind<EquityChartItem> {

	public Class<EquityChartItem> base() {
		return EquityChartItem.class;
	}

	public void run(EquityChartItem named, SQResultsGroup group, Map<String, String> params) throws Exception {
		String xAxisType = params.getOrDefault("xAxis", "trades").equals("time") ? "xAxisTime" : "xAxisTrades";
		SQOrderList orders = group.getOrdersWithBalanceOrders("Portfolio");
		SQEquityChart chart = new SQEquityChart(orders, group.getResult("Portfolio").getSettings().getDouble("InitialDeposit"), xAxisType, Color.BLUE, "Equity");

		List<EquityChartItem> items = Plugins.create(EquityChartItem.class);
		items.removeIf(item -> !item.getClass().isAnnotationPresent(PluginImplementation.class));
		AnalyzerToolbarPanel toolbar = new AnalyzerToolbarPanel();
		for (EquityChartItem item : items) item.addControlComponents(toolbar);
		for (Component c : toolbar.getComponents()) {
			if (!(c instanceof SQToolbarComboBox combo) || !params.containsKey(combo.getActionCommand())) continue;
			combo.setSelectedItem(params.get(combo.getActionCommand()));
			if (!combo.getSelected().equals(params.get(combo.getActionCommand()))) throw new IllegalArgumentException(combo.getActionCommand() + " has no item " + params.get(combo.getActionCommand()));
		}
		for (EquityChartItem item : items) item.draw(group, orders, "#0000FF", "Blue", "Equity", xAxisType, chart);

		ChartUtils.saveChartAsPNG(new File("equity.png"), chart.getChart(), 1000, 700);
		List<XYPlot> plots = ((CombinedDomainXYPlot) chart.getChart().getPlot()).getSubplots();
		System.out.println("equity.png: equity of " + orders.size() + " orders (" + xAxisType + ")");
		for (XYPlot plot : plots.subList(1, plots.size())) {
			StringBuilder bars = new StringBuilder();
			for (int i = 0; i < plot.getDataset().getItemCount(0); i++) bars.append(" ").append(plot.getDataset().getYValue(0, i));
			System.out.println("  sub-chart " + plot.getRangeAxis().getLabel() + ":" + bars);
		}
	}
}
