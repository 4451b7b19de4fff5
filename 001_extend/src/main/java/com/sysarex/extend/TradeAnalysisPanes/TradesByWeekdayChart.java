/*
 * Counts the filtered orders by the weekday of a chosen order time and draws one bar per weekday.
 * drawChart renders an empty chart when there is no group. Otherwise it labels each of the seven
 * counts with the inherited dayToString. computeData picks the order time from the profile and
 * tallies the orders that filterOrders returns.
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

public class TradesByWeekdayChart extends TradeAnalysisChartPane {

	public TradesByWeekdayChart() {
		this.name = L.t("Trades by weekday");
	}
	
	@Override
	public JFreeChart drawChart(SQResultsGroup group, SQData profile) {
		
		SQBarChart chart = new SQBarChart();
		
		chart.xLegend = L.t("Trades / Weekday");
		
		if (group == null) {
			return chart.render();
		}
		
		int[] data = this.computeData(group, profile);
		for (int i = 0; i < data.length; i++) {
			// Index i is both the slot that computeData filled and the argument to dayToString, so
			// the two must agree on which weekday is 0.
			chart.setValue(data[i], L.t("Trades"), dayToString(i));
		}

		chart.setIntegerRangeAxis(true);

		return chart.render();
	}

	private int[] computeData(SQResultsGroup group, SQData profile) {

		// Same profile key and default (openTime) as the other panes, so they all bucket by the
		// same order time.
		String period = profile.getString("tradePeriod", "openTime");

		// get order list
		SQOrderList orders = this.filterOrders(group, profile);

		// compute data
		int[] counts = new int[7]; // count by weekday
		for (int i = 0; i < counts.length; i++) {
			counts[i] = 0; // clear
		}

		for (Iterator iterator = orders.iterator(); iterator.hasNext();) {
			SQOrder order = (SQOrder) iterator.next();
			// extract target time
			SQTime time = new SQTime(order.getTime(period));
			// The weekday value indexes the 7-slot array directly, so it must lie in 0–6; any
			// other value throws ArrayIndexOutOfBoundsException.
			counts[time.getDayOfWeekOriginal()]++;
		}
		return counts;
	}
}
