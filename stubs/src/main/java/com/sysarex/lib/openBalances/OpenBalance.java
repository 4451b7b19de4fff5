// Host stand-in (not the real host application): the open balance at one time.
package com.sysarex.lib.openBalances;

public class OpenBalance implements Cloneable {
	/** Epoch milliseconds (a minute, or a day's first minute in a per-day list). */
	public long time;
	/** Equity with the open positions' P/L, in money. */
	public double openBalance;
	public int openPositions;

	public OpenBalance(long time) {
		this.time = time;
	}

	@Override
	public OpenBalance clone() {
		try {
			return (OpenBalance) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
