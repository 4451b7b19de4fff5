// Host stand-in (not the real host application): an event that happens with a given probability.
package com.sysarex.lib.random;

public class Probability {
	private final double p;

	/** p from 0 (never) to 1 (always). */
	public Probability(double p) {
		this.p = p;
	}

	public boolean nextEvent() {
		return RandomGen.nextDouble() < p;
	}
}
