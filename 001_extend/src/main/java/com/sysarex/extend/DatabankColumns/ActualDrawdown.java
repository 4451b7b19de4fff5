package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

/**
 * Column that shows the "ActualDD" value from the Portfolio stats for the given direction, P/L
 * type and sample.
 */
public class ActualDrawdown extends DatabankColumn {

	public ActualDrawdown() {
		super();

		setName("Actual DD");
		setTooltip("Actual DD");
		setWidth(60);
	}
	
	public Object getValue(SQResultsGroup row, String databankName, String direction, String sample, String plType) throws Exception {
		
		String plTp = getGlobalPlType(plType);
		
		// Only the "Portfolio" result is read, and databankName is not used. Missing stats throw
		// StatsMissingException instead of returning a value.
		SQStats stats = row.getResult("Portfolio").getStats(direction, plTp, sample);
		if ( stats == null )
			throw new StatsMissingException();
		return stats.getDouble("ActualDD");
	}
	
	@Override
	public String displayString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {

		String plTp = getGlobalPlType(plType);
		
		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		// The display uses the P/L type unit, while the export is a plain two-decimal number.
		return twoDecimalFormatWithPlType(value, plTp);
	}
	
	@Override
	public String exportString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {

		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		return twoDecimalFormat(value);
	}

}
