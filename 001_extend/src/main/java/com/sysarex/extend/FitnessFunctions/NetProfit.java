/*
 * Fitness function whose score is the net profit of the "Portfolio" result in "$" terms, over all
 * directions, for the requested trade sample.
 */
package com.sysarex.extend.FitnessFunctions;

import com.sysarex.lib.fitness.FitnessFunction;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;

public class NetProfit extends FitnessFunction {

	/*
	 * constructor set values for gui purposes
	 */
	
	public NetProfit() {
		
		this.name = L.t("Net Profit");
		this.type = 2;
	}
	
	/*
	 * compute custom fitness from passed result group  
	 */
	
    public synchronized double computeFitness(SQResultsGroup resultsGroup, String tradeSampling) throws Exception {

    	// Direction and P/L type are fixed, so only tradeSampling changes which statistics are
    	// read.
    	String plType = "$";
    	String direction = "All";
    	
    	SQStats stats = resultsGroup.getResult("Portfolio" ).getStats(direction, plType, tradeSampling);
        
    	double netprofit = stats.getDouble("NetProfit");
    	
        return netprofit;
    }



}
