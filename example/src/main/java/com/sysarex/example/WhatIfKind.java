/*
 * Applies the parameters to the what-if plug-in, simulates it on the group, and prints every
 * databank column plug-in's "$" value for the Portfolio row before and after.
 */
package com.sysarex.example;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.snippets.WhatIf;
import com.sysarex.lib.snippets.WhatIfSimulator;

import java.util.Map;

/** What-if: filters a copy of the Portfolio orders, recomputes, prints each databank column ($): before -> after. */
class WhatIfKind implements RunCommand.Kind<WhatIf> {

	public Class<WhatIf> base() {
		return WhatIf.class;
	}

	public void run(WhatIf plugin, SQResultsGroup group, Map<String, String> params) throws Exception {
		params.forEach(plugin::setParameterValue);
		System.out.println(plugin.getFormatedName());
		// The before row is built before the simulator runs.
		SQResultsGroup before = LoadCommand.rowOf(group, "Portfolio");
		SQResultsGroup after = WhatIfSimulator.apply(group, plugin);
		for (DatabankColumn column : Plugins.create(DatabankColumn.class)) {
			// Both sides go through the same LoadCommand.display in "$", so each line compares
			// like with like.
			System.out.println("  " + column.getName() + ": " + LoadCommand.display(column, before, "$") + " -> " + LoadCommand.display(column, after, "$"));
		}
	}
}
