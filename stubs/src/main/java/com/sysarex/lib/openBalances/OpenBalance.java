// Host stand-in (not the real host application): the open balance at one time.
package com.sysarex.lib.openBalances;

public class OpenBalance {
	/** Epoch milliseconds. */
	public long time;
	/** Equity with the open positions' P/L, in money. */
	public double openBalance;

	public OpenBalance(long time) {
		this.time = time;
	}
}
