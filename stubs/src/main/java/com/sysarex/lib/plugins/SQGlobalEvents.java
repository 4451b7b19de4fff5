// Host stand-in (not the real host application): the application-wide change events.
package com.sysarex.lib.plugins;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Events: "SelectDatabank" (a databank name), "DatabankResultsDeleted" (DatabankResults), "SaveFinished" (null). */
public class SQGlobalEvents {
	private static final SQGlobalEvents instance = new SQGlobalEvents();

	private final List<BiConsumer<String, Object>> listeners = new ArrayList<>();

	public static SQGlobalEvents getInstance() {
		return instance;
	}

	/** The listener gets every event's name and value. */
	public synchronized void addListener(BiConsumer<String, Object> listener) {
		listeners.add(listener);
	}

	public void callChangeEvent(String eventName, Object value) {
		List<BiConsumer<String, Object>> copy;
		synchronized (this) {
			copy = new ArrayList<>(listeners);
		}
		for (BiConsumer<String, Object> l : copy) l.accept(eventName, value);
	}
}
