/*
 * Sums the P/L of the filtered orders into seven weekday buckets and draws them as a bar chart
 * labelled by dayToString. drawChart returns an empty chart when there is no results group.
 * Otherwise it plots the totals from computeData, which reads from the filters which order time to
 * bucket by (tradePeriod, default openTime) and which P/L type to sum (plType, default $).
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

import org.jfree.chart.JFreeChart;

public class PLbyWeekdayChart extends TradeAnalysisChartPane {

	public PLbyWeekdayChart() {
		super();
		name = L.t("P/L by weekday"); 
	}

	//======================================================================
	//	draw chart
	//======================================================================
	public JFreeChart drawChart(SQResultsGroup resultsGroup, SQData filters) {
		SQBarChart barChart = new SQBarChart();
		barChart.xLegend = L.t("P/L / Weekday");
		
		if(resultsGroup == null)
			return barChart.render();
		
		double v[] = computeData(resultsGroup, filters);
		
		for(int i=0; i<v.length; i++) {
			// dayToString receives the slot index 0 to 6, the same index computeData fills from
			// getDayOfWeekOriginal().
			barChart.setValue(v[i], L.t("P/L"), dayToString(i));
		}
		
		barChart.invertIfNegative(true);
		
		return barChart.render();
	}
	
	//======================================================================
	//	compute data
	//======================================================================
	private double[] computeData(SQResultsGroup resultsGroup, SQData filters) {
		
		String tradePeriod = filters.getString("tradePeriod", "openTime"); 
		String plType = filters.getString("plType", "$");
		
		SQOrderList orderList = filterOrders(resultsGroup, filters);
		
		double[] numbers = new double[7]; 
		
		for(int i=0; i<numbers.length; i++)
			numbers[i] = 0;
		
		for (SQOrder order : orderList) {
			SQTime time = new SQTime(order.getTime(tradePeriod));
			double pl = order.getPL(plType);
			
			// The weekday value indexes the seven slots directly, so it must lie between 0 and 6.
			// Orders on the same weekday accumulate, so P/L values of 3 and 4 on that day give a
			// bar of 7.
			numbers[time.getDayOfWeekOriginal()] += pl;
		}

		return numbers;
	}
	
}
