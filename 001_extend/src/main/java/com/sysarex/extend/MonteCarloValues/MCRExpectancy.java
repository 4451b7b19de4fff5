package com.sysarex.extend.MonteCarloValues;

import com.sysarex.lib.language.L;
import com.sysarex.lib.results.StatsConst;
import com.sysarex.lib.snippets.MonteCarloSim.MCValueComputer;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloStatValues;
import com.sysarex.lib.utils.SQUtils;

/**
 * Computes R expectancy as net profit divided by the order count times the average loss size,
 * reading net profit from the "NetProfit" statistic named in dependsOn.
 */
public class MCRExpectancy extends MCValueComputer {

	public MCRExpectancy() {
		super("RExpectancy", 2);
		
		setColumnName(L.t("R Exp"));
		setColumnWidth(100);
		
		setTooltip(L.t("R Expectancy - by van Tharp (higher is better)"));
	}

	@Override
	protected double compute(MonteCarloStatValues stats, double startingBalance, double[] profitLossArray, double multiplier)
			throws Exception {

        double rValue = 0;

    	double netProfit = stats.getDouble("NetProfit");
    	
    	// get average loss
        double countLoss = 0;
        int numberOfLosses = 0;
        for (double order : profitLossArray) {
            // Zero results are counted as losses along with negative ones.
            if (order <= 0) {
                numberOfLosses++;
                countLoss += order;
            }
        }
        // countLoss is zero or negative, so negating it gives a non-negative average loss size.
        double avgLoss = -SQUtils.safeDivide(countLoss, numberOfLosses);
        
        // set R value now - net profit / (number of trades * abs(avg. loss))
        if (profitLossArray.length == 0 || Math.abs(avgLoss) == 0) {
            rValue = 0;
        } else {
            // Example: a net profit of 300 over 10 orders with an average loss of 50 gives 300 /
            // 500 = 0.6 R.
            rValue = netProfit / (profitLossArray.length * Math.abs(avgLoss));
        }
	    
	    return rValue;
	}
	
	@Override
	public String formatValue(double value) {
	    return SQUtils.d2(value) + " R";
	}
	

	@Override
	public String dependsOn() {
		return StatsConst.join(new String[]{"NetProfit"});
	}
}
