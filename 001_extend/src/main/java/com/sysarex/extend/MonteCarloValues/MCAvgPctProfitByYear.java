package com.sysarex.extend.MonteCarloValues;

import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.MonteCarloSim.MCValueComputer;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloStatValues;
import com.sysarex.lib.utils.SQUtils;

/**
 * Turns the already computed "PctNetProfit" statistic into the "AR %" column, so dependsOn names
 * that key.
 */
public class MCAvgPctProfitByYear extends MCValueComputer {

	public MCAvgPctProfitByYear() {
		super("AvgPctProfitByYear", 2);
		
		setColumnName(L.t("AR %"));
		setColumnWidth(60);
		
		setTooltip(L.t("Annual Percentage Return (higher is better)"));
	}
	
	@Override
	protected double compute(MonteCarloStatValues stats, double startingBalance, double[] profitLossArray, double multiplier) throws Exception {
		// The total percentage profit is split evenly over the orders, with SQUtils.safeDivide
		// doing the division by the order count.
		double avg = SQUtils.safeDivide(stats.getDouble("PctNetProfit"), profitLossArray.length);

		// Example: 30 % over 60 orders with multiplier 1 gives 0.5 * 12 = 6.
		return multiplier * avg * 12;
	}

	@Override
	public String formatValue(double value) {
	    return SQUtils.d2(value) + " %";
	}

	@Override
	public String dependsOn() {
		return "PctNetProfit"; 
	}
}
