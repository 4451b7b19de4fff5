package com.sysarex.extend.MonteCarloValues;

import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.MonteCarloSim.MCValueComputer;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloStatValues;
import com.sysarex.lib.utils.SQUtils;

/**
 * Finds the largest fall of equity below its running peak as a percent of that peak.
 * specialSubtraction returns each fall as a negative number, so the percentages are negative too.
 * The loop keeps the lowest one, and the absolute value is returned at the end.
 */
public class MCPctDD extends MCValueComputer {

	public MCPctDD() {
		super("PctDD", 1);
		
		setColumnName(L.t("Max % DD"));
		setColumnWidth(100);
		
		setTooltip(L.t("Maximum Percentage Drawdown (lower is better)"));
	}

	@Override
	protected double compute(MonteCarloStatValues stats, double startingBalance, double[] profitLossArray, double multiplier) throws Exception {
		double maxDrawdownPerc = 0;
		
		double peakProfit = startingBalance;
		double equity = startingBalance;
		
		for (int i = 0; i < profitLossArray.length; i++) {
			equity += profitLossArray[i];
			double drawdown = specialSubtraction(peakProfit, equity);
			// Example: with a peak of 1000 and equity of 800, the drawdown is -200, the percentage
			// is -200 / 10 = -20, and 20 is returned if no fall is deeper.
			double drawdownPerc = getPercentageDD(drawdown, peakProfit);
			
			if( drawdownPerc < maxDrawdownPerc ) {
				maxDrawdownPerc = drawdownPerc;
			}
			
			if( equity > peakProfit ) {
				peakProfit = equity;
			}
		}

		return Math.abs(maxDrawdownPerc);
	}

	private static double getPercentageDD(double dd, double base) {
		// A peak of zero or less yields -1, which comes out as 1 after the final absolute value.
		if( base <= 0 ) {
			return -1;
		}
		
		if( dd > base ) {
			return -1;
		}
		
		return dd / (base/100);
	}

	/**
	 * Clamps val1 - val2 at 0 and then negates it, so a fall of 200 comes back as -200 and any
	 * gain as 0.
	 */
	private static double specialSubtraction(double val1, double val2) {
		double result = val1 - val2;
		if (result < 0) {
			result = 0;
		}
		return -1 * result;
	}

	@Override
	public String formatValue(double value) {
	    return SQUtils.d2(value) + " %";
	}
	
}
