// Host stand-in (not the real host application): a pie chart over JFreeChart.
package com.sysarex.lib.charts.common;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

public class SQPieChart {
	private final DefaultPieDataset<String> dataset = new DefaultPieDataset<>();

	public void setValue(String key, double value) {
		dataset.setValue(key, value);
	}

	public JFreeChart render() {
		return ChartFactory.createPieChart(null, dataset);
	}
}
