/*
 * Collects each non-balance order's PctPL, then stores their mean as Ahpr and that mean divided by
 * their standard deviation as SharpeRatio. The list is built in initCompute and dropped in
 * endCompute, so initCompute must run before any computeForOrder.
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

/**
 * Calculates the Average Holding Period Return (AHPR) and the Sharpe ratio.
 */
public class SharpeAHPRValues extends StatValue {


    /**
     * Holds one PctPL per order, balance orders left out.
     */
    private ArrayList<Double> holdingPeriodReturn;

    @Override
    public void initCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        holdingPeriodReturn = new ArrayList<>();
    }

    @Override
    public void computeForOrder(SQStats combineStats,StatsTypeCombination stc, SQOrder order, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        if (order.isBalanceOrder()) return;
        holdingPeriodReturn.add(order.PctPL);
    }

    private StatFunctions statFunctions = new StatFunctions();
    
    @Override
    public void endCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        // The mean is rounded to two decimals before the deviation is taken around it, so the
        // Sharpe ratio uses the rounded mean.
        double ahpr = SQUtils.round2(statFunctions.computeAverage(holdingPeriodReturn));
        
        double sharpeRatio = SQUtils.safeDivide(ahpr, statFunctions.computeStdev(ahpr, holdingPeriodReturn));
        
        combineStats.set("Ahpr", SQUtils.round2(ahpr));
        combineStats.set("SharpeRatio",SQUtils.round2(sharpeRatio));

        // Releases the list. A computeForOrder call after this, with no new initCompute, would
        // throw NullPointerException.
        holdingPeriodReturn = null;
    }

}
