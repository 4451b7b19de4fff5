package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

/**
 * Column that shows the average winning trade, read as "AvgWin" from the Portfolio stats.
 */
public class AvgWin extends DatabankColumn {

	public AvgWin() {
		super();

		setName(L.t("Avg. Win"));
		setTooltip(L.t("Avegare Winning Trade"));
		setWidth(60);
	}

	public Object getValue(SQResultsGroup row, String databankName, String direction, String sample, String plType) throws Exception {

		String plTp = getGlobalPlType(plType);
		
		// Stats follow the global P/L type. Missing stats throw StatsMissingException.
		SQStats stats = row.getResult("Portfolio").getStats(direction, plTp, sample);
		if ( stats == null )
			throw new StatsMissingException();
		return stats.getDouble("AvgWin");
	}
	
	@Override
	public String displayString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {

		String plTp = getGlobalPlType(plType);
		
		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		// The display adds the P/L type unit. The export below writes the plain two-decimal number
		// without it.
		return twoDecimalFormatWithPlType(value, plTp);
	}

	@Override
	public String exportString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {

		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		return twoDecimalFormat(value);
	}

}
