/*
 * Splits the filtered orders into winners and losers by the day of month of a chosen order time
 * and draws paired bars for days 1 to 31. computeData reads the P/L type and the time key from the
 * profile. It fills a 31×2 table with winners in column 0 and losers in column 1. drawChart turns
 * each row into a winners bar and a losers bar.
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

public class WinLossCountByDayChart extends TradeAnalysisChartPane {
	
	public WinLossCountByDayChart() {
		this.name = L.t("Wins/Losses by day");
	}

	@Override
	public JFreeChart drawChart(SQResultsGroup group, SQData profile) {
		
		SQBarChart chart = new SQBarChart();
		
		chart.xLegend = L.t("Wins/Losses / Day");
		
		if (group == null) {
			return chart.render();
		}
		
		int[][] data = this.computeData(group, profile);
		// All 31 rows are charted every time, so days that no order falls on show as zero bars.
		for (int i = 0; i < data.length; i++) {
			// Row i holds day i+1, so adding one restores the calendar day as the label; row 0
			// shows as day 1.
			chart.setValue(data[i][0], "winners", i+1);
			chart.setValue(data[i][1], "losers", i+1);
		}

		chart.setIntegerRangeAxis(true);

		return chart.render();
	}

	private int[][] computeData(SQResultsGroup group, SQData profile) {

		// Selects which P/L figure decides win or loss; the default is "$".
		String plType = profile.getString("plType", "$");
		String period = profile.getString("tradePeriod", "openTime");

		// get order list
		SQOrderList orders = this.filterOrders(group, profile);

		// compute data
		int[][] counts = new int[31][2]; // max count by days
		for (int i = 0; i < counts.length; i++) {
			counts[i][0] = 0; // winners
			counts[i][1] = 0; // losers
		}

		int day = 0;
		for (Iterator iterator = orders.iterator(); iterator.hasNext();) {
			SQOrder order = (SQOrder) iterator.next();
			// extract target time
			SQTime time = new SQTime(order.getTime(period));
			day = time.getDay();
			// Only a strictly positive P/L is a win, so break-even trades are counted as losers.
			if (order.getPL(plType) > 0d) {
				// getDay is treated as 1-based, so day 1 lands in row 0 and day 31 in row 30; a
				// value of 0 would throw.
				counts[day-1][0]++;
			} else {
				counts[day-1][1]++;
			}
		}
		return counts;
	}
}
