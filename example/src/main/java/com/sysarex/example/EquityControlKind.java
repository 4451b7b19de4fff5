package com.sysarex.example;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.snippets.EquityControlSim.EquityControl;
import com.sysarex.lib.snippets.EquityControlSim.EquityControlSimulator;

import java.util.Map;

/** Equity control: simulates the Portfolio trades with the sizes the plug-in sets, prints the figures before and after. */
class EquityControlKind implements RunCommand.Kind<EquityControl> {

	public Class<EquityControl> base() {
		return EquityControl.class;
	}

	public void run(EquityControl plugin, SQResultsGroup group, Map<String, String> params) throws Exception {
		params.forEach(plugin::setParameterValue);
		System.out.println(plugin.getFormatedName());
		printFigures(group, EquityControlSimulator.apply(group, plugin));
	}

	/** Net profit, drawdown and number of trades of the Portfolio ($, all trades), before and after. */
	static void printFigures(SQResultsGroup before, SQResultsGroup after) {
		for (SQResultsGroup group : new SQResultsGroup[] {before, after}) {
			SQStats s = group.getResult("Portfolio").getStats("All", "$", "All");
			System.out.printf("  %-7s NetProfit=%.2f Drawdown=%.2f Trades=%d%n", group == before ? "Before:" : "After:",
					s.getDouble("NetProfit"), s.getDouble("Drawdown"), s.getInt("NumberOfTrades"));
		}
	}
}
