/*
 * Shows the Stability statistic of the Portfolio result as a two-decimal table column.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

public class Stability extends DatabankColumn {
    public Stability() {
        super();
        this.setName(L.t("Stability"));
        this.setTooltip(L.t("Stability - how straight is the equity curve"));
        this.setWidth(60);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // Stats are looked up by direction, resolved P/L type and sample, and a null result leads
        // to StatsMissingException.
        SQStats stats = result.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
        if (stats == null) {
            throw new StatsMissingException();
        }
        // 0.0 is passed as the fallback for the Stability key.
        return stats.getDouble("Stability", 0.0);
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // The Object returned by getValue is cast to Double and printed with two decimals; this
        // class defines no exportString override.
        return DatabankColumn.twoDecimalFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }
}
