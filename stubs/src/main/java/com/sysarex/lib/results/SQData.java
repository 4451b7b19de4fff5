// Host stand-in (not the real host application): free values by key, such as the filters a chart pane gets or an order's extra values.
package com.sysarex.lib.results;

import java.io.Serializable;
import java.util.HashMap;

public class SQData implements Serializable {
	private final HashMap<String, Object> values = new HashMap<>();

	public void set(String key, Object value) {
		values.put(key, value);
	}

	/** The value as text, or defaultValue when the key is not there. */
	public String getString(String key, String defaultValue) {
		Object v = values.get(key);
		return v == null ? defaultValue : v.toString();
	}

	public void remove(String key) {
		values.remove(key);
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public double getDouble(String key, double defaultValue) {
		return values.get(key) instanceof Number n ? n.doubleValue() : defaultValue;
	}
}
