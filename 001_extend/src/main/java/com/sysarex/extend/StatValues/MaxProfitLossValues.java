/*
 * Finds the largest single winning trade and the deepest single losing trade, in the PL returned
 * by getPLByStatsType for stc. Both are stored as MaxProfit and MaxLoss, rounded to two places.
 */
package com.sysarex.extend.StatValues;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

public class MaxProfitLossValues extends StatValue {

    private double maxProfit;
    private double maxLoss;

    @Override
    public void initCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        // Both start at zero, so with no winners MaxProfit stays 0 and with no losers MaxLoss
        // stays 0.
        maxProfit = 0;
        maxLoss = 0;
    }

    @Override
    public void computeForOrder(SQStats stats, StatsTypeCombination stc, SQOrder o, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        // A deposit or withdrawal is no win or loss.
        if (o.isBalanceOrder()) return;

        // Example: PLs of 50, -30, 120 and -80 leave maxProfit at 120 and maxLoss at -80. A PL of
        // zero goes to the else branch and changes nothing.
        double plOfOrder = getPLByStatsType(o, stc);

        // count maximum profit
        if (plOfOrder > 0) {
            if (plOfOrder > maxProfit) {
                maxProfit = plOfOrder;
            }
        } else {
            // count maximum loss
            if (plOfOrder < maxLoss) {
                maxLoss = plOfOrder;
            }
        }
    }

    @Override
    public void endCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        stats.set("MaxProfit", SQUtils.round2(maxProfit));
        stats.set("MaxLoss", SQUtils.round2(maxLoss));
    }
}
