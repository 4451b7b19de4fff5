/*
 * Removes orders from the list in place as one Monte Carlo variation, dropping each order on its
 * own with the chance set by the "Probability" parameter, which runs from 1 to 100 percent and
 * starts at 1.
 */
package com.sysarex.extend.MonteCarloMethods;

import com.sysarex.lib.language.L;
import com.sysarex.lib.random.Probability;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloMethod;

import java.util.Iterator;

/**
 * Will remove random orders from the list
 */
public class SkipTradesRandomly extends MonteCarloMethod {

	public SkipTradesRandomly() {
		setName(L.t("Randomly skip trades"));		
		addIntParameter("Probability", L.t("Probability"), 1, 1, 100, 1);
		setFormatedName(L.t("Randomly skip trades with {Probability} % probability"));
	}

	@Override
	public void compute(SQOrderList orders) throws Exception {
		int probability = getIntParameterValue("Probability");
		
		// The whole percent becomes a fraction here, so a setting of 25 gives 0.25.
		Probability prob = new Probability(probability / 100.0);

		Iterator<SQOrder> it = orders.listIterator();
		while( it.hasNext() ) {
			it.next();
			
			if( prob.nextEvent() ) {
				// Removing through the iterator keeps the walk over the list valid, which removing
				// from the list directly would not.
				it.remove();
			}
		}
	}
	

}
