package com.sysarex.example;

import com.sysarex.lib.results.SQData;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.snippets.TradeAnalysisChartPane;

import java.io.File;
import java.util.Map;

import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;

/**
 * A trade analysis chart: drawn with the parameters as its filters (plType, tradePeriod, direction,
 * Result) and saved as PLUGIN.png. With no such result the host hands the pane no group: an empty chart.
 */
class TradeAnalysisChartKind implements RunCommand.Kind<TradeAnalysisChartPane> {

	public Class<TradeAnalysisChartPane> base() {
		return TradeAnalysisChartPane.class;
	}

	public void run(TradeAnalysisChartPane pane, SQResultsGroup group, Map<String, String> params) throws Exception {
		SQData filters = new SQData();
		params.forEach(filters::set);
		boolean found = group.getResult(filters.getString("Result", "Portfolio")) != null;
		JFreeChart chart = pane.drawChart(found ? group : null, filters);
		chart.setTitle(pane.name);
		File png = new File(pane.getClass().getSimpleName() + ".png");
		ChartUtils.saveChartAsPNG(png, chart, 800, 500);
		System.out.println(pane.name + (found ? "" : " (no result)") + ": " + png);
	}
}
