/*
 * Sums the P/L of the filtered orders into 24 hour-of-day buckets and draws them as a bar chart.
 * drawChart renders an empty chart when there is no results group. Otherwise it plots the totals
 * from computeData, which reads from the filters the order time to use (tradePeriod, default
 * openTime) and the P/L type (plType, default $).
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

public class PLbyHourChart extends TradeAnalysisChartPane {
	
	public PLbyHourChart() {
		super();
		name = L.t("P/L by hour"); 
	}
	
	//======================================================================
	//	draw chart
	//======================================================================
	public JFreeChart drawChart(SQResultsGroup resultsGroup, SQData filters) {
		SQBarChart barChart = new SQBarChart();
		barChart.xLegend = L.t("P/L / Hour");
		
		if(resultsGroup == null)
			return barChart.render();
		
		double v[] = computeData(resultsGroup, filters);
		
		for(int i=0; i<v.length; i++) {
			// The categories are the bucket indexes 0 to 23 themselves, with no offset, so each
			// bar is labelled with its hour.
			barChart.setValue(v[i], L.t("P/L"), i);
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
		
		double[] numbers = new double[24]; 
		
		for(int i=0; i<numbers.length; i++)
			numbers[i] = 0;
		
		for (SQOrder order : orderList) {
			SQTime time = new SQTime(order.getTime(tradePeriod));
			double pl = order.getPL(plType);
			
			// getHour() indexes the array directly, so it must fall between 0 and 23. For example,
			// an order whose chosen time is in hour 14 with P/L 7 adds 7 to numbers[14], and later
			// orders in that hour add to the same slot.
			numbers[time.getHour()] += pl;
		}

		return numbers;
	}
	
}
