/*
 * Creates every Operator plugin and checks each one on 1, 2 and 3 against 2, keyed by its simple
 * class name.
 */
package com.sysarex.extend.Operators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.core.customConditions.operators.Operator;
import com.sysarex.lib.plugins.Plugins;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

public class OperatorsTest {

	@Test
	void eachOperatorOnLowerEqualAndHigher() throws Exception {
		Map<String, String> results = new TreeMap<>();
		for (Operator op : Plugins.create(Operator.class)) {
			// Three booleans joined in the order lower, equal, higher; for example, EqualTo gives
			// falsetruefalse.
			results.put(op.getClass().getSimpleName(), "" + op.compare(1, 2) + op.compare(2, 2) + op.compare(3, 2));
		}
		// Map equality also demands exactly these six names.
		assertEquals(Map.of("EqualTo", "falsetruefalse", "GreaterThan", "falsefalsetrue", "GreaterThanOrEqualTo", "falsetruetrue",
				"LessThan", "truefalsefalse", "LessThanOrEqualTo", "truetruefalse", "NotEqualTo", "truefalsetrue"), results);
	}
}
