/*
 * Computes closed-trade drawdown in money, percent and pips, the largest adverse excursion during
 * an open trade, and the return-to-drawdown ratio. A first pass builds running equity in each unit
 * and writes each order's drawdown from the earlier peak into its DD, PctDD and PipsDD fields. The
 * same pass keeps the most negative MAE. A second pass reads those fields back to find the deepest
 * drawdown and the last one. Each figure is stored as a positive value rounded to two places.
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

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrawdownValues extends StatValue {

    public static final Logger Log = LoggerFactory.getLogger("DrawdownValues");

    @Override
    public String dependsOn() {
        return StatsConst.join(new String[]{"NetProfit"});
    }

    @Override
    public void initCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
    }

    @Override
    public void computeForOrder(SQStats stats, StatsTypeCombination stc, SQOrder o, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
    }

    @Override
    public void endCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats,
            SQStats shortStats) throws Exception {

        String plTypeOfStat = stc.getPLType();
        // 10000 is passed as the fallback for when InitialDeposit has no value.
        double initialDeposit = settings.getDouble("InitialDeposit", 10000);

        // DD variables
        double equityMax = initialDeposit;
        // Money equity starts at the deposit, while pips and percent equity start at zero, so only
        // money drawdown is measured against the deposit.
        double equityMaxPips = 0;
        double equityMaxPct = 0;

        double equity = initialDeposit;
        double equityPips = 0;
        double equityPct = 0;
        
        double mOpenTradeDD = 0;
        double mOpenTradeDDPips = 0;
        double mOpenTradeDDPct = 0;

        Iterator<SQOrder> og = orders.iterator();

        while (og.hasNext()) {
            SQOrder o = og.next();

            double lastEquity = equity;
            
            equity += o.PL;
            equityPips += o.PipsPL;
            equityPct += o.PctPL;
            
            // The most negative MAE over all orders is kept for each unit; an MAE of zero or above
            // never replaces the starting 0.
            if (o.getMAE("$") < mOpenTradeDD) {
                mOpenTradeDD = o.getMAE("$");
            }
            
            if (o.getMAE("pips") < mOpenTradeDDPips) {
                mOpenTradeDDPips = o.getMAE("pips");
            }
            
            if (o.getMAE("%") < mOpenTradeDDPct) {
                mOpenTradeDDPct = o.getMAE("%");
            }
            
            // finally calculate drawdown for this
            o.DD = specialSubtraction(equityMax, equity);
            // DD is the drop below the peak held before this order, as zero or a negative number.
            // Example: a peak of 10000 and equity of 9500 give DD -500 and PctDD -500 / 100 = -5.
            o.PctDD = getPercentageDD(o.DD, equityMax);

            // Pips drawdown is measured the same way, from the pips peak.
            o.PipsDD = specialSubtraction(equityMaxPips, equityPips);

            if (stc.isFull()) {
            }

            // synchronously maximum equity (for PL based stats)
            if (equity > equityMax) {
                // The peak is raised only after this order's drawdown is taken; an order that
                // reaches a new high still gets DD zero, because specialSubtraction clamps
                // negative gaps.
                equityMax = equity;
            }

            // synchronously maximum equity (for pips based stats)
            // for all types, even % we want to calculate pip drawdown
            if (equityPips > equityMaxPips) {
                equityMaxPips = equityPips;
            }

            if (equityPct > equityMaxPct) {
                equityMaxPct = equityPct;
            }
        }

        // MAX DRAWDOWN
        double maxdd = 0;
        double maxddpct = 0;
        double maxddpips = 0;

        double actualdd = 0;

        // This second pass depends on the DD, PctDD and PipsDD fields that the first pass just
        // wrote into the orders.
        og = orders.iterator();

        while (og.hasNext()) {
            SQOrder o = og.next();

            // to get maximum drawdown of all trades
            if (o.DD < maxdd) {
                maxdd = o.DD;
            }

            if (o.PctDD < maxddpct) {
                maxddpct = o.PctDD;
            }

            if (o.PipsDD < maxddpips) {
                maxddpips = o.PipsDD;
            }

            // ActualDD ends as the last order's drawdown; for example, it is -300 if final equity
            // sits 300 below the peak.
            actualdd = o.DD;
        }

        // store maximum drawdowns for each style
        stats.set("ActualDD", SQUtils.round2(Math.abs(actualdd)));

        stats.set("Drawdown", SQUtils.round2(Math.abs(maxdd)));
        stats.set("PctDrawdown", SQUtils.round2(Math.abs(maxddpct)));
        stats.set("PipsDrawdown", SQUtils.round2(Math.abs(maxddpips)));
        
        stats.set("MaxOpenDD", SQUtils.round2(Math.abs(mOpenTradeDD)));
        stats.set("PctMaxOpenDD", SQUtils.round2(Math.abs(mOpenTradeDDPct)));
        stats.set("PipsMaxOpenDD", SQUtils.round2(Math.abs(mOpenTradeDDPips)));
        
        // return / drawdown ratio

        String drawdownField = "Drawdown";

        // The ratio divides by drawdown in the same unit as the stats type's PL: percent, pips, or
        // money otherwise.
        if (plTypeOfStat.equals("%")) {
            drawdownField = "PctDrawdown";
        } else if (plTypeOfStat.equals("pips")) {
            drawdownField = "PipsDrawdown";
        }

        stats.set("ReturnDDRatio", SQUtils.round2(SQUtils.safeDivide(stats.getDouble("NetProfit"), stats.getDouble(drawdownField))));
    }

    /**
     * Returns value1 - value2 negated, clamped so the result is never above zero: 10000 and 9500
     * give -500, while 9500 and 10000 give zero.
     */
    private static double specialSubtraction(double value1, double value2) {
        double result = value1 - value2;

        if (result < 0) {
            result = 0;
        }

        return -1 * result;
    }

    /**
     * Expresses a drawdown as a percentage of the peak; a peak of zero or below gives -1.
     */
    private static double getPercentageDD(double absoluteDD, double equityMax) {
        if (equityMax <= 0 || absoluteDD > equityMax) {
            return -1;
        } else {
            return absoluteDD / (equityMax / 100);
        }
    }
}
