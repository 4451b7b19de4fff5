package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsMissingException;

/**
 * Largest open drawdown, read in the unit of the global P/L type that belongs to the selected
 * trade type.
 */
public class MaxOpenDrawdown extends DatabankColumn {
    public MaxOpenDrawdown() {
        super();
        this.setName(L.t("Max open drawdown"));
        this.setTooltip(L.t("Max open drawdown"));
        this.setWidth(60);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String sampleName, final String plType,
            final String tradeType) throws Exception {
        SQStats stats = result.getResult("Portfolio").getStats(sampleName, getGlobalPlType(tradeType), plType);
        if (stats == null) {
            // No stats for this sample and type combination is reported as StatsMissingException.
            throw new StatsMissingException();
        }

        // "%" reads PctMaxOpenDD, "pips" reads PipsMaxOpenDD, and any other type reads MaxOpenDD.
        // An absent key gives the 0.0 default.
        return stats.getDouble(getGlobalPlType(tradeType).equals("%") ? "PctMaxOpenDD"
                : (getGlobalPlType(tradeType).equals("pips") ? "PipsMaxOpenDD" : "MaxOpenDD"), 0.0);
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String sampleName, final String plType,
            final String tradeType) throws Exception {
        // Display appends the P/L type unit. The export below writes only the two-decimal number.
        return DatabankColumn.twoDecimalFormatWithPlType((Double)this.getValue(result, databankName, sampleName, plType, tradeType),
                this.getGlobalPlType(tradeType));
    }

    public String exportString(final SQResultsGroup result, final String databankName, final String sampleName, final String plType,
            final String tradeType) throws Exception {
        return DatabankColumn.twoDecimalFormat((Double)this.getValue(result, databankName, sampleName, plType, tradeType));
    }
}
