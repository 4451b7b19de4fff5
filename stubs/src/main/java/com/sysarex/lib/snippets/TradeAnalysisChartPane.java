// Host stand-in (not the real host application): the base of the trade analysis chart panes.
package com.sysarex.lib.snippets;

import com.sysarex.core.stats.StatsComputer;
import com.sysarex.lib.results.SQData;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;

import org.jfree.chart.JFreeChart;

/**
 * A chart of the trades the host's filters select. The filters: "Result" (result key, default
 * "Portfolio"), "direction" ("All", "Long" or "Short", default "All"), and the pane's own "plType"
 * and "tradePeriod".
 */
public abstract class TradeAnalysisChartPane {
	private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	/** Indexed like SQTime.getDayOfWeekOriginal(): 0 is Sunday. */
	private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

	/** The pane's display name; the host shows it as the chart's title. */
	public String name;

	public abstract JFreeChart drawChart(SQResultsGroup group, SQData filters);

	/** The trades of the filters' result in their direction; empty when the group has no such result. */
	protected SQOrderList filterOrders(SQResultsGroup group, SQData filters) {
		String direction = filters.getString("direction", "All");
		SQOrderList orders = group.getOrdersForResultKey(filters.getString("Result", "Portfolio"));
		SQOrderList list = new SQOrderList();
		if (orders == null) return list;
		for (SQOrder o : orders) {
			if (StatsComputer.inDirection(o, direction)) list.add(o);
		}
		return list;
	}

	/** 0 = January, as SQTime.getMonth(). */
	protected String monthToString(int month) {
		return MONTHS[month];
	}

	/** 0 = Sunday, as SQTime.getDayOfWeekOriginal(). */
	protected String dayToString(int weekday) {
		return DAYS[weekday];
	}
}
