package com.sysarex.extend.TradeAnalysisPanes;

import com.sysarex.lib.charts.common.SQPieChart;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQData;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.snippets.TradeAnalysisChartPane;

import org.jfree.chart.JFreeChart;

/**
 * Win/loss count of the short trades among those that filterOrders returns for the given filters.
 */
public class PLShortChart extends TradeAnalysisChartPane {
	
	public PLShortChart() {
		super();
		name = L.t("Short Profit/Loss"); 
	}
	
	//======================================================================
	//	draw chart
	//======================================================================
	public JFreeChart drawChart(SQResultsGroup resultsGroup, SQData filters) {
		SQPieChart pieChart = new SQPieChart();
		
		// With no results an empty pie is returned and filters is never read.
		if(resultsGroup == null)
			return pieChart.render();
		
		int v[] = computeData(resultsGroup, filters);
		
		pieChart.setValue(L.t("Profit"), v[0]);
		pieChart.setValue(L.t("Loss"), v[1]);
				
		return pieChart.render();		
	}

	//======================================================================
	//	compute data
	//======================================================================
	private int[] computeData(SQResultsGroup resultsGroup, SQData filters) {
		
		String plType = filters.getString("plType", "$");
		
		SQOrderList orderList = filterOrders(resultsGroup, filters);
	
		int[] numbers = new int[2]; 
		
		for(int i=0; i<numbers.length; i++)
			numbers[i] = 0;
		
		for (SQOrder order : orderList) {
			if(order.isLong())
				continue;
			double pl = order.getPL(plType);
						
			// Zero P/L falls into the Profit slot, so v[0] + v[1] always equals the number of
			// filtered short orders.
			if(pl >= 0)
				numbers[0]++;
			else
				numbers[1]++;
		}
		
		return numbers;
	}
	
}
