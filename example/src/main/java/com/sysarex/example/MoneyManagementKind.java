package com.sysarex.example;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.snippets.MoneyManagementSim.MoneyManagementSimulator;
import com.sysarex.lib.snippets.MoneyManagementSim.MoneyManagementType;

import java.util.Map;

/** Money management: resizes the Portfolio trades with the plug-in, prints the figures before and after. */
class MoneyManagementKind implements RunCommand.Kind<MoneyManagementType> {

	public Class<MoneyManagementType> base() {
		return MoneyManagementType.class;
	}

	public void run(MoneyManagementType plugin, SQResultsGroup group, Map<String, String> params) throws Exception {
		params.forEach(plugin::setParameterValue);
		System.out.println(plugin.getFormatedName());
		EquityControlKind.printFigures(group, MoneyManagementSimulator.apply(group, plugin));
	}
}
