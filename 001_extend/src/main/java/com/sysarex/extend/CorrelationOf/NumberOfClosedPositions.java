/*
 * Counts closed trades per time period as a signed net figure. Each filled market order adds one
 * to the period that holds its close time if it is long, and subtracts one if it is short, so two
 * longs and one short closing in one period give +1. The period is found by key in a map that
 * CorrelationLib builds from the supplied period list and period type.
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

public class NumberOfClosedPositions extends CorrelationType {

	public NumberOfClosedPositions() {
		this.name = L.t("Number of closed positions");
		this.dataType = 10;
	}
	
	@Override
	public void computePeriods(SQOrderList orders, TimePeriods timePeriods, int periodType) throws Exception {
		
		HashMap<Long, TimePeriod> hashPeriods = CorrelationLib.getPeriodsAsHashMap(timePeriods, periodType);
		
		for (SQOrder order : orders) {
			// Canceled orders and non-market orders add nothing.
			if(order.isCanceledOrder() || !order.isMarketOrder()) {
				continue;
			}
			
			long correctPeriod = CorrelationLib.getCorrectPeriod(order.CloseTime, periodType);
			
			// A close time that has no matching period throws, and the whole computation stops, so
			// orders later in the list are not counted.
			if(!hashPeriods.containsKey(correctPeriod)) {
				throw new Exception("Period '"+SQTime.toDateMinuteString(correctPeriod)+"' not found!");
			}
			
			if(order.isLong()) {
				hashPeriods.get(correctPeriod).value += 1;
			}
			else {
				hashPeriods.get(correctPeriod).value -= 1;
			}
		}
	}
}
