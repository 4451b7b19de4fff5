/*
 * Runs a correlation type plug-in on two results: the group given and a second one loaded from the
 * With file. It takes the span from the earliest open time to the latest close time over both
 * Portfolio order lists and splits it into day, week or month periods. The type fills in a value
 * per period for each list. It then prints the paired values by period start, followed by their
 * Pearson correlation.
 */
package com.sysarex.example;

import com.sysarex.lib.correlation.CorrelationLib;
import com.sysarex.lib.correlation.CorrelationType;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.snippets.CorrelationComputer;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.time.TimePeriods;

import java.util.Map;

/**
 * Correlation type: With=FILE2 Period=Day|Week|Month. Computes the type over the periods covering both
 * results' Portfolio orders and prints both series and their Pearson correlation.
 */
class CorrelationTypeKind implements RunCommand.Kind<CorrelationType> {

	public Class<CorrelationType> base() {
		return CorrelationType.class;
	}

	public void run(CorrelationType type, SQResultsGroup group, Map<String, String> params) throws Exception {
		if (!params.containsKey("With")) throw new IllegalArgumentException("a correlation needs With=FILE2");
		// Period defaults to Day, and any text other than the three exact names fails.
		int periodType = switch (params.getOrDefault("Period", "Day")) {
			case "Day" -> CorrelationLib.DAY;
			case "Week" -> CorrelationLib.WEEK;
			case "Month" -> CorrelationLib.MONTH;
			default -> throw new IllegalArgumentException("Period must be Day, Week or Month");
		};
		SQOrderList first = group.getOrdersForResultKey("Portfolio");
		SQOrderList second = ((SQResultsGroup) Program.get("Loader").call("loadFile", params.get("With"))).getOrdersForResultKey("Portfolio");
		// Both bounds start at the opposite extreme, so the first order sets them; with no orders
		// in either list, from stays Long.MAX_VALUE and to stays Long.MIN_VALUE.
		long from = Long.MAX_VALUE, to = Long.MIN_VALUE;
		for (SQOrderList orders : new SQOrderList[] {first, second}) {
			for (SQOrder o : orders) {
				from = Math.min(from, o.OpenTime);
				to = Math.max(to, o.CloseTime);
			}
		}
		// Each series gets its own period list, built from the same bounds and period type, so
		// that index i in both lists refers to the same period.
		TimePeriods firstPeriods = CorrelationLib.getPeriods(from, to, periodType);
		TimePeriods secondPeriods = CorrelationLib.getPeriods(from, to, periodType);
		type.computePeriods(first, firstPeriods, periodType);
		type.computePeriods(second, secondPeriods, periodType);

		System.out.println(type.getName() + " by " + params.getOrDefault("Period", "Day").toLowerCase());
		// Each array is sized from its own list, but the loop below uses the length of x for both.
		double[] x = new double[firstPeriods.size()], y = new double[secondPeriods.size()];
		for (int i = 0; i < x.length; i++) {
			x[i] = firstPeriods.get(i).value;
			y[i] = secondPeriods.get(i).value;
			System.out.println(String.format("%-12s%14.2f%14.2f", new SQTime(firstPeriods.get(i).from).toDateString(), x[i], y[i]));
		}
		System.out.println(String.format("Pearson correlation: %.4f", new CorrelationComputer().calculateCorrelation(x, y)));
	}
}
