// Host stand-in (not the real host application): the parameters of a snippet plug-in (what-if, equity control,
// money management, Monte Carlo method).
package com.sysarex.lib.snippets;

import com.sysarex.lib.items.ComboBoxStrItemList;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters by key, each holding its default until set: an Integer, a Double, a Date or the key of a
 * combo-box item. The label, range, step and tooltip are for the host's dialog, which the example has not.
 */
public abstract class ParametrizedSnippet {
	/** Dates as parameters show and are set: day.month.year, in the default time zone as java.util.Date's fields (the example's is UTC). */
	public static final String DATE_FORMAT = "dd.MM.yyyy";

	private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
	private final LinkedHashMap<String, ComboBoxStrItemList> comboItems = new LinkedHashMap<>();
	private String name;
	private String formatedName;

	public void setName(String name) {
		this.name = name;
	}

	/** The name pattern: each {Key} is replaced by that parameter's value. */
	public void setFormatedName(String pattern) {
		this.formatedName = pattern;
	}

	/** The name pattern with the parameters' values; the plain name when there is no pattern. */
	public String getFormatedName() {
		if (formatedName == null) return name;
		String text = formatedName;
		for (Map.Entry<String, Object> e : values.entrySet()) {
			text = text.replace("{" + e.getKey() + "}", format(e.getValue()));
		}
		return text;
	}

	public void addIntParameter(String key, String label, int defaultValue, int min, int max, int step) {
		values.put(key, defaultValue);
	}

	public void addIntParameter(String key, String label, int defaultValue, int min, int max, int step, String tooltip) {
		values.put(key, defaultValue);
	}

	public void addDoubleParameter(String key, String label, double defaultValue, double min, double max, double step) {
		values.put(key, defaultValue);
	}

	public void addDoubleParameter(String key, String label, double defaultValue, double min, double max, double step, String tooltip) {
		values.put(key, defaultValue);
	}

	/** The first item is selected. */
	public void addComboBoxParameter(String key, String label, ComboBoxStrItemList items) {
		comboItems.put(key, items);
		values.put(key, items.getKeys().get(0));
	}

	public void addDateParameter(String key, String label, Date defaultValue) {
		values.put(key, defaultValue);
	}

	public int getIntParameterValue(String key) {
		return ((Number) value(key)).intValue();
	}

	/** Also the value of an int parameter. */
	public double getDoubleParameterValue(String key) {
		return ((Number) value(key)).doubleValue();
	}

	/** For a combo box, the selected item's key. */
	public String getStringParameterValue(String key) {
		return (String) value(key);
	}

	public Date getDateParameterValue(String key) {
		return (Date) value(key);
	}

	/** Sets a parameter from text, as the user enters it: a number, a date (dd.MM.yyyy) or a combo item's key. */
	public void setParameterValue(String key, String text) {
		Object old = value(key);
		if (old instanceof Integer) {
			values.put(key, Integer.valueOf(text));
		} else if (old instanceof Double) {
			values.put(key, Double.valueOf(text));
		} else if (old instanceof Date) {
			try {
				values.put(key, dateFormat().parse(text));
			} catch (ParseException e) {
				throw new IllegalArgumentException(key + " is a date (" + DATE_FORMAT + "): " + text, e);
			}
		} else if (comboItems.get(key).getKeys().contains(text)) {
			values.put(key, text);
		} else {
			throw new IllegalArgumentException(key + " is one of " + comboItems.get(key).getKeys() + ": " + text);
		}
	}

	private Object value(String key) {
		if (!values.containsKey(key)) throw new IllegalArgumentException(getClass().getSimpleName() + " has no parameter " + key);
		return values.get(key);
	}

	private static String format(Object value) {
		if (value instanceof Double d) return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
		if (value instanceof Date d) return dateFormat().format(d);
		return String.valueOf(value);
	}

	private static SimpleDateFormat dateFormat() {
		return new SimpleDateFormat(DATE_FORMAT);
	}
}
