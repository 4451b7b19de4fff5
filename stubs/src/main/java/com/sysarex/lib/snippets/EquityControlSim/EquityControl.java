// Host stand-in (not the real host application): the base of the equity-control plug-ins.
package com.sysarex.lib.snippets.EquityControlSim;

import com.sysarex.lib.snippets.ParametrizedSnippet;
import com.sysarex.lib.snippets.Trade;

/** The host calls computeBalanceControlLine, then computeNewTradeSizes with its line. */
public abstract class EquityControl extends ParametrizedSnippet {
	public abstract double[] computeBalanceControlLine(Trade[] trades) throws Exception;

	public abstract void computeNewTradeSizes(Trade[] trades, double[] controlline) throws Exception;
}
