package com.sysarex.example;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.snippets.WhatIf;
import com.sysarex.lib.snippets.WhatIfSimulator;

import java.util.Map;

/** What-if: filters a copy of the Portfolio orders, recomputes, prints the databank columns before and after. */
class WhatIfKind implements RunCommand.Kind<WhatIf> {

	public Class<WhatIf> base() {
		return WhatIf.class;
	}

	public void run(WhatIf plugin, SQResultsGroup group, Map<String, String> params) throws Exception {
		params.forEach(plugin::setParameterValue);
		System.out.println(plugin.getFormatedName());
		SQResultsGroup after = WhatIfSimulator.apply(group, plugin);
		// TODO i3: print every databank column of the Portfolio, before and after
		EquityControlKind.printFigures(group, after);
	}
}
