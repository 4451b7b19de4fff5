/*
 * Scores how closely the daily equity curve follows a straight line. endCompute turns the orders
 * into one equity value per day and builds a line between the first and last values. It then
 * stores the fourth power of the correlation between the two series as Stability. initCompute is
 * empty and all the work happens in endCompute.
 */
package com.sysarex.extend.StatValues;

import com.sysarex.gui.charts.equitychart.ChartData;
import com.sysarex.lib.computers.DailyEquityComputer;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.snippets.CorrelationComputer;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StabilityValues extends StatValue {

    public static final Logger Log = LoggerFactory.getLogger("StabilityValues");

    /**
     * Stored as Stability whenever an exception is thrown during the computation.
     */
    public static final double ERROR_VALUE = -99;

    private double[] trades;
    private double[] line;

    @Override
    public void initCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        
    }

    @Override
    public void endCompute(SQStats combineStats,StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        try {
            // With no orders the score is 0.0 rather than the error value.
            if (orders == null || orders.isEmpty()) {
                combineStats.set("Stability", 0.0);
                return;
            }
    
            trades = getDailyEquity(orders);
    
            line = getLineValues(trades);
                
            CorrelationComputer correlationComputer = new CorrelationComputer();
            double correlation = correlationComputer.calculateCorrelation(trades, line);
    
            trades = null;
            line = null;
            
            // The even power drops the sign and pulls weak fits down: a correlation of 0.9 becomes
            // 0.6561, and -0.9 scores the same.
            double rval = Math.pow(correlation, 4.0);
            combineStats.set("Stability", rval);
            
        } catch (Exception e) {
            Log.error("Exc.", e);
            combineStats.set("Stability", ERROR_VALUE);
        }
    }

    // straight line from the first to the last equity value
    private double[] getLineValues(double[] data) {
        double[] rval = new double[data.length];

        // An empty equity array makes this index throw, and the catch in endCompute turns that
        // into ERROR_VALUE.
        double valueStart = data[0];
        double valueEnd = data[data.length - 1];

        for (int i = 0; i < data.length; i++) {
            rval[i] = getLineValue(i, 0, valueStart, data.length, valueEnd);
        }

        return rval;
    }

    /**
     * Linear interpolation through (xFirst, yFirst) and (xLast, yLast), evaluated at x.
     */
    private static double getLineValue(double x, double xFirst, double yFirst, double xLast, double yLast) {
        return yFirst + ((yLast - yFirst) / (xLast - xFirst) * (x - xFirst));
    }

    public double[] getDailyEquity(final SQOrderList orders) {
        DailyEquityComputer dec = new DailyEquityComputer();
        ArrayList<ChartData> equityData = dec.computeDailyEquity(orders, "$", "closeTime");

        // Keeps only each daily point's yValue, in the order the equity computer returns them.
        double[] x = new double[equityData.size()];
        for (int i = 0; i < equityData.size(); i++) {
            x[i] = equityData.get(i).yValue;
        }
        equityData = null;

        return x;
    }





}
