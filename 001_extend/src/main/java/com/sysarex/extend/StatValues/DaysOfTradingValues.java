/*
 * Counts the calendar days, months and years on which at least one order was open. initCompute
 * finds the earliest open time and the latest close time, then sizes one flag array per unit to
 * cover that span. computeForOrder marks every slot from each order's open to its close, measured
 * from the first open, and endCompute stores how many slots are marked. When there are no orders,
 * or the span is over 40000 days, endCompute stores 1 for all three counts.
 */
package com.sysarex.extend.StatValues;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DaysOfTradingValues extends StatValue {
    
    public static final Logger Log = LoggerFactory.getLogger("DaysOfTradingValues");
    
    private boolean[] daysInTradeArray;
    private boolean[] monthsInTradeArray;
    private boolean[] yearsInTradeArray;
    private SQTime startingDay = new SQTime();
    /**
     * Set when the span is too long to track; computeForOrder then returns at once and endCompute
     * falls back to 1.
     */
    private boolean badDatesRecognized = false;

    @Override
    public void initCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        badDatesRecognized = false;
        
        if (!orders.isEmpty()) {
            long firstDate = -1;
            long lastDate = -1;

            Iterator<SQOrder> ir = orders.iterator();

            while (ir.hasNext()) {
                SQOrder o = ir.next();

                // -1 stands for "not yet set", so the first order seeds both bounds.
                if (lastDate == -1 || o.CloseTime > lastDate) {
                    lastDate = o.CloseTime;
                }

                if (firstDate == -1 || o.OpenTime < firstDate) {
                    firstDate = o.OpenTime;
                }
            }

            // The +1 counts both ends of the span: an order that opens and closes on the same day
            // gives one slot.
            int days = startingDay.getDaysBetween(firstDate, lastDate) + 1;
            int months = startingDay.getMonthsBetween(firstDate, lastDate) + 1;
            int years = startingDay.getYearsBetween(firstDate, lastDate) + 1;

            // Checked before any array is built, so an oversized span allocates nothing.
            if(days > 40000){
                badDatesRecognized = true;
                return;
            }
            
            daysInTradeArray = new boolean[days];
            monthsInTradeArray = new boolean[months];
            yearsInTradeArray = new boolean[years];

            for (int i = 0; i < daysInTradeArray.length; i++) {
                daysInTradeArray[i] = false;
            }

            for (int i = 0; i < monthsInTradeArray.length; i++) {
                monthsInTradeArray[i] = false;
            }

            for (int i = 0; i < yearsInTradeArray.length; i++) {
                yearsInTradeArray[i] = false;
            }

            // startingDay must hold the first open time before computeForOrder measures offsets
            // from it.
            startingDay.set(firstDate);
        }
    }
    
    private SQTime openDay = new SQTime();
    private SQTime closeDay = new SQTime();

    @Override
    public void computeForOrder(SQStats stats, StatsTypeCombination stc, SQOrder o, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {

        if(badDatesRecognized){
            return;
        }
        
        openDay.set(o.OpenTime);
        closeDay.set(o.CloseTime);

        // Offsets from startingDay serve as indexes into the three arrays.
        int startDay = openDay.getDaysBetween(startingDay, openDay);
        int startMonth = openDay.getMonthsBetween(startingDay, openDay);
        int startYear = openDay.getYearsBetween(startingDay, openDay);

        int endDay = openDay.getDaysBetween(startingDay, closeDay);
        int endMonth = openDay.getMonthsBetween(startingDay, closeDay);
        int endYear = openDay.getYearsBetween(startingDay, closeDay);

        // Marks every day from open to close inclusive. Example: orders spanning days 0-2 and day
        // 5 mark slots 0, 1, 2 and 5, so TotalTradingDays is 4 although the span is 6.
        for (int i = startDay; i <= endDay; i++) {
            daysInTradeArray[i] = true;
        }

        for (int i = startMonth; i <= endMonth; i++) {
            monthsInTradeArray[i] = true;
        }

        for (int i = startYear; i <= endYear; i++) {
            yearsInTradeArray[i] = true;
        }
    }

    @Override
    public void endCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {

        // The fallback of 1 keeps non-zero the divisors that AvgProfitValues reads from these
        // stats.
        if (orders.isEmpty() || badDatesRecognized) {
            stats.set("TotalTradingDays", 1);
            stats.set("TotalTradingMonths", 1);
            stats.set("TotalTradingYears", 1);
        } else {
            stats.set("TotalTradingDays", getCount(daysInTradeArray));
            stats.set("TotalTradingMonths", getCount(monthsInTradeArray));
            stats.set("TotalTradingYears", getCount(yearsInTradeArray));
        }
    }
    
    /**
     * Returns how many flags in the array are true.
     */
    private int getCount(boolean[] tab){
        
        int counter = 0;
        
        for (int i = 0; i < tab.length; i++) {
            if(tab[i]){
                counter++;
            }
        }
        
        return counter;
    }
}
