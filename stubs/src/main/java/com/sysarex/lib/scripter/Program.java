// Host stand-in (not the real host application): the host programs, by name.
package com.sysarex.lib.scripter;

import java.util.HashMap;

public abstract class Program implements ProgramInterface {
	private static final HashMap<String, Program> programs = new HashMap<>();

	/** The one instance of the named program: "Loader". */
	public static synchronized Program get(String programName) {
		return programs.computeIfAbsent(programName, name -> {
			switch (name) {
				case "Loader": return new LoaderProgram();
				default: throw new IllegalArgumentException("Unknown program: " + name);
			}
		});
	}
}
