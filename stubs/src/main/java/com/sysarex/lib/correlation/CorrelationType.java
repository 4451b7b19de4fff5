// Host stand-in (not the real host application): base of the correlation type plug-ins.
package com.sysarex.lib.correlation;

import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.TimePeriods;

/** Adds the orders' figure to the value of each period (periodType as in CorrelationLib). */
public abstract class CorrelationType {
	protected String name;
	protected int dataType;

	public String getName() {
		return name;
	}

	public abstract void computePeriods(SQOrderList orders, TimePeriods timePeriods, int periodType) throws Exception;
}
