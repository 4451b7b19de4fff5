/*
 * Counts the filtered orders of a results group by the hour of a chosen order time and draws one
 * bar per hour. When a group is present, drawChart asks computeData for a 24-slot histogram.
 * computeData reads the time key from the profile, takes the orders returned by the inherited
 * filterOrders and adds one to the slot for each order's hour.
 */
package com.sysarex.extend.TradeAnalysisPanes;

import com.sysarex.lib.charts.common.SQBarChart;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQData;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.snippets.TradeAnalysisChartPane;
import com.sysarex.lib.time.SQTime;

import java.util.Iterator;

import org.jfree.chart.JFreeChart;

public class TradesByHourChart extends TradeAnalysisChartPane {

	public TradesByHourChart() {
		this.name = L.t("Trades by hour");
	}

	/**
	 * Create chart from data
	 */
	@Override
	public JFreeChart drawChart(SQResultsGroup group, SQData profile) {
		
		SQBarChart chart = new SQBarChart();
		
		chart.xLegend = L.t("Trades / Hour");
		
		// With no group, the chart is still rendered, with the axis legend set but no bars.
		if (group == null) {
			return chart.render();
		}
		
		// calculate data

		int[] data = this.computeData(group, profile);
		for (int i = 0; i < data.length; i++) {
			// The hour index itself is the category, so the bars run from 0 to 23 in array order.
			chart.setValue(data[i], L.t("Trades"), i);
		}

		chart.setIntegerRangeAxis(true);

		return chart.render();
	}

	private int[] computeData(SQResultsGroup group, SQData profile) {

		// Profile key naming which order time to bucket by; when unset it defaults to openTime.
		String period = profile.getString("tradePeriod", "openTime");

		// get order list
		SQOrderList orders = this.filterOrders(group, profile);

		// compute data
		int[] counts = new int[24]; // count by hours
		for (int i = 0; i < counts.length; i++) {
			counts[i] = 0; // clear
		}

		for (Iterator iterator = orders.iterator(); iterator.hasNext();) {
			SQOrder order = (SQOrder) iterator.next();
			// extract target time
			SQTime time = new SQTime(order.getTime(period));
			// getHour is used directly as the index, so it must fall in 0–23, or
			// ArrayIndexOutOfBoundsException is thrown; an order at 14:30 adds one to counts[14].
			counts[time.getHour()]++;
		}
		return counts;
	}
}
