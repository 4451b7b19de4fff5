// Host stand-in (not the real host application): one period of a correlation, with the value computed for it.
package com.sysarex.lib.time;

/** From and to are epoch milliseconds, both inside the period. */
public class TimePeriod {
	public long from;
	public long to;
	public double value;

	public TimePeriod(long from, long to) {
		this.from = from;
		this.to = to;
	}
}
