// Host stand-in (not the real host application): the open balance at each month's end.
package com.sysarex.lib.openBalances;

import com.sysarex.lib.computers.MonthlyPerformanceComputer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeMap;

public class MonthlyEndingOpenBalance {

	/**
	 * Year -> the 12 months and the year's end (UTC, as SQTime): each the open balance of the last
	 * entry in that month or year; 0 for a month with no entry.
	 */
	public static TreeMap<Integer, Double[]> compute(ArrayList<OpenBalance> openBalances) {
		ArrayList<OpenBalance> byTime = new ArrayList<>(openBalances);
		byTime.sort(Comparator.comparingLong(ob -> ob.time));
		return MonthlyPerformanceComputer.byMonth(byTime, ob -> ob.time, ob -> ob.openBalance, (before, last) -> last);
	}
}
