package com.sysarex.extend.MonteCarloValues;

import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.MonteCarloSim.MCValueComputer;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloStatValues;
import com.sysarex.lib.utils.SQUtils;

/**
 * Adds up every profit/loss value of one simulated sequence and shows the total in dollars with
 * two decimals. An empty sequence gives 0. Other computers read this total under the key
 * "NetProfit".
 */
public class MCNetProfit extends MCValueComputer {

	public MCNetProfit() {
		super("NetProfit", 2);
		
		setColumnName(L.t("Net Profit"));
		setColumnWidth(100);
		
		setTooltip(L.t("Net Profit (higher is better)"));
	}

	@Override
	protected double compute(MonteCarloStatValues stats, double startingBalance, double[] profitLossArray, double multiplier)
			throws Exception {

		double sum = 0;
		for (int i = 0; i < profitLossArray.length; i++) {
			sum += profitLossArray[i];
		}
		
		return sum;
	}
	
	@Override
	public String formatValue(double value) {
	    return "$ " + SQUtils.d2(value);
	}
}
