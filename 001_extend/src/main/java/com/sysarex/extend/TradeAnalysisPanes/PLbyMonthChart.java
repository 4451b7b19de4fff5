/*
 * Sums the P/L of the filtered orders into twelve month buckets and draws them as a bar chart
 * labelled by month name. drawChart returns an empty chart when there is no results group.
 * Otherwise it plots the totals from computeData, which picks the order time (tradePeriod, default
 * openTime) and P/L type (plType, default $) from the filters.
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

public class PLbyMonthChart extends TradeAnalysisChartPane {
	
	public PLbyMonthChart() {
		super();
		name = L.t("P/L by month"); 
	}

	//======================================================================
	//	draw chart
	//======================================================================
	public JFreeChart drawChart(SQResultsGroup resultsGroup, SQData filters) {
		SQBarChart barChart = new SQBarChart();
		barChart.xLegend = L.t("P/L / Month");
		
		if(resultsGroup == null)
			return barChart.render();
		
		double v[] = computeData(resultsGroup, filters);
		
		for(int i=0; i<v.length; i++) {
			// monthToString receives the slot index 0 to 11, the same index computeData fills from
			// getMonth().
			barChart.setValue(v[i], L.t("P/L"), monthToString(i));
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
		
		double[] numbers = new double[12]; 
		
		for(int i=0; i<numbers.length; i++)
			numbers[i] = 0;

		for (SQOrder order : orderList) {
			SQTime time = new SQTime(order.getTime(tradePeriod));
			double pl = order.getPL(plType);
			
			// getMonth() is used directly as the index into the twelve slots, so it must return 0
			// to 11. For example, two orders in the month at slot 0 with P/L -20 and 5 leave
			// numbers[0] at -15.
			numbers[time.getMonth()] += pl;
		}
		
		return numbers;
	}

}
