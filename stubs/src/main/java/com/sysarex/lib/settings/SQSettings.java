// Host stand-in (not the real host application): the settings of a result, key -> value (values may be null).
package com.sysarex.lib.settings;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class SQSettings implements Serializable {
	private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	/** Any Number converted; 0 when the key is missing or holds no number. */
	public double getDouble(String key) {
		return getDouble(key, 0);
	}

	public double getDouble(String key, double defaultValue) {
		return values.get(key) instanceof Number n ? n.doubleValue() : defaultValue;
	}

	/** defaultValue when the key is missing or holds no number (such as "unknown"). */
	public int getInt(String key, int defaultValue) {
		return values.get(key) instanceof Number n ? n.intValue() : defaultValue;
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public String getString(String key) {
		return getString(key, null);
	}

	/** def when the key is missing or holds null. */
	public String getString(String key, String def) {
		Object value = values.get(key);
		return value == null ? def : value.toString();
	}

	/** The live map. */
	public Map<String, Object> getAll() {
		return values;
	}

	/** A new settings object with the same values. */
	@Override
	public SQSettings clone() {
		SQSettings copy = new SQSettings();
		copy.setAll(values);
		return copy;
	}

	public void setAll(Map<String, Object> all) {
		values.putAll(all);
	}
}
