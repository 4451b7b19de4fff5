// Host stand-in (not the real host application): rules on the columns of an orders file.
package com.sysarex.lib.results;

import java.util.List;

public class SQOrderConsts {
	private static final String[] REQUIRED_COLUMNS = {"Symbol", "Action", "OpenTime", "CloseTime", "PL"};

	/** Throws when a column type that every order needs is not among the columns. */
	public static void checkRequiredColumns(List<String> columns) throws Exception {
		for (String column : REQUIRED_COLUMNS) {
			if (!columns.contains(column)) throw new Exception("Required column " + column + " not found.");
		}
	}
}
