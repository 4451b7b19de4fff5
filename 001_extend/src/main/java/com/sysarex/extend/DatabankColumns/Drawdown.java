/*
 * Shows a portfolio drawdown figure as a databank table column, picking the stats key by the
 * resolved P/L type. getValue fetches the Portfolio stats for the given direction, P/L type and
 * sample. displayString formats the resulting Double with the P/L unit, and exportString writes it
 * as a bare two-decimal number.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

public class Drawdown extends DatabankColumn {
    public Drawdown() {
        super();
        this.setName(L.t("Drawdown"));
        this.setTooltip(L.t("Drawdown"));
        this.setWidth(60);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample, final String plType)
            throws Exception {
        // The stats lookup and the key choice below both pass plType through getGlobalPlType, so
        // the stats block and the drawdown key are picked from the same resolved unit.
        SQStats stats = result.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
        if (stats == null) {
            throw new StatsMissingException();
        }
        // Key by unit: "%" reads PctDrawdown, "pips" reads PipsDrawdown, and any other value, for
        // example "$", falls through to Drawdown.
        return stats.getDouble(
                getGlobalPlType(plType).equals("%") ? "PctDrawdown" : (getGlobalPlType(plType).equals("pips") ? "PipsDrawdown" : "Drawdown"),
                0.0);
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
