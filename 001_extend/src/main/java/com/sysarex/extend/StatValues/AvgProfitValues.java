/*
 * Derives average profit figures, the payout ratio, CAGR and the CAGR-to-drawdown ratio for one
 * set of orders. computeForOrder counts filled real orders and sums money PL, keeping
 * balance-order PL in a separate sum. endCompute combines those sums with stats computed earlier
 * and with the InitialDeposit setting. The stats it uses are net profit, gross profit and loss,
 * win and loss counts, trading days, months and years, and trades per month. Each result is
 * rounded to two places before it is stored.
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

public class AvgProfitValues extends StatValue {

    private double sumTrades;
    private double sumTradesInPct;
    private double sumTradesInMoney;
    private double sumBalanceOrdersInMoney;
    private int numberOfLiveOrders;

    @Override
    public String dependsOn() {
        // Lists the stats that endCompute reads from stats.
        return StatsConst.join(new String[]{"NetProfit", "PctDrawdown", "GrossProfit", "GrossLoss", "NumberOfProfits", "NumberOfLosses",
                "TotalTradingDays", "TotalTradingMonths", "TotalTradingYears", "AvgTradesPerMonth", "NumberOfTrades"});
    }

    @Override
    public void initCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        sumTrades = 0;
        sumTradesInPct = 0;
        sumTradesInMoney = 0;
        sumBalanceOrdersInMoney = 0;
        numberOfLiveOrders = 0;
    }

    @Override
    public void computeForOrder(SQStats stats, StatsTypeCombination stc, SQOrder o, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        // Only filled, real orders raise numberOfLiveOrders. The sums below take every order, but
        // AvgTrade and AvgProfitByYear divide by this count, so AvgTrade leaves the balance orders'
        // PL out.
        if (o.isFilledOrder() && o.isRealOrder()) {
            numberOfLiveOrders++;
        }

        sumTrades += Math.abs(getPLByStatsType(o, stc));
        sumTradesInPct += o.PctPL_TWR;
        sumTradesInMoney += o.PL;
        if (o.isBalanceOrder()) sumBalanceOrdersInMoney += o.PL;
    }

    @Override
    public void endCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        
        double netProfit = stats.getDouble("NetProfit");

        double grossProfit = stats.getDouble("GrossProfit");
        double grossLoss = stats.getDouble("GrossLoss");

        int numberOfProfits = stats.getInt("NumberOfProfits");
        int numberOfLosses = stats.getInt("NumberOfLosses");

        int totalTradingDays = stats.getInt("TotalTradingDays");
        int totalTradingMonths = stats.getInt("TotalTradingMonths");
        int totalTradingYears = stats.getInt("TotalTradingYears");

        double avgTradesPerMonth = stats.getDouble("AvgTradesPerMonth");

        stats.set("TotalTradingDays", totalTradingDays);

        // The day and month averages divide net profit by the counts of calendar days and months
        // on which a trade was open.
        double avgProfitDay = SQUtils.safeDivide(netProfit, totalTradingDays);
        double avgProfitMonth = SQUtils.safeDivide(netProfit, totalTradingMonths);
        // Example: net profit 1200 over 24 live orders is 50 per trade; at 2 trades a month that
        // gives 50 * 2 * 12 = 1200 a year.
        double avgProfitYear = SQUtils.safeDivide(netProfit, numberOfLiveOrders) * avgTradesPerMonth * 12;

        // set what was calculated
        stats.set("AvgProfitByDay", SQUtils.round2(avgProfitDay));
        stats.set("AvgProfitByMonth", SQUtils.round2(avgProfitMonth));
        stats.set("AvgProfitByYear", SQUtils.round2(avgProfitYear));

        // count some average values

        double avgTrade = SQUtils.safeDivide(sumTradesInMoney - sumBalanceOrdersInMoney, numberOfLiveOrders);
        // AvgTrade, just above, takes balance PL out of the money sum: trades of +100 and -40 plus
        // a 1000 deposit give (1060 - 1000) / 2 = 30 when two orders are live. AvgWin and AvgLoss
        // divide gross profit and gross loss by the win and loss counts.
        double avgWin = SQUtils.safeDivide(grossProfit, numberOfProfits);
        double avgLoss = SQUtils.safeDivide(grossLoss, numberOfLosses);

        // set what was calculated
        stats.set("AvgTrade", SQUtils.round2(avgTrade));
        stats.set("AvgWin", SQUtils.round2(avgWin));
        stats.set("AvgLoss", SQUtils.round2(avgLoss));
        
        // Math.abs keeps the ratio's sign set by avgWin whatever sign AvgLoss carries; example:
        // avgWin 200 and avgLoss -100 give 2.0.
        stats.set("PayoutRatio", SQUtils.round2(SQUtils.safeDivide(avgWin, Math.abs(avgLoss))));
        
        // count AarDDRatio = CAGR / Max DD
        
        double drawdown = stats.getDouble("PctDrawdown");
        double initialDeposit = settings.getDouble("InitialDeposit");
        // CAGR compounds the money sum, balance orders included, over the count of trading years;
        // example: a deposit of 10000, a sum of 2100 and 2 years give 100 * (1.21^0.5 - 1) = 10.0.
        double CAGR = 100 * (Math.pow((initialDeposit +  sumTradesInMoney) / initialDeposit, 1.0 / (totalTradingYears)) - 1);
        
        stats.set("CAGR", SQUtils.round2(CAGR));
        // AarDDRatio divides CAGR by the percentage drawdown, so a 10 % CAGR against a 5 %
        // drawdown gives 2.0.
        stats.set("AarDDRatio", SQUtils.round2(SQUtils.safeDivide(CAGR, drawdown)));
    }
}
