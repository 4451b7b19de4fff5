package com.sysarex.example;

/** One command of the example: its arguments are those after the command's name. */
interface Command {
	/** The arguments, for the usage text. */
	String usage();

	void run(String[] args) throws Exception;
}
