// Host stand-in (not the real host application): base of the fitness function plug-ins.
package com.sysarex.lib.fitness;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

/**
 * The fitness of a result group for a trade sample ("All", "InSample", "OutOfSample"). Type 2 = higher
 * is better, 1 = lower is better.
 */
public abstract class FitnessFunction {
	protected String name;
	protected int type;

	public String getName() {
		return name;
	}

	public abstract double computeFitness(SQResultsGroup resultsGroup, String tradeSampling) throws Exception;

	/** The fitness stored on the group, as text. */
	public String printFitness(SQResultsGroup resultsGroup) throws Exception {
		return SQUtils.d2(resultsGroup.getFitness());
	}
}
