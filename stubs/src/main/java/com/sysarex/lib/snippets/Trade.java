// Host stand-in (not the real host application): one trade of an equity-control simulation.
package com.sysarex.lib.snippets;

public class Trade {
	/** The account balance when the trade opens, from the original trades' P/L. */
	public double balanceOnOpen;
	/** The multiple of the original trade taken: 1 as traded, 0 skipped. */
	public double size = 1;
}
