/*
 * Tracks net direction per time period. Each filled market order adds one to every period it
 * overlaps if it is long, and subtracts one if it is short. Every period is checked for every
 * order.
 */
package com.sysarex.extend.CorrelationOf;

import com.sysarex.lib.correlation.CorrelationType;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.TimePeriod;
import com.sysarex.lib.time.TimePeriods;

public class NumberOfOpenPositions extends CorrelationType {

	public NumberOfOpenPositions() {
		this.name = L.t("Number of open positions");
		this.dataType = 10;
	}
	
	@Override
	public void computePeriods(SQOrderList orders, TimePeriods timePeriods, int periodType) throws Exception {
		
		for (SQOrder order : orders) {
			if(order.isCanceledOrder() || !order.isMarketOrder()) {
				continue;
			}
						
			for (TimePeriod period : timePeriods) {
				
				// A period counts when it starts before the close and ends at or after the open. A
				// period that ends exactly at the open counts; one that starts exactly at the
				// close does not.
				if(period.from < order.CloseTime && period.to >= order.OpenTime) {
					if(order.isLong()) {
						period.value += 1.0;
					}
					else {
						period.value -= 1.0;
					}
				}
			}
		}
	}
}
