// Host stand-in (not the real host application): base of the databank table columns.
package com.sysarex.lib.databank;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

import java.awt.Color;

/**
 * Base of the databank table columns. The host calls getValue, displayString and exportString with
 * (group, databank name, direction, sample, P/L type), and setValue with (group, new value, sample,
 * databank name).
 */
public abstract class DatabankColumn {

	private String name;
	private int width;
	private boolean editable;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The header's tooltip in the host's table; the example's table shows none. */
	public void setTooltip(String tooltip) {
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	/** The P/L type given ("$", "%" or "pips"); for anything else the one the user shows results in (MainApp value "ResultsPlType", default "$"). */
	public String getGlobalPlType(String plType) {
		if ("$".equals(plType) || "%".equals(plType) || "pips".equals(plType)) return plType;
		return (String) MainApp.getValue("ResultsPlType", "$");
	}

	public Object getValue(SQResultsGroup result, String databankName, String direction, String sample, String plType) throws Exception {
		return null;
	}

	/** The colour the table shows the value in; null for the table's own. */
	public Color getColorByValue(SQResultsGroup result, String databankName, String direction, String sample, String plType) throws Exception {
		return null;
	}

	public abstract String displayString(SQResultsGroup result, String databankName, String direction, String sample, String plType) throws Exception;

	public String exportString(SQResultsGroup result, String databankName, String direction, String sample, String plType) throws Exception {
		return displayString(result, databankName, direction, sample, plType);
	}

	public boolean setValue(SQResultsGroup result, Object newValue, String sample, String databankName) {
		return false;
	}

	/** As SQUtils.d2; "" for null. */
	public static String twoDecimalFormat(Double value) {
		return value == null ? "" : SQUtils.d2(value);
	}

	public static String twoDecimalPctFormat(Double value) {
		return twoDecimalFormatWithPlType(value, "%");
	}

	/** As SQUtils.d2WithPlType; "" for null. */
	public static String twoDecimalFormatWithPlType(Double value, String plType) {
		return value == null ? "" : SQUtils.d2WithPlType(value, plType);
	}

	/** Green for a profit, red for a loss, black for zero. */
	public static Color getPLColor(Double value) {
		if (value == null || value == 0) return Color.BLACK;
		return value > 0 ? new Color(0, 128, 0) : Color.RED;
	}
}
