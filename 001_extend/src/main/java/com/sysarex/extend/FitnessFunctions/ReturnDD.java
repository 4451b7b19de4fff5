/*
 * Fitness function scoring a result by net profit divided by drawdown, both from the "Portfolio"
 * statistics in "$" terms over all directions for the given trade sample.
 */
package com.sysarex.extend.FitnessFunctions;

import com.sysarex.lib.fitness.FitnessFunction;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.utils.SQUtils;

public class ReturnDD extends FitnessFunction {

	/*
	 * constructor set values for gui purposes
	 */
	
	public ReturnDD() {
		this.name = L.t("Return / Drawdown ratio");
		this.type = 2;
	}
	
    public synchronized double computeFitness(SQResultsGroup resultsGroup, String tradeSampling) throws Exception {

    	String plType = "$";
    	String direction = "All";
    	
    	SQStats statsPL = resultsGroup.getResult("Portfolio" ).getStats(direction, plType, tradeSampling);
        
    	double netprofit = statsPL.getDouble("NetProfit");
    	double drawdown = statsPL.getDouble("Drawdown"); 
    	
        // A net profit of 5000 over a drawdown of 1000 scores 5. The zero-drawdown case is left to
        // SQUtils.safeDivide.
        return SQUtils.safeDivide(netprofit, drawdown);
    }

}
