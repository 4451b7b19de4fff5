/*
 * Stores DegreesOfFreedom as 0 in the combined stats at the end of every computation, whatever the
 * orders. initCompute and computeForOrder do nothing, so no state is kept between calls.
 */
package com.sysarex.extend.StatValues;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;

public class TradingRulesValues extends StatValue {

    public TradingRulesValues() {
    }

    @Override
    public void initCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        
    }

    @Override
    public void computeForOrder(SQStats combineStats,StatsTypeCombination stc, SQOrder order, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        
    }

    @Override
    public void endCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        // The value is a fixed integer and never reads stc, the orders or the long and short
        // stats.
        combineStats.set("DegreesOfFreedom", 0);
    }

}
