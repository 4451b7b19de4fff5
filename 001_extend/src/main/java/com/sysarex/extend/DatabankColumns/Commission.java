package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

/**
 * Column that shows the "Commission" value from the Portfolio stats.
 */
public class Commission extends DatabankColumn {
	public Commission() {
		super();

		setName(L.t("Commission"));
		setTooltip(L.t("Commission"));
		setWidth(60);
	}
	
	public Object getValue(SQResultsGroup row, String databankName, String direction, String sample, String plType) throws Exception {
		
		String plTp = getGlobalPlType(plType);
		
		// Stats follow the global P/L type. Missing stats throw StatsMissingException.
		SQStats stats = row.getResult("Portfolio").getStats(direction, plTp, sample);
		if ( stats == null )
			throw new StatsMissingException();
		return stats.getDouble("Commission");
	}
	
	@Override
	public String displayString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {
		
		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		// The display always uses the "$" unit, whatever plType is passed. The export writes the
		// plain two-decimal number.
		return twoDecimalFormatWithPlType(value, "$");
	}
	
	@Override
	public String exportString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {
		
		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		return twoDecimalFormat(value);
	}
}
