package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

/**
 * Column that shows the "CalmarRatio" value from the Portfolio stats.
 */
public class CalmarRatio extends DatabankColumn {
	public CalmarRatio() {
		super();

		setName(L.t("CalmarRatio"));
		setTooltip(L.t("CalmarRatio"));
		setWidth(60);
	}
	
	public Object getValue(SQResultsGroup row, String databankName, String direction, String sample, String plType) throws Exception {
		
		String plTp = getGlobalPlType(plType);
		
		SQStats stats = row.getResult("Portfolio").getStats(direction, plTp, sample);
		if ( stats == null )
			throw new StatsMissingException();
		// A missing key yields 0.0, like the other columns. Missing stats throw
		// StatsMissingException.
		return stats.getDouble("CalmarRatio", 0.0);
	}
	
	@Override
	public String displayString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {
		
		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		return twoDecimalFormat(value);
	}
	
}
