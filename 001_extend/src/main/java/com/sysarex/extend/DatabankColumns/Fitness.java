/*
 * Shows the Fitness value of the Portfolio result as a two-decimal table column; the class defines
 * no exportString of its own.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;

public class Fitness extends DatabankColumn {
    public Fitness() {
        super();
        this.setName(L.t("Fitness"));
        this.setTooltip(L.t("Fitness rank"));
        this.setWidth(45);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // The direction, sample and plType arguments are ignored: the stats are always read for
        // "All", "$", "All", so the cell shows the same fitness number whatever direction, sample
        // or P/L type the table asks for.
        return result.getResult("Portfolio").getStats("All", "$", "All").getDouble("Fitness", 0.0);
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return DatabankColumn.twoDecimalFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }
}
