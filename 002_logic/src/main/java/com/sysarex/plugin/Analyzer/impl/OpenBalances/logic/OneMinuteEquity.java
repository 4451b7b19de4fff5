package com.sysarex.plugin.Analyzer.impl.OpenBalances.logic;

import com.sysarex.lib.results.SQOrderList;

import java.util.HashMap;

/**
 * Closed-trade equity (the sum of the P/L of the trades closed so far, without the initial deposit) at
 * every minute of a time range.
 */
public class OneMinuteEquity {

	/**
	 * trades come by close time. Keys are timeRange[0] + k minutes up to timeRange[1]. A trade counts
	 * from the first minute after its close time: in its closing minute it is still an open position.
	 */
	public static HashMap<Long, Double> compute(SQOrderList trades, long[] timeRange) {
		HashMap<Long, Double> equity = new HashMap<Long, Double>();
		double closedPL = 0;
		int next = 0;
		for (long time = timeRange[0]; time <= timeRange[1]; time += 60 * 1000) {
			while (next < trades.size() && trades.get(next).CloseTime < time) {
				closedPL += trades.get(next++).PL;
			}
			equity.put(time, closedPL);
		}
		return equity;
	}
}
