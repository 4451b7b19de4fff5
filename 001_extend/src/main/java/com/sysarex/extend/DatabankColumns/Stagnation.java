/*
 * Shows the StagnationPeriod statistic of the Portfolio result as a whole-number table column.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

public class Stagnation extends DatabankColumn {
    public Stagnation() {
        super();
        this.setName(L.t("Stagnation"));
        this.setTooltip(L.t("Stagnation in Days"));
        this.setWidth(60);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // The stats block is picked by direction, resolved P/L type and sample; a null block
        // raises StatsMissingException.
        SQStats stats = result.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
        if (stats == null) {
            throw new StatsMissingException();
        }
        // Read with getInt and fallback 0, so the value is an Integer and displayString prints it
        // with toString; for example, 37 shows as "37".
        return stats.getInt("StagnationPeriod", 0);
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return this.getValue(result, databankName, direction, sample, plType).toString();
    }
}
