// Host stand-in (not the real host application): free values by key, such as the filters a chart pane gets.
package com.sysarex.lib.results;

import java.util.HashMap;

public class SQData {
	private final HashMap<String, Object> values = new HashMap<>();

	public void set(String key, Object value) {
		values.put(key, value);
	}

	/** The value as text, or defaultValue when the key is not there. */
	public String getString(String key, String defaultValue) {
		Object v = values.get(key);
		return v == null ? defaultValue : v.toString();
	}
}
