// Host stand-in (not the real host application): the settings a host program's getSettings gives and its run takes.
package com.sysarex.lib.utils;

import java.util.LinkedHashMap;

/** Key -> any value. */
public class FlexibleSettings extends LinkedHashMap<String, Object> {

	public void set(String key, Object value) {
		put(key, value);
	}
}
