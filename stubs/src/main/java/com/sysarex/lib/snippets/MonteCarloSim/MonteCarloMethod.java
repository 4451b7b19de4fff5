// Host stand-in (not the real host application): base of the Monte Carlo method plug-ins.
package com.sysarex.lib.snippets.MonteCarloSim;

import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.ParametrizedSnippet;

/** Changes one simulation's copy of the orders in place (reorders, resamples, removes). */
public abstract class MonteCarloMethod extends ParametrizedSnippet {

	public abstract void compute(SQOrderList orders) throws Exception;
}
