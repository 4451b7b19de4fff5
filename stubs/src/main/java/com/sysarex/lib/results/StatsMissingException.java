// Host stand-in (not the real host application): thrown by a databank column when the result has no stats for the asked combination.
package com.sysarex.lib.results;

/**
 * Thrown by a databank column when the result has no stats for the asked combination.
 */
public class StatsMissingException extends Exception {

	public StatsMissingException() {
		super("Stats missing");
	}
}
