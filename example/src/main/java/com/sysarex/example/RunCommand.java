package com.sysarex.example;

import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * run FILE PLUGIN [Key=Value...] : loads FILE and runs one snippet plug-in, named by its class's simple name,
 * the host's way for its kind.
 */
class RunCommand implements Command {
	/** One kind of snippet plug-in: its host base type and what the host does with it. */
	interface Kind<T> {
		Class<T> base();

		void run(T plugin, SQResultsGroup group, Map<String, String> params) throws Exception;
	}

	/** Every kind the example runs. */
	static final List<Kind<?>> KINDS = List.of(new WhatIfKind(), new EquityControlKind(), new MoneyManagementKind(),
			new MonteCarloMethodKind(), new FitnessFunctionKind(), new CorrelationTypeKind(), new OperatorKind(),
			new TradeAnalysisChartKind(), new OverviewTemplateKind(), new EquityChartItemKind());

	public String usage() {
		return "FILE PLUGIN [Key=Value...]";
	}

	public void run(String[] args) throws Exception {
		if (args.length < 2) throw new IllegalArgumentException("run needs FILE PLUGIN");
		Map<String, String> params = new LinkedHashMap<>();
		for (int i = 2; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq < 1) throw new IllegalArgumentException("Not Key=Value: " + args[i]);
			params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", args[0]);
		for (Kind<?> kind : KINDS) {
			if (runAs(kind, args[1], group, params)) return;
		}
		throw new IllegalArgumentException("No plug-in named " + args[1]);
	}

	private static <T> boolean runAs(Kind<T> kind, String name, SQResultsGroup group, Map<String, String> params) throws Exception {
		for (T plugin : Plugins.create(kind.base())) {
			if (plugin.getClass().getSimpleName().equals(name)) {
				kind.run(plugin, group, params);
				return true;
			}
		}
		return false;
	}
}
