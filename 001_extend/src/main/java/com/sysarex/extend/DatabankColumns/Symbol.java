/*
 * Shows the keys of the result group, joined with commas, as a column without edit support. The
 * display shows the joined text, and the export wraps it in double quotes.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

public class Symbol extends DatabankColumn {
    public Symbol() {
        super();
        this.setName(L.t("Symbol"));
        this.setTooltip(L.t("Symbol on which te test was made"));
        this.setWidth(80);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // Every key from getResultKeysList is joined with ",", so keys A and B give "A,B"; the
        // direction, sample and P/L arguments are unused.
        return SQUtils.joinStringList(result.getResultKeysList(), ",");
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return (String)this.getValue(result, databankName, direction, sample, plType);
    }

    public String exportString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // Quotes surround the whole comma-joined list; for example, A,B exports as "A,B".
        String value = (String)this.getValue(result, databankName, direction, sample, plType);
        return "\"" + value + "\"";
    }
}
