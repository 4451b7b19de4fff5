package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

/**
 * Column for annual percentage return, read from the "AvgProfitByYear" value in the Portfolio
 * stats.
 */
public class AnnualPctReturn extends DatabankColumn {

	public AnnualPctReturn() {
		super();

		setName(L.t("Annual % Return"));
		setTooltip(L.t("Annual Percentage Return"));
		setWidth(60);
	}

	public Object getValue(SQResultsGroup row, String databankName, String direction, String sample, String plType) throws Exception {

		// Always reads percent stats whatever plType is passed, so this column stays in percent.
		String plTp = "%";
		
		SQStats stats = row.getResult("Portfolio").getStats(direction, plTp, sample);
		if ( stats == null )
			throw new StatsMissingException();
		// A missing key yields 0.0 rather than an error.
		return stats.getDouble("AvgProfitByYear", 0.0);
	}
	
	@Override
	public String displayString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {

		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		// Shown with a percent format but exported as a plain two-decimal number.
		return twoDecimalPctFormat(value);
	}

	@Override
	public String exportString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {

		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		return twoDecimalFormat(value);
	}

}
