// Host stand-in (not the real host application): the items of a combo-box parameter, key -> label.
package com.sysarex.lib.items;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ComboBoxStrItemList {
	private final LinkedHashMap<String, String> items = new LinkedHashMap<>();

	public void addItem(String key, String label) {
		items.put(key, label);
	}

	/** The keys in the order they were added; the first is the default. */
	public ArrayList<String> getKeys() {
		return new ArrayList<>(items.keySet());
	}
}
