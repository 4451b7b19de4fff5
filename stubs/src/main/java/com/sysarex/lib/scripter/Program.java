// Host stand-in (not the real host application): the host programs, by name.
package com.sysarex.lib.scripter;

import com.sysarex.lib.snippets.MonteCarloSim.ConfidenceLevelsProgram;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloProgram;

import java.util.HashMap;

public abstract class Program implements ProgramInterface {
	private static final HashMap<String, Program> programs = new HashMap<>();

	/** The one instance of the named program: "Loader", "MonteCarlo", "MonteCarloConfidenceLevels". */
	public static synchronized Program get(String programName) {
		return programs.computeIfAbsent(programName, name -> {
			switch (name) {
				case "Loader": return new LoaderProgram();
				case "MonteCarlo": return new MonteCarloProgram();
				case "MonteCarloConfidenceLevels": return new ConfidenceLevelsProgram();
				default: throw new IllegalArgumentException("Unknown program: " + name);
			}
		});
	}
}
