// Host stand-in (not the real host application): the application's window and its values.
package com.sysarex.lib.app;

import java.awt.Frame;
import java.util.HashMap;

import javax.swing.JFrame;

public class MainApp {
	private static final HashMap<String, Object> values = new HashMap<>();

	/** Always true: there is no licence here, so the free version's limits stay in force. */
	public static boolean isItFreeVersion() {
		return true;
	}

	/** The example's window: the first JFrame showing; null while none is. */
	public static JFrame getFrame() {
		for (Frame f : Frame.getFrames()) {
			if (f instanceof JFrame j && j.isShowing()) return j;
		}
		return null;
	}

	/** A value of the application, such as "ResultsPlType" (the P/L type the user shows results in). */
	public static synchronized Object getValue(String key, Object defaultValue) {
		return values.getOrDefault(key, defaultValue);
	}

	public static synchronized void setValue(String key, Object value) {
		values.put(key, value);
	}

	/** The system property data.path, else the working directory. */
	public static String getDataPath() {
		return System.getProperty("data.path", System.getProperty("user.dir"));
	}
}
