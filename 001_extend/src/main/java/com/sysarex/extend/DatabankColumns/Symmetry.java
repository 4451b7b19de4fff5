/*
 * Shows the Symmetry statistic of the Portfolio result as a table column, formatted as a
 * percentage for display and as a plain two-decimal number for export.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

public class Symmetry extends DatabankColumn {
    public Symmetry() {
        super();
        this.setName(L.t("Symmetry"));
        this.setTooltip(L.t("How symmetrical are the results between Long and Short side?"));
        this.setWidth(60);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // The stats block is chosen by direction, resolved P/L type and sample; a null block
        // raises StatsMissingException.
        SQStats stats = result.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
        if (stats == null) {
            throw new StatsMissingException();
        }
        // Read without a fallback value, like NetProfit, PctWins and ProfitFactor.
        return stats.getDouble("Symmetry");
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // The percentage formatter is used only on screen; exportString below passes the same
        // Double through twoDecimalFormat instead.
        return DatabankColumn.twoDecimalPctFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }

    public String exportString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return DatabankColumn.twoDecimalFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }
}
