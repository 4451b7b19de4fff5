/*
 * Computes the standard deviation of the stats-type PL of every non-balance order around the
 * AvgTrade value already held in the stats. computeForOrder fills a list that both initCompute and
 * endCompute clear, so values from one run do not carry into the next.
 */
package com.sysarex.extend.StatValues;

import com.sysarex.extend.Functions.StatFunctions;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;

public class StandardDevValues extends StatValue {


    private ArrayList<Double> tradesResults;

    public StandardDevValues() {
        tradesResults = new ArrayList<>();
    }

    /**
     * Names AvgTrade, which endCompute reads from combineStats, as the stat this one needs
     * computed first.
     */
    @Override
    public String dependsOn() {
        return "AvgTrade";
    }
    
    @Override
    public void initCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        tradesResults.clear();
    }

    @Override
    public void computeForOrder(SQStats combineStats,StatsTypeCombination stc, SQOrder order, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        // Takes the stats-type PL of every order passed in but the balance orders, with no
        // filtering of canceled orders.
        if (order.isBalanceOrder()) return;
        tradesResults.add(getPLByStatsType(order, stc));
    }

    private StatFunctions statFunctions = new StatFunctions();
    
    @Override
    public void endCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        double Avg = combineStats.getDouble("AvgTrade");
        // The mean comes from combineStats, not from tradesResults, so the deviation is measured
        // around AvgTrade as stored.
        double StdDev = statFunctions.computeStdev(Avg, tradesResults);
        combineStats.set("StandardDev", SQUtils.round2(StdDev));

        tradesResults.clear();
    }
}
