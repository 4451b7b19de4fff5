package com.sysarex.extend.MonteCarloValues;

import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.MonteCarloSim.MCValueComputer;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloStatValues;
import com.sysarex.lib.utils.SQUtils;

/**
 * Measures, in money, the largest fall of equity below its running peak while walking the
 * profit/loss sequence forward from the starting balance.
 */
public class MCMaxDD extends MCValueComputer {

	public MCMaxDD() {
		super("MaxDD", 1);
		
		setColumnName(L.t("Max DD"));
		setColumnWidth(100);
		
		setTooltip(L.t("Maximum Drawdown (lower is better)"));
	}
	
	@Override
	protected double compute(MonteCarloStatValues stats, double startingBalance, double[] profitLossArray, double multiplier) throws Exception {
		double equityEndSimulation = startingBalance;
		double valueMaxDD = 0;
        double highestProfit = startingBalance;

		for (int i = 0; i < profitLossArray.length; i++) {
			equityEndSimulation += profitLossArray[i];
			
            // The drawdown is taken before the peak is raised, and equity at or above the peak
            // gives 0. Example: starting at 1000 with trades +200, -300, +50, equity goes 1200,
            // 900, 950, so the result is 1200 - 900 = 300.
            double dd = specialSubtraction(highestProfit, equityEndSimulation);
            if (dd > valueMaxDD) {
                valueMaxDD = dd;
            }
            if( equityEndSimulation > highestProfit ) {
            	highestProfit = equityEndSimulation;
            }
		}
		
		return valueMaxDD;
	}
	
    /**
     * Returns val1 - val2, clamped to 0 when it would be negative.
     */
    private static double specialSubtraction(double val1, double val2) {
        double result = val1 - val2;
        if( result < 0 ) {
            result = 0;
        }
        return result;
    }

	@Override
	public String formatValue(double value) {
	    return "$ " + SQUtils.d2(value);
	}
	
}
