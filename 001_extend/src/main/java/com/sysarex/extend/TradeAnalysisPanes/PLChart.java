/*
 * Counts the orders that filterOrders keeps for the given filters into a two-slice Profit/Loss pie
 * chart. When there is no results group, drawChart renders an empty chart; otherwise it plots the
 * win and loss counts from computeData.
 */
package com.sysarex.extend.TradeAnalysisPanes;

import com.sysarex.lib.charts.common.SQPieChart;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQData;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.snippets.TradeAnalysisChartPane;

import org.jfree.chart.JFreeChart;

public class PLChart extends TradeAnalysisChartPane {

	public PLChart() {
		super();
		name = L.t("Profit/Loss"); 
	}
	
	//======================================================================
	//	draw chart
	//======================================================================
	public JFreeChart drawChart(SQResultsGroup resultsGroup, SQData filters) {
		SQPieChart pieChart = new SQPieChart();
		
		if(resultsGroup == null)
			return pieChart.render();
		
		// v[0] holds the number of winning orders and v[1] the number of losing ones.
		int v[] = computeData(resultsGroup, filters);
		
		pieChart.setValue(L.t("Profit"), v[0]);
		pieChart.setValue(L.t("Loss"), v[1]);
				
		return pieChart.render();		
	}

	//======================================================================
	//	compute data
	//======================================================================
	private int[] computeData(SQResultsGroup resultsGroup, SQData filters) {
		
		// The P/L type falls back to "$" when the filters hold no plType entry.
		String plType = filters.getString("plType", "$");
		
		SQOrderList orderList = filterOrders(resultsGroup, filters);
	
		int[] numbers = new int[2]; 
		
		for(int i=0; i<numbers.length; i++)
			numbers[i] = 0;
		
		for (SQOrder order : orderList) {
			double pl = order.getPL(plType);
						
			// Zero P/L counts as profit, so P/L values of +5, 0 and -3 give Profit 2 and Loss 1,
			// and the two counts always add up to the number of filtered orders.
			if(pl >= 0)
				numbers[0]++;
			else
				numbers[1]++;
		}
		
		return numbers;
	}

}
