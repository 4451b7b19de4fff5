/*
 * Totals the CommSwap field of every order passed to computeForOrder, balance orders included, and
 * stores the sum, rounded to two places, as Commission.
 */
package com.sysarex.extend.StatValues;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

public class Commission extends StatValue {

    private double comm;
    
    @Override
    public void initCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        // Zeroed here so that each computation starts a fresh sum rather than adding to one from
        // an earlier run.
        comm = 0;
    }

    @Override
    public void computeForOrder(SQStats stats, StatsTypeCombination stc, SQOrder o, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        comm += o.CommSwap;
    }

    @Override
    public void endCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {

        stats.set("Commission", SQUtils.round2(comm));
    }
}
