package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

/**
 * Column that shows the "AarDDRatio" value from the Portfolio stats.
 */
public class AnnualPctReturnDDRatio extends DatabankColumn {

	public AnnualPctReturnDDRatio() {
		super();

		setName(L.t("Annual % Return/Max DD %"));
		setTooltip(L.t("Annual % Return/Max DD"));
		setWidth(60);
	}

	public Object getValue(SQResultsGroup row, String databankName, String direction, String sample, String plType) throws Exception {

		// Stats are chosen by the global P/L type.
		String plTp = getGlobalPlType(plType);

		SQStats stats = row.getResult("Portfolio").getStats(direction, plTp, sample);
		// Missing stats throw StatsMissingException. A missing key yields 0.0.
		if ( stats == null )
			throw new StatsMissingException();
		return stats.getDouble("AarDDRatio", 0.0);
	}
	
	@Override
	public String displayString(SQResultsGroup row, String databankName, String direction, String sample, String plType)
			throws Exception {

		Double value = (Double) getValue(row, databankName, direction, sample, plType);
		return twoDecimalFormat(value);
	}

}
