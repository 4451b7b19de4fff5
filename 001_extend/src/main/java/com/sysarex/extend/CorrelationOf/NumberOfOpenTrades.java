/*
 * Counts, for each time period, how many filled market orders overlap it, whatever their
 * direction. Every period is scanned for every order.
 */
package com.sysarex.extend.CorrelationOf;

import com.sysarex.lib.correlation.CorrelationType;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.TimePeriod;
import com.sysarex.lib.time.TimePeriods;

public class NumberOfOpenTrades extends CorrelationType {

	public NumberOfOpenTrades() {
		this.name = L.t("Number of open trades");
		this.dataType = 10;
	}
	
	@Override
	public void computePeriods(SQOrderList orders, TimePeriods timePeriods, int periodType) throws Exception {

		for (SQOrder order : orders) {
			if(order.isCanceledOrder() || !order.isMarketOrder()) {
				continue;
			}
						
			for (TimePeriod period : timePeriods) {
				
				// This uses the same overlap rule as the net position count: a period ending
				// exactly at the open counts, and one starting exactly at the close does not.
				if(period.from < order.CloseTime && period.to >= order.OpenTime) {
					period.value += 1;
				}
			}
		}
		
	}
}
