// Host stand-in (not the real host application): P/L by calendar month.
package com.sysarex.lib.computers;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.TreeMap;

public class MonthlyPerformanceComputer {

	/**
	 * Year -> the P/L ("$", "pips" or "%") of the trades closed in each of the 12 months (UTC, as
	 * SQTime), then the year's total.
	 */
	public static TreeMap<Integer, Double[]> compute(SQOrderList orders, String plType) {
		TreeMap<Integer, Double[]> years = new TreeMap<>();
		for (SQOrder o : orders) {
			ZonedDateTime t = Instant.ofEpochMilli(o.CloseTime).atZone(ZoneOffset.UTC);
			Double[] months = years.computeIfAbsent(t.getYear(), y -> {
				Double[] d = new Double[13];
				Arrays.fill(d, 0.0);
				return d;
			});
			months[t.getMonthValue() - 1] += o.getPL(plType);
			months[12] += o.getPL(plType);
		}
		return years;
	}
}
