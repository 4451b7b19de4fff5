// Host stand-in (not the real host application): the open balance at each month's end.
package com.sysarex.lib.openBalances;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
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
		TreeMap<Integer, Double[]> years = new TreeMap<>();
		for (OpenBalance ob : byTime) {
			ZonedDateTime t = Instant.ofEpochMilli(ob.time).atZone(ZoneOffset.UTC);
			Double[] months = years.computeIfAbsent(t.getYear(), y -> {
				Double[] d = new Double[13];
				Arrays.fill(d, 0.0);
				return d;
			});
			months[t.getMonthValue() - 1] = ob.openBalance;
			months[12] = ob.openBalance;
		}
		return years;
	}
}
