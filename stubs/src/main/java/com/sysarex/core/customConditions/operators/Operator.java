// Host stand-in (not the real host application): base of the comparison operator plug-ins.
package com.sysarex.core.customConditions.operators;

/** compare(v1, v2) tells whether "v1 symbol v2" holds. */
public abstract class Operator {
	protected String symbol;

	public String getSymbol() {
		return symbol;
	}

	public abstract Boolean compare(double v1, double v2);
}
