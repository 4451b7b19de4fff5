/*
 * Compounds per-order percentage returns into a total percentage net profit, stored under the key
 * "PctNetProfit", which MCAvgPctProfitByYear reads. The first pass turns each order's profit into
 * a percent of the equity before that order. The second pass multiplies the growth factors
 * together.
 */
package com.sysarex.extend.MonteCarloValues;

import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.MonteCarloSim.MCValueComputer;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloStatValues;
import com.sysarex.lib.utils.SQUtils;

/**
 * 
 *  Compounded percentage net profit.
 * 	
 *  Algorithm: 
 *  
 *  for each trade calculate % profit of the equity before the trade, then compound these percentages
 *
 *
 */
public class MCPctNetProfit extends MCValueComputer {

	public MCPctNetProfit() {
		super("PctNetProfit", 2);
		setColumnName(L.t("% Net Profit"));
		setColumnWidth(100);
		
		setTooltip(L.t("% Net Profit (higher is better)"));
	}

	@Override
	protected double compute(MonteCarloStatValues stats, double startingBalance, double[] profitLossArray, double multiplier) throws Exception {
		double strategyEquity = startingBalance;
				
		double realValue = 0;
		double countPercentagePL = 0;

		double[] percentagePLArray = new double[profitLossArray.length];
		
		for (int i = 0; i < profitLossArray.length; i++) {
			// The percent is taken before the order's profit is added to equity, so these two
			// steps must stay in this order.
			percentagePLArray[i] = getStaticPercentagePL(profitLossArray[i], strategyEquity);
			countPercentagePL += percentagePLArray[i];

			strategyEquity += profitLossArray[i]; 			
		}
		
		double totalCompoundedProfitFactor = 1;
		double prevCompoundingResult = 0;

		for (int i = 0; i < percentagePLArray.length; i++) {
			// Example: from 1000, orders of +100 and then -110 give 10 % and -10 %. The factor
			// becomes 1.1 and then 0.99, so the result is -1 %.
			totalCompoundedProfitFactor = totalCompoundedProfitFactor * (1 + (percentagePLArray[i]/100));
			
			double result = (totalCompoundedProfitFactor - 1) * 100;
			double deltaProfit = result - prevCompoundingResult;
			prevCompoundingResult = result;
			// The per-step deltas add up to the final (factor - 1) * 100, and with no orders the
			// result stays 0.
			realValue += deltaProfit;	
		}

		return realValue;
	}


	/**
	 * 
	 * Percentage profit/loss of a trade relative to the equity before it; zero equity gives 0.
	 */
	private static double getStaticPercentagePL(double profitLoss, double strategyEquity) {
		return strategyEquity == 0 ? 0 : profitLoss / (strategyEquity / 100);
	}



	@Override
	public String formatValue(double value) {
	    return SQUtils.d2(value) + " %";
	}
	
}
