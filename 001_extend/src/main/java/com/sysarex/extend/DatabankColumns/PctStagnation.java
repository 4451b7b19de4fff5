/*
 * Shows the StagnationPeriodPct statistic of the Portfolio result as a two-decimal table column.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

public class PctStagnation extends DatabankColumn {
    public PctStagnation() {
        super();
        this.setName(L.t("% Stagnation"));
        this.setTooltip(L.t("Stagnation in % from total days"));
        this.setWidth(60);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // Stats are looked up by direction, resolved P/L type and sample; a null block raises
        // StatsMissingException.
        SQStats stats = result.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
        if (stats == null) {
            throw new StatsMissingException();
        }
        // 0.0 is passed as the fallback for the StagnationPeriodPct key.
        return stats.getDouble("StagnationPeriodPct", 0.0);
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // Uses plain twoDecimalFormat, not the percentage formatter that DrawdownPct and Exposure
        // use, and the class defines no exportString of its own.
        return DatabankColumn.twoDecimalFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }
}
