/*
 * Reads CAGR and PctDrawdown from stats in endCompute and stores their ratio, rounded to two
 * places, as CalmarRatio; the per-order hooks do nothing. Example: a CAGR of 12 against a 4 %
 * drawdown gives 3.0.
 */
package com.sysarex.extend.StatValues;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsConst;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

public class CalmarRatioValue extends StatValue {

    @Override
    public String dependsOn() {
        // Both values are read from stats in endCompute.
        return StatsConst.join(new String[]{"PctDrawdown", "CAGR"});
    }

    @Override
    public void initCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
    }

    @Override
    public void computeForOrder(SQStats stats, StatsTypeCombination stc, SQOrder o, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {

    }

    @Override
    public void endCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {

        double drawdown = stats.getDouble("PctDrawdown");
        // A drawdown of zero is handed to SQUtils.safeDivide rather than checked here.
        stats.set("CalmarRatio", SQUtils.round2(SQUtils.safeDivide(stats.getDouble("CAGR"), drawdown)));
    }
}
