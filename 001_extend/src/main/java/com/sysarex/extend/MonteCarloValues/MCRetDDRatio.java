package com.sysarex.extend.MonteCarloValues;

import com.sysarex.lib.language.L;
import com.sysarex.lib.results.StatsConst;
import com.sysarex.lib.snippets.MonteCarloSim.MCValueComputer;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloStatValues;
import com.sysarex.lib.utils.SQUtils;

/**
 * Divides the "NetProfit" statistic by the "MaxDD" statistic. Other value computers produce both,
 * and both keys are listed in dependsOn.
 */
public class MCRetDDRatio extends MCValueComputer {

	public MCRetDDRatio() {
		super("RetDDRatio", 2);
		
		setColumnName(L.t("Ret/DD"));
		setColumnWidth(100);
		
		setTooltip(L.t("Return / Drawdown ratio (higher is better)"));
	}

	@Override
	protected double compute(MonteCarloStatValues stats, double startingBalance, double[] profitLossArray, double multiplier)
			throws Exception {

    	double maxDD = stats.getDouble("MaxDD");
    	double netProfit = stats.getDouble("NetProfit");

    	// Example: a net profit of 5000 with a maximum drawdown of 1000 gives 5.0.
    	// SQUtils.safeDivide takes the case of a zero drawdown.
    	return SQUtils.safeDivide(netProfit, maxDD);
	}

	@Override
	public String formatValue(double value) {
	    return SQUtils.d2(value);
	}
	
	@Override
	public String dependsOn() {
		// These names must match the keys passed to super in MCMaxDD and MCNetProfit.
		return StatsConst.join(new String[]{"MaxDD", "NetProfit"}); 
	}
}
