// Host stand-in (not the real host application): the "MonteCarlo" program.
package com.sysarex.lib.snippets.MonteCarloSim;

import com.sysarex.core.stats.StatsComputer;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.StatsConst;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.utils.FlexibleSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * getSettings: NumberOfSimulations (100), Result, SampleType ("All"), and per MonteCarloMethod (by simple
 * class name) Methods.NAME.Use (off unless set true) and Methods.NAME.Parameters.KEY. run: every simulation
 * clones the Portfolio's filled trades of the sample, applies each used method in turn and computes every
 * MCValueComputer in dependsOn order (start balance = InitialDeposit, P/L array = the trades' PL,
 * multiplier = AvgTradesPerMonth).
 */
public class MonteCarloProgram extends Program {
	@Override
	public Object call(String methodName, Object argument) throws Exception {
		switch (methodName) {
			case "getSettings":
				FlexibleSettings settings = new FlexibleSettings();
				settings.set("NumberOfSimulations", 100);
				settings.set("SampleType", "All");
				return settings;
			case "run":
				return run((FlexibleSettings) argument);
			default:
				throw new IllegalArgumentException("MonteCarlo has no method " + methodName);
		}
	}

	private static MonteCarloSimulationResults run(FlexibleSettings settings) throws Exception {
		SQResultsGroup group = (SQResultsGroup) settings.get("Result");
		String sample = (String) settings.get("SampleType");
		SQResult portfolio = group.getResult("Portfolio");
		double startingBalance = portfolio.getSettings().getDouble("InitialDeposit");
		double multiplier = portfolio.getStats("All", "$", sample).getDouble("AvgTradesPerMonth");
		SQOrderList trades = new SQOrderList();
		for (SQOrder o : group.getOrdersForResultKey("Portfolio")) {
			if (o.isRealOrder() && o.isFilledOrder() && StatsComputer.inSample(o, sample)) trades.add(o);
		}

		List<MonteCarloMethod> methods = new ArrayList<>();
		for (MonteCarloMethod method : Plugins.create(MonteCarloMethod.class)) {
			String prefix = "Methods." + method.getClass().getSimpleName() + ".";
			if (!Boolean.TRUE.equals(settings.get(prefix + "Use"))) continue;
			for (Map.Entry<String, Object> e : settings.entrySet()) {
				if (e.getKey().startsWith(prefix + "Parameters.")) method.setParameterValue(e.getKey().substring((prefix + "Parameters.").length()), String.valueOf(e.getValue()));
			}
			methods.add(method);
		}

		MonteCarloSimulationResults results = new MonteCarloSimulationResults(inDependsOnOrder(Plugins.create(MCValueComputer.class)));
		int simulations = ((Number) settings.get("NumberOfSimulations")).intValue();
		for (int i = 0; i < simulations; i++) {
			SQOrderList orders = new SQOrderList();
			for (SQOrder o : trades) orders.add(o.clone());
			for (MonteCarloMethod method : methods) method.compute(orders);

			double[] profitLoss = new double[orders.size()];
			for (int j = 0; j < profitLoss.length; j++) profitLoss[j] = orders.get(j).PL;
			MonteCarloStatValues values = new MonteCarloStatValues();
			for (MCValueComputer c : results.computers) values.set(c.getKey(), c.compute(values, startingBalance, profitLoss, multiplier));
			results.simulations.add(values);
		}
		return results;
	}

	/** Each computer after those producing the keys of its dependsOn; keys nobody produces don't block. */
	private static List<MCValueComputer> inDependsOnOrder(List<MCValueComputer> pending) {
		List<String> produced = new ArrayList<>();
		for (MCValueComputer c : pending) produced.add(c.getKey());
		List<MCValueComputer> ordered = new ArrayList<>();
		List<String> done = new ArrayList<>();
		while (!pending.isEmpty()) {
			MCValueComputer next = pending.get(0);
			for (MCValueComputer c : pending) {
				boolean ready = true;
				for (String key : c.dependsOn() == null ? new String[0] : c.dependsOn().split(StatsConst.SEPARATOR)) {
					if (produced.contains(key.trim()) && !done.contains(key.trim())) ready = false;
				}
				if (ready) {
					next = c;
					break;
				}
			}
			pending.remove(next);
			ordered.add(next);
			done.add(next.getKey());
		}
		return ordered;
	}
}
