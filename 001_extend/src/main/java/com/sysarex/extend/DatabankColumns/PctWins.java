/*
 * Shows the WinningPct statistic of the Portfolio result as a table column: a percentage on screen
 * and a plain two-decimal number on export.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

public class PctWins extends DatabankColumn {
    public PctWins() {
        super();
        this.setName(L.t("% Wins"));
        this.setTooltip(L.t("Percentage of winning trades"));
        this.setWidth(60);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // The stats block is chosen by direction, resolved P/L type and sample; if getStats
        // returns null, StatsMissingException is raised.
        SQStats stats = result.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
        if (stats == null) {
            throw new StatsMissingException();
        }
        // No fallback value is passed with the WinningPct key, unlike most sibling columns.
        return stats.getDouble("WinningPct");
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // The Object from getValue is cast to Double and unboxed with doubleValue before it
        // reaches twoDecimalPctFormat; a value that is not a Double fails here with
        // ClassCastException.
        return DatabankColumn.twoDecimalPctFormat(((Double)this.getValue(result, databankName, direction, sample, plType)).doubleValue());
    }

    public String exportString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return DatabankColumn.twoDecimalFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }
}
