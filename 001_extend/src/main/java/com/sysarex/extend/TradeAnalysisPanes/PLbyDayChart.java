/*
 * Sums the P/L of the filtered orders per day of the month and draws the sums as a 31-bar chart.
 * When there is no results group, drawChart renders an empty chart and never reads the filters;
 * otherwise computeData supplies the totals. computeData takes from the filters which order time
 * to bucket by (tradePeriod, default openTime) and which P/L type to sum (plType, default $).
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

import java.awt.Font;

import org.jfree.chart.JFreeChart;

public class PLbyDayChart extends TradeAnalysisChartPane {
	
	public PLbyDayChart() {
		super();
		name = L.t("P/L by day"); 
	}	
	
	//======================================================================
	//	draw chart
	//======================================================================
	public JFreeChart drawChart(SQResultsGroup resultsGroup, SQData filters) {
		SQBarChart barChart = new SQBarChart();
		barChart.xLegend = L.t("Trades / Day");
		
		if(resultsGroup == null)
			return barChart.render();
		
		double v[] = computeData(resultsGroup, filters);
		
		for(int i=0; i<v.length; i++) {
			// Slot i holds day i+1, so the category label is shifted up by one to show the
			// calendar day.
			barChart.setValue(v[i], L.t("P/L"), i+1);
		}
		
		// Thirty-one labels share the axis, so they are set in an 8-point font.
		barChart.setDomainAxisLabelFont(new Font("Arial Unicode MS", Font.PLAIN, 8));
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
		
		double[] numbers = new double[31]; 
		
		for(int i=0; i<numbers.length; i++)
			numbers[i] = 0;
		
		for (SQOrder order : orderList) {
			SQTime time = new SQTime(order.getTime(tradePeriod));
			double pl = order.getPL(plType);
			
			// Day 1 goes to slot 0, which assumes getDay() runs from 1 to 31. For example, two
			// orders on day 3 with P/L 10 and -4 leave numbers[2] at 6, which is drawn under label
			// 3.
			numbers[time.getDay()-1] += pl;
		}

		return numbers;
	}
	
}
