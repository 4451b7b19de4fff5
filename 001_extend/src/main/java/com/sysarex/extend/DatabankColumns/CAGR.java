package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

/**
 * Column that shows the "CAGR" value from the Portfolio stats.
 */
public class CAGR extends DatabankColumn {
	public CAGR() {
		super();

		setName(L.t("CAGR"));
		setTooltip(L.t("Compound Annual Growth Rate"));
		setWidth(60);
	}
	
	public Object getValue(SQResultsGroup row, String databankName, String direction, String sample, String plType) throws Exception {
		
		String plTp = getGlobalPlType(plType);
		
		// Stats follow the global P/L type. Missing stats throw StatsMissingException.
		SQStats stats = row.getResult("Portfolio").getStats(direction, plTp, sample);
		if ( stats == null )
			throw new StatsMissingException();
		return stats.getDouble("CAGR");
	}
	
	@Override
	public String displayString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {
		
		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		// doubleValue() unboxes the value, so a null result would throw here. The export writes
		// the same value without the percent format.
		return twoDecimalPctFormat(value.doubleValue());
	}
	
	@Override
	public String exportString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {
		
		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		return twoDecimalFormat(value);
	}
}
