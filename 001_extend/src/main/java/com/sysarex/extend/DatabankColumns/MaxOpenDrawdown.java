/*
 * Shows the maximum open drawdown of the Portfolio result as a table column, in the unit that the
 * resolved P/L type selects. getValue reads the stats for direction, P/L type and sample.
 * displayString formats the Double with that unit, and exportString writes a plain two-decimal
 * number.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

public class MaxOpenDrawdown extends DatabankColumn {
    public MaxOpenDrawdown() {
        super();
        this.setName(L.t("Max open drawdown"));
        this.setTooltip(L.t("Max open drawdown"));
        this.setWidth(60);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // A null stats block raises StatsMissingException before any key is chosen.
        SQStats stats = result.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
        if (stats == null) {
            throw new StatsMissingException();
        }

        // Key by resolved unit: "%" reads PctMaxOpenDD, "pips" reads PipsMaxOpenDD, and anything
        // else, for example "$", reads MaxOpenDD.
        return stats.getDouble(getGlobalPlType(plType).equals("%") ? "PctMaxOpenDD"
                : (getGlobalPlType(plType).equals("pips") ? "PipsMaxOpenDD" : "MaxOpenDD"), 0.0);
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return DatabankColumn.twoDecimalFormatWithPlType((Double)this.getValue(result, databankName, direction, sample, plType),
                this.getGlobalPlType(plType));
    }

    public String exportString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return DatabankColumn.twoDecimalFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }
}
