package com.sysarex.extend.StatValues;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsConst;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

/**
 * Counts live, profitable, losing and canceled orders and derives the win/loss
 * ratio, the winning percentage and the average number of trades per day,
 * month and year.
 */
public class NumberOfTradesValues extends StatValue {

    /**
     * Every order but a balance order lands in exactly one of canceled, profit or loss, and an order
     * with a PL of exactly zero counts as a loss.
     */
    private int countProfits;
    private int countLosses;
    private int countCanceled;
    private int numberOfLiveOrders; // filled real orders

    /**
     * All three values are read from combineStats in endCompute, so they must be computed before
     * this value.
     */
    @Override
    public String dependsOn() {
        return StatsConst.join(new String[]{"TotalTradingDays", "TotalTradingMonths", "TotalTradingYears"});
    }

    @Override
    public void initCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        countProfits = 0;
        countLosses = 0;
        countCanceled = 0;
        numberOfLiveOrders = 0;
    }

    @Override
    public void computeForOrder(SQStats combineStats,StatsTypeCombination stc, SQOrder order, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        // Balance orders are skipped. NumberOfTrades counts only filled orders; the profit, loss
        // and canceled counts below take every other order passed in.
        if (order.isBalanceOrder()) return;
        if (order.isFilledOrder() && order.isRealOrder()) numberOfLiveOrders++;

        if (order.isCanceledOrder()) countCanceled++;
        else if (order.PL > 0) countProfits++;
        else countLosses++;
    }

    @Override
    public void endCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        int allOrdersCount = countProfits + countLosses + countCanceled;
        
        combineStats.set("NumberOfTrades", numberOfLiveOrders);
        combineStats.set("NumberOfProfits", countProfits);
        combineStats.set("NumberOfLosses", countLosses);
        combineStats.set("NumberOfCanceled", countCanceled);
        // Example: 6 profits and 4 losses give 1.5.
        combineStats.set("WinLossRatio", SQUtils.round2(SQUtils.safeDivide(countProfits, countLosses)));

        int totalTradeDays = combineStats.getInt("TotalTradingDays");
        int totalTradingMonths = combineStats.getInt("TotalTradingMonths");
        int totalTradingYears = combineStats.getInt("TotalTradingYears");
        
        // The averages divide every order but the balance orders, canceled ones included, not
        // numberOfLiveOrders. Example: 50 orders over 20 trading days give 2.5.
        combineStats.set("AvgTradesPerDay", SQUtils.round2(SQUtils.safeDivide(allOrdersCount, totalTradeDays)));
        combineStats.set("AvgTradesPerMonth", SQUtils.round2(SQUtils.safeDivide(allOrdersCount, totalTradingMonths)));
        combineStats.set("AvgTradesPerYear", SQUtils.round2(SQUtils.safeDivide(allOrdersCount, totalTradingYears)));
        
        // Canceled orders are left out of the denominator. Example: 6 profits and 4 losses give
        // 60.0.
        combineStats.set("WinningPct", SQUtils.round2(SQUtils.safeDivide(countProfits, countProfits + countLosses) * 100.0));
    }

}
