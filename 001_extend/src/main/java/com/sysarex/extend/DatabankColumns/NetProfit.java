/*
 * Shows the net profit of the Portfolio result as a table column, with a colour picked from the
 * value. getValue is the single source: displayString formats its Double with the resolved P/L
 * unit, getColorByValue hands it to getPLColor, and exportString writes a plain two-decimal
 * number. Each of the three calls getValue again, so each call repeats the stats lookup.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

import java.awt.Color;

public class NetProfit extends DatabankColumn {
    public NetProfit() {
        super();
        this.setName(L.t("Net profit"));
        this.setTooltip(L.t("Net profit"));
        this.setWidth(100);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // The stats block is chosen by direction, resolved P/L type and sample; a null block ends
        // in StatsMissingException.
        SQStats stats = result.getResult("Portfolio").getStats(direction, getGlobalPlType(plType), sample);
        if (stats == null) {
            throw new StatsMissingException();
        }
        // No fallback value is passed with the key here, unlike Drawdown or SharpeRatio.
        return stats.getDouble("NetProfit");
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        Double value = (Double)this.getValue(result, databankName, direction, sample, plType);
        return DatabankColumn.twoDecimalFormatWithPlType(value, this.getGlobalPlType(plType));
    }

    public Color getColorByValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // getPLColor receives the same Double that the cell displays, so the colour is derived
        // from the shown number.
        return DatabankColumn.getPLColor((Double)this.getValue(result, databankName, direction, sample, plType));
    }

    public String exportString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return DatabankColumn.twoDecimalFormat((Double)this.getValue(result, databankName, direction, sample, plType));
    }
}
