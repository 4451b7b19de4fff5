// Host stand-in (not the real host application): base of the statistics plug-ins that StatsComputer runs.
package com.sysarex.lib.results;

import com.sysarex.lib.settings.SQSettings;

/**
 * For one StatsTypeCombination the host calls initCompute, computeForOrder for every order, then endCompute.
 * For direction "All" the last two arguments are the Long and the Short stats of the same P/L type and
 * sample; otherwise they are null.
 */
public abstract class StatValue {

	/** Stat keys (joined by StatsConst.join) that must be computed before this value; "" for none. */
	public String dependsOn() {
		return "";
	}

	public abstract void initCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception;

	public void computeForOrder(SQStats stats, StatsTypeCombination stc, SQOrder order, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
	}

	/** The order's P/L in the combination's P/L type. */
	protected double getPLByStatsType(SQOrder o, StatsTypeCombination stc) {
		return o.getPL(stc.getPLType());
	}

	public abstract void endCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception;
}
