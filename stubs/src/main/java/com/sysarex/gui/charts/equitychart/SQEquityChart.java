// Host stand-in (not the real host application): the equity chart, an equity line with the chart items' sub-charts below it.
package com.sysarex.gui.charts.equitychart;

import com.sysarex.gui.charts.equitychart.renderers.SQChartBarRenderer;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

import java.awt.Color;
import java.util.ArrayList;
import java.util.TimeZone;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The equity line: the start balance plus each order's P/L, at the order's close time ("xAxisTime", in
 * UTC like SQTime) or at its 1-based number. Sub-charts share the x axis; the line's plot weighs 80.
 */
public class SQEquityChart {
	private final CombinedDomainXYPlot plot;
	private final JFreeChart chart;

	public SQEquityChart(SQOrderList orders, double startBalance, String xAxisType, Color lineColor, String lineName) {
		boolean time = xAxisType.equals("xAxisTime");
		ValueAxis xAxis;
		if (time) {
			DateAxis dateAxis = new DateAxis();
			dateAxis.setTimeZone(TimeZone.getTimeZone("UTC"));
			xAxis = dateAxis;
		} else {
			xAxis = new NumberAxis("Trade");
		}
		plot = new CombinedDomainXYPlot(xAxis);

		XYSeries equity = new XYSeries(lineName, true, true);
		double value = startBalance;
		int index = 1;
		for (SQOrder o : orders) {
			value += o.PL;
			equity.add(time ? o.CloseTime : index++, value);
		}
		NumberAxis yAxis = new NumberAxis(lineName);
		yAxis.setAutoRangeIncludesZero(false);
		XYLineAndShapeRenderer line = new XYLineAndShapeRenderer(true, false);
		line.setSeriesPaint(0, lineColor);
		plot.add(new XYPlot(new XYSeriesCollection(equity), null, yAxis, line), 80);
		chart = new JFreeChart(plot);
	}

	/** A bar sub-chart below the line; data may come in any x order. */
	public void addSubChart(int weight, String title, SQChartBarRenderer renderer, ArrayList<ChartData> data) {
		XYSeries series = new XYSeries(title, true, true);
		for (ChartData d : data) series.add(d.xValue, d.yValue);
		plot.add(new XYPlot(new XYSeriesCollection(series), null, new NumberAxis(title), renderer), weight);
	}

	public JFreeChart getChart() {
		return chart;
	}
}
