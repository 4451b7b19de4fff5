// Host stand-in (not the real host application): the equity of orders day by day.
package com.sysarex.lib.computers;

import com.sysarex.gui.charts.equitychart.ChartData;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.SQTime;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Equity (the running sum of the orders' P/L in the asked unit) at the end of every calendar day
 * from the first order's day to the last one's; a day without orders repeats the day before.
 */
public class DailyEquityComputer {

	public ArrayList<ChartData> computeDailyEquity(SQOrderList orders, String plType, String timeKey) {
		TreeMap<Long, Double> plByDay = new TreeMap<>();
		for (SQOrder o : orders) {
			plByDay.merge(dayStart(o.getTime(timeKey)), o.getPL(plType), Double::sum);
		}

		ArrayList<ChartData> equity = new ArrayList<>();
		if (plByDay.isEmpty()) return equity;

		double value = 0;
		// days in UTC, as SQTime: each 24 hours long
		for (long day = plByDay.firstKey(); day <= plByDay.lastKey(); day += 24 * 3600 * 1000L) {
			value += plByDay.getOrDefault(day, 0.0);
			equity.add(new ChartData(day, value));
		}
		return equity;
	}

	private static long dayStart(long time) {
		SQTime t = new SQTime(time);
		t.setTime(0, 0, 0, 0);
		return t.getMilis();
	}
}
