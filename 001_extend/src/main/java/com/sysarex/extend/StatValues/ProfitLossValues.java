/*
 * Adds each non-balance order's stats-type PL into net profit, gross profit and gross loss, then
 * derives the profit factor from the two gross sums. initCompute resets the three sums,
 * computeForOrder adds to them once per order, and endCompute writes the rounded results. Every
 * run must therefore start with initCompute, or the sums carry over from the last one.
 */
package com.sysarex.extend.StatValues;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

public class ProfitLossValues extends StatValue {
    
    private double netProfit;
    private double sumProfits;
    private double sumLosses;
    
    @Override
    public void initCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        netProfit = 0.0;
        sumProfits = 0.0;
        sumLosses = 0.0;
    }

    @Override
    public void computeForOrder(SQStats combineStats,StatsTypeCombination stc, SQOrder order, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        if (order.isBalanceOrder()) return;
        
        double pl = getPLByStatsType(order, stc);
        netProfit += pl;
        
        // The side is chosen by the order's raw PL, not by pl, and a PL of exactly zero counts as
        // a loss. Both sums take the absolute value, which is why gross loss is stored negated.
        if (order.PL > 0.0) {
            sumProfits += Math.abs(pl);
        } else {
            sumLosses += Math.abs(pl);
        }
    }

    @Override
    public void endCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        combineStats.set("NetProfit", SQUtils.round2(netProfit));
        combineStats.set("GrossProfit", SQUtils.round2(sumProfits));
        combineStats.set("GrossLoss", SQUtils.round2(-sumLosses));

        // With no losses the factor is 5 when there are more than 10 orders, balance orders not
        // counted, else 0.
        double profitFact = 0.0;
        if (sumLosses == 0) {
            if (orders.size() - orders.getBalanceOrders().size() > 10) profitFact = 5;
        }
        else {
            // Example: 3000 in profits and 1500 in losses give a factor of 2.0.
            profitFact = sumProfits / sumLosses;
        }
        
        combineStats.set("ProfitFactor", SQUtils.round2( profitFact ));
    }

}
