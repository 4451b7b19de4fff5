package com.sysarex.example;

import com.sysarex.lib.loader.LoadException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The start: does the host application's part from the command line.
 * java -jar example/target/example.jar COMMAND ARGS...
 */
public class Main {
	static final Map<String, Command> COMMANDS = new LinkedHashMap<>();

	static {
		COMMANDS.put("load", new LoadCommand());
		COMMANDS.put("run", new RunCommand());
		COMMANDS.put("databank", new DatabankCommand());
		COMMANDS.put("tests", new TestsCommand());
		COMMANDS.put("openbalances", new OpenBalancesCommand());
	}

	public static void main(String[] args) throws Exception {
		// the host's times are UTC (SQTime); java.util.Date's fields, which the what-if dates use, must be too
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Command command = args.length == 0 ? null : COMMANDS.get(args[0]);
		if (command == null) {
			System.err.println("Usage: java -jar example.jar COMMAND ...");
			COMMANDS.forEach((name, c) -> System.err.println("  " + name + " " + c.usage()));
			System.exit(2);
		}
		try {
			command.run(Arrays.copyOfRange(args, 1, args.length));
		} catch (IllegalArgumentException | LoadException e) {
			// a wrong argument, e.g. a file that can't be loaded: its message is enough
			System.err.println(e.getMessage());
			System.exit(2);
		}
	}
}
