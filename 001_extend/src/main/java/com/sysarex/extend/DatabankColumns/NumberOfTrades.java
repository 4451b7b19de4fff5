/*
 * Shows the trade count of the Portfolio result as a table column, for the chosen direction,
 * resolved P/L type and sample.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

public class NumberOfTrades extends DatabankColumn {
    public NumberOfTrades() {
        super();
        this.setName(L.t("# of trades"));
        this.setTooltip(L.t("Number of trades"));
        this.setWidth(70);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // Throws StatsMissingException when getStats returns null, instead of showing a count.
        SQStats stats = result.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
        if (stats == null) {
            throw new StatsMissingException();
        }
        // The count is read with getInt, so displayString can call toString on the boxed Integer;
        // for example, 42 becomes "42".
        return stats.getInt("NumberOfTrades");
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return this.getValue(result, databankName, direction, sample, plType).toString();
    }
}
