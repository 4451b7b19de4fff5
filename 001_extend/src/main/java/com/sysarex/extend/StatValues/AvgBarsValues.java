/*
 * Sums the bars each trade stayed open, split into winners and losers, and turns the sums into
 * average holding times. initCompute zeroes the three totals, and computeForOrder adds each
 * non-balance order to them. endCompute divides by counts read from stats and writes AvgBarsTrade,
 * AvgBarsWin and AvgBarsLoss, each rounded to two places.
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

public class AvgBarsValues extends StatValue {
    
    private int barsProfits;
    private int barsLosses;
    private int barsTrades;

    @Override
    public String dependsOn() {
        // Names the two counts that endCompute reads back from stats.
        return StatsConst.join(new String[]{"NumberOfProfits", "NumberOfLosses"});
    }

    @Override
    public void initCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        barsProfits = 0;
        barsLosses = 0;
        barsTrades = 0;
    }

    @Override
    public void computeForOrder(SQStats stats, StatsTypeCombination stc, SQOrder o, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        // Balance orders are no trades and are skipped.
        if (o.isBalanceOrder()) return;

        // An order with a PL of exactly zero lands in the loss total, but AvgBarsLoss divides that
        // total by the NumberOfLosses value taken from stats.
        if(o.PL > 0){
            barsProfits += o.BarsInTrade;
        }else{
            barsLosses += o.BarsInTrade;
        }
        
        // Every other order adds to the overall total whatever its outcome.
        barsTrades += o.BarsInTrade;
    }

    @Override
    public void endCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {

        int profits = stats.getInt("NumberOfProfits");
        int losses = stats.getInt("NumberOfLosses");

        // Example for AvgBarsTrade below: a 3-bar win, a 5-bar loss and one balance order give
        // barsTrades 8 over 3 - 1 = 2 orders, so AvgBarsTrade is 4.0.
        double avgProfit = SQUtils.safeDivide(barsProfits, profits);
        double avgLosses = SQUtils.safeDivide(barsLosses, losses);

        // Divides by every order passed in but the balance orders, not just the profit and loss
        // counts.
        stats.set("AvgBarsTrade", SQUtils.round2(SQUtils.safeDivide(barsTrades, orders.size() - orders.getBalanceOrders().size())));
        stats.set("AvgBarsWin", SQUtils.round2(avgProfit));
        stats.set("AvgBarsLoss", SQUtils.round2(avgLosses));
    }
}
