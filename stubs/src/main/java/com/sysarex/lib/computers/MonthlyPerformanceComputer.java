// Host stand-in (not the real host application): P/L by calendar month.
package com.sysarex.lib.computers;

import com.sysarex.lib.results.SQOrderList;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.function.DoubleBinaryOperator;
import java.util.function.ToDoubleFunction;
import java.util.function.ToLongFunction;

public class MonthlyPerformanceComputer {

	/**
	 * Year -> the P/L ("$", "pips" or "%") of the trades closed in each of the 12 months (UTC, as
	 * SQTime), then the year's total.
	 */
	public static TreeMap<Integer, Double[]> compute(SQOrderList orders, String plType) {
		return byMonth(orders, o -> o.CloseTime, o -> o.getPL(plType), Double::sum);
	}

	/**
	 * Year -> the 12 months and the year (UTC, as SQTime): each starts at 0 and merges in the value of
	 * every item whose time falls in it, in the items' order.
	 */
	public static <T> TreeMap<Integer, Double[]> byMonth(Iterable<T> items, ToLongFunction<T> time, ToDoubleFunction<T> value, DoubleBinaryOperator merge) {
		TreeMap<Integer, Double[]> years = new TreeMap<>();
		for (T item : items) {
			ZonedDateTime t = Instant.ofEpochMilli(time.applyAsLong(item)).atZone(ZoneOffset.UTC);
			Double[] months = years.computeIfAbsent(t.getYear(), y -> {
				Double[] d = new Double[13];
				Arrays.fill(d, 0.0);
				return d;
			});
			double v = value.applyAsDouble(item);
			months[t.getMonthValue() - 1] = merge.applyAsDouble(months[t.getMonthValue() - 1], v);
			months[12] = merge.applyAsDouble(months[12], v);
		}
		return years;
	}
}
