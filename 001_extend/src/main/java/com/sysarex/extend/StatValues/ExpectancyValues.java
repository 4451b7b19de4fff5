/*
 * Computes per-trade expectancy and an R-multiple expectancy from stats already set. It also gives
 * a yearly score that scales the R-multiple by trade frequency. The per-order hooks do nothing.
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

public class ExpectancyValues extends StatValue {

    @Override
    public String dependsOn() {
        return StatsConst.join(new String[]{"AvgLoss", "NetProfit", "NumberOfTrades", "AvgTradesPerMonth"});
    }

    @Override
    public void initCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
    }

    @Override
    public void computeForOrder(SQStats stats, StatsTypeCombination stc, SQOrder o, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {

    }

    @Override
    public void endCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {

        double avgLoss = stats.getDouble("AvgLoss");
        double netProfit = stats.getDouble("NetProfit");

        int numberOfTrades = stats.getInt("NumberOfTrades");
        double avgTradesPerMonth = stats.getDouble("AvgTradesPerMonth");

        // Expectancy = Net Profit / Number of Trades

        stats.set("Expectancy", SQUtils.round2(SQUtils.safeDivide(netProfit, numberOfTrades)));

        double rmultiple = 0;
        double rexpectancyscore = 0;

        // Both divisors are checked here, so the R values stay 0 when there are no trades or the
        // average loss is zero.
        if(numberOfTrades != 0 && Math.abs(avgLoss) != 0){
            // The R-multiple expresses the average trade in units of the average loss. Example:
            // net profit 1000, 20 trades and AvgLoss -100 give 1000 / 2000 = 0.5.
            rmultiple = netProfit / (numberOfTrades * Math.abs(avgLoss));            
            // With 4 trades a month, the score is 0.5 * 4 * 12 = 24.
            rexpectancyscore = rmultiple * avgTradesPerMonth * 12;
        }
        
        stats.set("RExpectancy", SQUtils.round2(rmultiple));
        stats.set("RExpectancyscore", SQUtils.round2(rexpectancyscore));
    }
}
