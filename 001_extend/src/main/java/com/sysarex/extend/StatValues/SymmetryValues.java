/*
 * Compares long and short net profit and stores the smaller as a percentage of the larger under
 * Symmetry. It collects nothing per order. endCompute reads NetProfit from the long and short
 * stats, which is why NetProfit is declared as a dependency.
 */
package com.sysarex.extend.StatValues;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

public class SymmetryValues extends StatValue {



    public SymmetryValues () {
    }

    @Override
    public String dependsOn() {
        return "NetProfit";
    }

    @Override
    public void initCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
    }

    @Override
    public void computeForOrder(SQStats combineStats,StatsTypeCombination stc, SQOrder order, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {

    }

    @Override
    public void endCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        // Only the combined "All" direction has both sides to compare, and any other direction
        // stores 0.0.
        if (stc.getDirection().equals("All")) {
            double NetProfitLong = longStats.getDouble("NetProfit");
            double NetProfitShort = shortStats.getDouble("NetProfit");
            
            
            combineStats.set("Symmetry", SQUtils.round2(computeSymmetry(NetProfitLong,NetProfitShort)));
        }
        else {
            combineStats.set("Symmetry", SQUtils.round2(0.0));
        }
    }
    
    // smaller net profit as a percentage of the larger one
    private double computeSymmetry(double netProfitLong, double netProfitShort) {
        double maxProfit = 0.0;
        double minProfit = 0.0;
        
        // Equal values, including both zero, return 100.0 before any division. This leaves maxProfit
        // nonzero in the percentage below.
        if (netProfitLong == netProfitShort) return 100.0;
        else if ((netProfitLong > 0 && netProfitShort <= 0) ||
                 (netProfitLong <= 0 && netProfitShort > 0)) {
            // Opposite signs, or one side zero with the other positive, give 0.0. Example: long
            // 300 and short -20 score 0.0.
            return 0.0;
        }
        else {
            // Both sides now share a sign, or one is zero and the other negative. Ranking by
            // absolute value puts the larger loss or profit in maxProfit, and a zero side gives
            // 0%.
            if (Math.abs(netProfitLong) > Math.abs(netProfitShort)) {
                maxProfit = Math.abs(netProfitLong);
                minProfit = Math.abs(netProfitShort);
            }
            else {
                maxProfit = Math.abs(netProfitShort);
                minProfit = Math.abs(netProfitLong);
            }
        }

        if (minProfit < 0 && maxProfit >= 0) return 0.0;

        // Example: long 200 and short 50 give 50 / 2 = 25.0, and long -100 with short -40 gives
        // 40.0.
        double smallerPct = minProfit / (maxProfit / 100.0);
        return smallerPct;
    }



}
