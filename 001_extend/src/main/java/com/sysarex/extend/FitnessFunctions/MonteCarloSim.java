package com.sysarex.extend.FitnessFunctions;

import com.sysarex.lib.fitness.FitnessFunction;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.snippets.MonteCarloSim.ConfidenceLevelResults;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloSimulationResults;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloStatValues;
import com.sysarex.lib.utils.FlexibleSettings;

/**
 * Fitness is the net profit at the 90% confidence level of a small Monte Carlo run. computeFitness
 * is synchronized, so calls on one instance run one at a time.
 */
public class MonteCarloSim extends FitnessFunction {

	/*
	 * constructor set values for gui purposes
	 */
	
	public MonteCarloSim() {
		
		this.name = L.t("Monte Carlo Sim");
		this.type = 2;
	}
	
	/*
	 * compute custom fitness from passed result group  
	 */
	
    public synchronized double computeFitness(SQResultsGroup resultsGroup, String tradeSampling) throws Exception {
    	
    	// create params for montecarlo run with initial data passed
    	
    	FlexibleSettings settingsMonteCarloParams = (FlexibleSettings) Program.get("MonteCarlo").call("getSettings", null);
    	
    	// The fetched settings are overwritten here: 10 simulations, trades skipped randomly with
    	// probability parameter 10, using the caller's trade sample.
    	settingsMonteCarloParams.set("NumberOfSimulations", 10);
    	settingsMonteCarloParams.set("Result", resultsGroup);             // parameter result
    	settingsMonteCarloParams.set("Methods.SkipTradesRandomly.Use", true); // enable the skip trades randomly method
    	settingsMonteCarloParams.set("Methods.SkipTradesRandomly.Parameters.Probability", 10); // set parameter for chosen method
    	settingsMonteCarloParams.set("SampleType", tradeSampling);        // trade sample
    	
    	// run montecarlo
    	MonteCarloSimulationResults resultMC = (MonteCarloSimulationResults) Program.get("MonteCarlo").call("run", settingsMonteCarloParams);
  
    	// now compute confidence levels of MonteCarlo results
    	FlexibleSettings settingsConfParams = (FlexibleSettings) Program.get("MonteCarloConfidenceLevels").call("getSettings", null);
    	
    	// The confidence-level program takes the simulation output, so it must run after the Monte
    	// Carlo run above.
    	settingsConfParams.set("SimulationResults", resultMC);
    	settingsConfParams.set("Result", resultsGroup);             // parameter result
    	
    	// The resulting levels are looked up by 90 below, so that level must be among those
    	// computed.
    	ConfidenceLevelResults resultLevels = (ConfidenceLevelResults) Program.get("MonteCarloConfidenceLevels").call("run", settingsConfParams);
    	
    	// get results for 90% confidence level
    	MonteCarloStatValues confidenceLevel = resultLevels.get(90); 
    	    	
    	// get result value
    	double netProfit = confidenceLevel.getDouble("NetProfit");

        return netProfit;
    }

}
