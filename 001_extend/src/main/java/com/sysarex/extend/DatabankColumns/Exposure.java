/*
 * Shows the Exposure value of the Portfolio stats as a table column, read for the caller's
 * direction, resolved P/L type and sample. displayString renders it with twoDecimalPctFormat,
 * while exportString writes the same Double through twoDecimalFormat without the percentage
 * formatting.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

public class Exposure extends DatabankColumn {
    public Exposure() {
        super();
        this.setName(L.t("Exposure"));
        this.setTooltip(L.t("(# bars in all positions / total # bars in the sample)"));
        this.setWidth(60);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // A null stats block raises StatsMissingException, so callers get an exception rather than
        // a number for a missing block.
        SQStats stats = result.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
        if (stats == null) {
            throw new StatsMissingException();
        }
        // 0.0 is the fallback passed with the Exposure key.
        return stats.getDouble("Exposure", 0.0);
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return DatabankColumn.twoDecimalPctFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }

    public String exportString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return DatabankColumn.twoDecimalFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }
}
