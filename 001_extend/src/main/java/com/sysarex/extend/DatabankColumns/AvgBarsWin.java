package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

/**
 * Column that shows the average bars in winning trades, read as "AvgBarsWin" from the Portfolio
 * stats.
 */
public class AvgBarsWin extends DatabankColumn {

	public AvgBarsWin() {
		super();

		setName(L.t("Avg. Bars Win"));
		setTooltip(L.t("Average Bars In Trade for Winner"));
		setWidth(60);
	}

	public Object getValue(SQResultsGroup row, String databankName, String direction, String sample, String plType) throws Exception {

		String plTp = getGlobalPlType(plType);

		// Only the Portfolio result is read, and databankName is not used. Missing stats throw
		// StatsMissingException.
		SQStats stats = row.getResult("Portfolio").getStats(direction, plTp, sample);
		if ( stats == null )
			throw new StatsMissingException();
		return stats.getDouble("AvgBarsWin");
	}

	@Override
	public String displayString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {

		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		return twoDecimalFormat(value);
	}

}
