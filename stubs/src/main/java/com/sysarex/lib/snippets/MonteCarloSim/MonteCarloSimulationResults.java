// Host stand-in (not the real host application): what the "MonteCarlo" program's run gives.
package com.sysarex.lib.snippets.MonteCarloSim;

import java.util.ArrayList;
import java.util.List;

/** The values of every simulation, and the value computers that made them. */
public class MonteCarloSimulationResults {
	final List<MCValueComputer> computers;
	final ArrayList<MonteCarloStatValues> simulations = new ArrayList<>();

	MonteCarloSimulationResults(List<MCValueComputer> computers) {
		this.computers = computers;
	}
}
