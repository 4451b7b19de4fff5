// Host stand-in (not the real host application): the correlation of two series.
package com.sysarex.lib.snippets;

import org.apache.commons.math3.stat.correlation.PearsonsCorrelation;

/**
 * Pearson correlation of two series of the same length; 0 for a single point, which has none.
 */
public class CorrelationComputer {

	public double calculateCorrelation(double[] x, double[] y) {
		if (x.length < 2) return 0;
		return new PearsonsCorrelation().correlation(x, y);
	}
}
