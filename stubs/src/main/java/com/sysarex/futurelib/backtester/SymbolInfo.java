// Host stand-in (not the real host application): what the host knows of a symbol.
package com.sysarex.futurelib.backtester;

import java.io.Serializable;

public class SymbolInfo implements Serializable {
	public String symbol;
	/** Money per 1.0 price move of one lot. */
	public double pointValue;
	/** The price move counted as one pip. */
	public double tickSize;
	public double tickStep;
}
