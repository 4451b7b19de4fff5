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
	
	public Object getValue(SQResultsGroup row, String symbolName, String timeframeStr, String direction, String plType) throws Exception {
		
		String plTp = getGlobalPlType(plType);
		
		// Stats follow the global P/L type. Missing stats throw StatsMissingException.
		SQStats stats = row.getResult("Portfolio").getStats(timeframeStr, plTp, direction);
		if ( stats == null )
			throw new StatsMissingException();
		return stats.getDouble("Commission");
	}
	
	@Override
	public String displayString(SQResultsGroup row, String symbolName, String timeframeStr, String direction, String plType)
			throws Exception {
		
		Double value = (Double) getValue(row, symbolName, timeframeStr, direction, plType);
		// The display always uses the "$" unit, whatever plType is passed. The export writes the
		// plain two-decimal number.
		return twoDecimalFormatWithPlType(value, "$");
	}
	
	@Override
	public String exportString(SQResultsGroup row, String symbolName, String timeframeStr, String direction, String plType)
			throws Exception {
		
		Double value = (Double) getValue(row, symbolName, timeframeStr, direction, plType);
		return twoDecimalFormat(value);
	}
}
