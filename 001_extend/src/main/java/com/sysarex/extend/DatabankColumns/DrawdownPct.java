/*
 * Shows the percentage drawdown of the Portfolio result as a table column. getValue reads
 * PctDrawdown from the stats picked by direction, resolved P/L type and sample. displayString
 * formats it as a two-decimal percentage, and exportString writes it as a plain two-decimal
 * number.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

public class DrawdownPct extends DatabankColumn {
    public DrawdownPct() {
        super();
        this.setName(L.t("Max DD %"));
        this.setTooltip(L.t("Percentage Drawdown"));
        this.setWidth(60);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // If getStats returns null, the column throws StatsMissingException rather than showing a
        // number.
        SQStats stats = result.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
        if (stats == null) {
            throw new StatsMissingException();
        }
        // Unlike Drawdown, the key stays PctDrawdown whatever plType resolves to; only the choice
        // of stats block depends on it.
        return stats.getDouble("PctDrawdown", 0.0);
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return DatabankColumn.twoDecimalPctFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }

    public String exportString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return DatabankColumn.twoDecimalFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }
}
