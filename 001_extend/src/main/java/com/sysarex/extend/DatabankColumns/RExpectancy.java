/*
 * Shows the RExpectancy statistic of the Portfolio result as a two-decimal table column.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

public class RExpectancy extends DatabankColumn {
    public RExpectancy() {
        super();
        this.setName(L.t("R Expectancy"));
        this.setTooltip(L.t("R Expectancy"));
        this.setWidth(60);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // The stats block depends on direction, resolved P/L type and sample; if getStats returns
        // null, StatsMissingException is thrown instead of a value.
        SQStats stats = result.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
        if (stats == null) {
            throw new StatsMissingException();
        }
        // 0.0 is passed with the key as its fallback.
        return stats.getDouble("RExpectancy", 0.0);
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // The display uses twoDecimalFormat; no separate exportString is defined in this class.
        return DatabankColumn.twoDecimalFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }
}
