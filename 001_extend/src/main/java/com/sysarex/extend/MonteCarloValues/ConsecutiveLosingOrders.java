/*
 * Finds the longest unbroken run of orders without a profit in one simulated profit/loss sequence
 * and shows it as a whole number.
 */
package com.sysarex.extend.MonteCarloValues;

import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.MonteCarloSim.MCValueComputer;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloStatValues;

public class ConsecutiveLosingOrders extends MCValueComputer {
    public ConsecutiveLosingOrders() {
        super("ConsecutiveLosingOrders", 1);

        setColumnName(L.t("Consecutive Losing Orders"));
        setColumnWidth(100);

        setTooltip(L.t("Consecutive Losing Orders"));
    }

    @Override
    protected double compute(MonteCarloStatValues stats, double startingBalance, double[] profitLossArray, double multiplier) throws Exception {
        int maxConsecutiveLosses = 0;
        int currentConsecutiveLosses = 0;

        for (int i = 0; i < profitLossArray.length; i++) {
            double orderProfit = profitLossArray[i];
            // Only a strictly positive result ends a run, and a zero result counts as a loss, so
            // [5, 0, -3, 2, -1] gives runs of 2 and 1 and returns 2.
            if (orderProfit > 0) {
                currentConsecutiveLosses = 0;
            } else {
                currentConsecutiveLosses++;
                if (currentConsecutiveLosses > maxConsecutiveLosses) {
                    maxConsecutiveLosses = currentConsecutiveLosses;
                }
            }

        }
        // An empty sequence never enters the loop and returns 0.
        return maxConsecutiveLosses;
    }

    @Override
    public String formatValue(double value) {
        return String.valueOf((int) value);
    }

    public String dependsOn() {
        // Returning null names no other statistic as a prerequisite.
        return null;
    }
}
