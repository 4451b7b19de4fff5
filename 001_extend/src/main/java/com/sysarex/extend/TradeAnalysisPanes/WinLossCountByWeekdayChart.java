/*
 * Splits the filtered orders into winners and losers by the weekday of a chosen order time and
 * draws paired bars per weekday. computeData fills a 7×2 table, with winners in column 0 and
 * losers in column 1, using the P/L type and the time key from the profile. drawChart labels row i
 * with the inherited dayToString and adds one bar per series. It uses the same weekday index and
 * labels as TradesByWeekdayChart.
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

public class WinLossCountByWeekdayChart extends TradeAnalysisChartPane {
	
	public WinLossCountByWeekdayChart() {
		this.name = L.t("Wins/Losses by weekday");
	}

	@Override
	public JFreeChart drawChart(SQResultsGroup group, SQData profile) {
		
		SQBarChart chart = new SQBarChart();
		
		chart.xLegend = L.t("Wins/Losses / Weekday");
		
		// A null group yields a chart with only the axis legend.
		if (group == null) {
			return chart.render();
		}
		
		// calculate data

		int[][] data = this.computeData(group, profile);
		for (int i = 0; i < data.length; i++) {
			// The series names are the literal strings winners and losers; unlike the axis legend,
			// they are not passed through L.t.
			chart.setValue(data[i][0], "winners", dayToString(i));
			chart.setValue(data[i][1], "losers", dayToString(i));
		}

		chart.setIntegerRangeAxis(true);

		return chart.render();
	}

	private int[][] computeData(SQResultsGroup group, SQData profile) {

		String plType = profile.getString("plType", "$");
		String period = profile.getString("tradePeriod", "openTime");

		// get order list
		SQOrderList orders = this.filterOrders(group, profile);

		// compute data
		int[][] counts = new int[7][2]; // count by days
		for (int i = 0; i < counts.length; i++) {
			counts[i][0] = 0; // winners
			counts[i][1] = 0; // losers
		}

		int day = 0;
		for (Iterator iterator = orders.iterator(); iterator.hasNext();) {
			SQOrder order = (SQOrder) iterator.next();
			// extract target time
			SQTime time = new SQTime(order.getTime(period));
			
			// getDayOfWeekOriginal indexes the rows directly, so it must be 0–6; a value of 3 adds
			// to row 3, which is labelled dayToString(3).
			day = time.getDayOfWeekOriginal();
			// Zero P/L is not above 0, so break-even trades are counted as losers.
			if(order.getPL(plType) > 0d) {
				counts[day][0]++;
			} else {
				counts[day][1]++;
			}
		}
		return counts;
	}
}
