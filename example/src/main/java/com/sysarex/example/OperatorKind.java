/*
 * Finds the one databank column plug-in whose simple class name equals Column, reads its numeric
 * value from the group, and prints the operator's verdict on that value against Value.
 */
package com.sysarex.example;

import com.sysarex.core.customConditions.operators.Operator;
import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQResultsGroup;

import java.util.Map;

/**
 * Operator: Column=COLUMN (a databank column's class name) Value=NUMBER. Prints whether the result's
 * column value (direction All, sample All, $) compares true against the number.
 */
class OperatorKind implements RunCommand.Kind<Operator> {

	public Class<Operator> base() {
		return Operator.class;
	}

	public void run(Operator operator, SQResultsGroup group, Map<String, String> params) throws Exception {
		// A missing Value compares against 0, and a non-numeric Value throws
		// NumberFormatException.
		double value = Double.parseDouble(params.getOrDefault("Value", "0"));
		for (DatabankColumn column : Plugins.create(DatabankColumn.class)) {
			// With no Column parameter the name is null, nothing matches, and the loop ends at the
			// throw below.
			if (!column.getClass().getSimpleName().equals(params.get("Column"))) continue;
			// The pattern match also rejects a null value.
			if (!(column.getValue(group, "Results", "All", "All", "$") instanceof Number number)) throw new IllegalArgumentException(column.getName() + " is no number");
			double columnValue = number.doubleValue();
			System.out.println(column.getName() + " " + columnValue + " " + operator.getSymbol() + " " + value + ": " + operator.compare(columnValue, value));
			// Only the first matching column is compared.
			return;
		}
		throw new IllegalArgumentException("No databank column named " + params.get("Column"));
	}
}
