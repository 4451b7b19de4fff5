/*
 * Databank column that reads the stored win/loss ratio and formats it with two decimals.
 * displayString goes through getValue, so both share the same lookup and the same exception.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

/**
 * Column with the win/loss ratio of the "Portfolio" result for the requested direction, P/L type
 * and trade sample.
 */
public class WinLossRatio extends DatabankColumn {

	public WinLossRatio() {
		setName(L.t("Win/Loss ratio"));
		setTooltip(L.t("Win/Loss ratio"));
		setWidth(60);
		
		
	}

	public Object getValue(SQResultsGroup resultsGroup, String databankName, String direction,
			String sample, String plType) throws Exception {

		// The column's P/L type is passed through getGlobalPlType before the lookup. Missing stats
		// for that direction, type and sample raise StatsMissingException instead of returning
		// null.
		SQStats stats = resultsGroup.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
		if (stats == null)
			throw new StatsMissingException();
		else
			return stats.getDouble("WinLossRatio");

	}

	public String displayString(SQResultsGroup resultsGroup, String databankName, String direction,
			String sample, String plType) throws Exception {

		// Any exception from getValue, including StatsMissingException, propagates out of
		// displayString unchanged.
		return twoDecimalFormat((Double) getValue(resultsGroup, databankName, direction, sample, plType));
		
		
	}
}
