package com.sysarex.extend.MonteCarloValues;

import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.MonteCarloSim.MCValueComputer;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloStatValues;

/**
 * Reports how many orders the simulated sequence holds, under the key "NumberOfTraders" with the
 * column title "Number of trades".
 */
public class MCNumberOfTraders extends MCValueComputer {

	public MCNumberOfTraders() {
		super("NumberOfTraders", 2);

		setColumnName(L.t("Number of trades"));
		setColumnWidth(100);

		setTooltip(L.t("Number of trades"));
	}

	@Override
	protected double compute(MonteCarloStatValues stats, double startingBalance, double[] profitLossArray, double multiplier)
			throws Exception {
		return profitLossArray.length;
	}

	@Override
	public String formatValue(double value) {
	    // String.valueOf on a double keeps a decimal part, so 25 orders show as "25.0".
	    return String.valueOf(value);
	}
}
