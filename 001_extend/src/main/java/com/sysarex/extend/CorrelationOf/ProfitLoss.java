/*
 * Sums each filled market order's profit or loss into the period that holds its close time. The
 * period is found by key in a map built from the period list. For example, closes of +50 and -20
 * in the same period leave 30 there.
 */
package com.sysarex.extend.CorrelationOf;

import com.sysarex.lib.correlation.CorrelationLib;
import com.sysarex.lib.correlation.CorrelationType;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.time.TimePeriod;
import com.sysarex.lib.time.TimePeriods;

import java.util.HashMap;

public class ProfitLoss extends CorrelationType {

	public ProfitLoss() {
		this.name = L.t("Profit/Loss");
		this.dataType = 5;
	}
	
	@Override
	public void computePeriods(SQOrderList orders, TimePeriods timePeriods, int periodType) throws Exception {
		
		HashMap<Long, TimePeriod> hashPeriods = CorrelationLib.getPeriodsAsHashMap(timePeriods, periodType);
		
		for (SQOrder order : orders) {
			// Canceled orders and non-market orders add nothing to any period.
			if(order.isCanceledOrder() || !order.isMarketOrder()) {
				continue;
			}
			
			long correctPeriod = CorrelationLib.getCorrectPeriod(order.CloseTime, periodType);
			
			// A close time with no matching period throws and stops the loop, so orders later in
			// the list are not summed.
			if(!hashPeriods.containsKey(correctPeriod)) {
				throw new Exception("Period '"+SQTime.toDateMinuteString(correctPeriod)+"' not found!");
			}
			
			hashPeriods.get(correctPeriod).value += order.PL;
		}
	}
}
