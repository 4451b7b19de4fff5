package com.sysarex.example;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.fitness.FitnessFunction;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * Fitness function: makes it the chosen one (MainApp value "FitnessFunction"), recomputes the stats, and
 * prints its fitness for the sample All, and its printFitness where it has one.
 */
class FitnessFunctionKind implements RunCommand.Kind<FitnessFunction> {

	public Class<FitnessFunction> base() {
		return FitnessFunction.class;
	}

	public void run(FitnessFunction function, SQResultsGroup group, Map<String, String> params) throws Exception {
		MainApp.setValue("FitnessFunction", function.getClass().getSimpleName());
		group.computeResultsStats();
		System.out.println(function.getName() + ": fitness (sample All) " + SQUtils.d2(function.computeFitness(group, "All")));
		if (Arrays.stream(function.getClass().getDeclaredMethods()).anyMatch(m -> m.getName().equals("printFitness"))) {
			System.out.println("printFitness: " + function.printFitness(group));
		}
	}
}
