/*
 * Provides the editable strategy-name column, stored on the result group under the "StrategyName"
 * key. getValue and displayString show the stored name or "?", and exportString wraps the name in
 * double quotes. setValue writes a new name only after the databank named by databankName confirms
 * that no other strategy uses it.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.databank.DatabanksRegistry;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StrategyName extends DatabankColumn {
    /**
     * Logger for exceptions thrown during the uniqueness check in setValue.
     */
    public static final Logger Log = LoggerFactory.getLogger("StrategyName");

    public StrategyName() {
        super();
        this.setName(L.t("Strategy Name"));
        this.setTooltip(L.t("Strategy Name"));
        this.setWidth(170);
        this.setEditable(true);
    }

    public Object getValue(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // "?" is the fallback passed with the key.
        return result.getString("StrategyName", "?");
    }

    public String displayString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        return (String)this.getValue(result, databankName, direction, sample, plType);
    }

    public boolean setValue(final SQResultsGroup result, final Object newValue, final String sample, final String databankName) {
        String newName = newValue.toString();

        try {
            // A duplicate name opens a modal error dialog over the main frame and returns false,
            // leaving the stored name unchanged.
            if (!DatabanksRegistry.get(databankName).isStrategyNameUnique(newName, result)) {
                JOptionPane.showMessageDialog(
                        MainApp.getFrame(), String.format("Strategy with the name '%s' already exists in the databank.", newName) + "\n"
                        + "Please enter a unique strategy name.", "Duplicate Strategy name", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            // If the registry lookup or the uniqueness check throws, the error is only logged and
            // control falls through, so the new name is stored without having been checked.
            Log.error("Exc.", e);
        }

        result.set("StrategyName", newName);
        return true;
    }

    public String exportString(final SQResultsGroup result, final String databankName, final String direction, final String sample,
            final String plType) throws Exception {
        // Reads the key directly rather than through getValue, and wraps it in quotes; for
        // example, a name Alpha exports as "Alpha".
        return "\"" + result.getString("StrategyName", "?") + "\"";
    }
}
