/*
 * Fitness function scoring a result by the stagnation period percentage in the "Portfolio"
 * statistics, taken in "$" terms over all directions. It prints the group's fitness with a percent
 * label.
 */
package com.sysarex.extend.FitnessFunctions;

import com.sysarex.lib.fitness.FitnessFunction;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.utils.SQUtils;

public class PctStagnation extends FitnessFunction {

	/*
	 * constructor set values for gui purposes
	 */
	
	public PctStagnation() {
		this.name = L.t("% Stagnation");
		this.type = 1;
	}

	/*
	 * compute custom fitness from passed result group  
	 */
	
    public synchronized double computeFitness(SQResultsGroup resultsGroup, String tradeSampling) throws Exception {

    	String plType = "$";
    	String direction = "All";
    	
    	// As in the other fitness functions here, only the trade sample selects the stats.
    	SQStats stats = resultsGroup.getResult("Portfolio" ).getStats(direction, plType, tradeSampling);
        
    	double stagnation = stats.getDouble("StagnationPeriodPct");
    	
        return stagnation;
    }

    /*
     * print fitness to string
     */
    
    public String printFitness(SQResultsGroup resultsGroup) throws Exception {

        // Formats the fitness value already held by the group rather than recomputing it, with "%"
        // as the unit label.
        return SQUtils.d2WithPlType(resultsGroup.getFitness(), "%");
    }
}
