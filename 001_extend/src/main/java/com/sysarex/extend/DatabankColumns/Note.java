/*
 * Provides an editable free-text Note column whose text is kept on the result group under the
 * "Note" key.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;

public class Note extends DatabankColumn {
    public Note() {
        super();
        this.setName(L.t("Note"));
        this.setTooltip(L.t("Note"));
        this.setWidth(150);
        this.setEditable(true);
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // Reads the stored text directly with "" as the fallback; the direction, sample and P/L
        // arguments play no part.
        return result.getString("Note", "");
    }

    public boolean setValue(final SQResultsGroup result, final Object newValue, final String sample, final String databankName) {
        // Stores newValue.toString() without any checks and reports success every time, so
        // newValue must not be null.
        result.set("Note", newValue.toString());
        return true;
    }
}
