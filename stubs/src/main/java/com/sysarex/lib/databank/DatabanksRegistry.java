// Host stand-in (not the real host application): the databanks by name.
package com.sysarex.lib.databank;

import java.util.HashMap;

/**
 * The databanks by name ("Results", "Portfolios", "SimpleStrategies", ...), each made on first use.
 */
public class DatabanksRegistry {

	private static final HashMap<String, Databank> databanks = new HashMap<>();

	public static synchronized Databank get(String databankName) {
		return databanks.computeIfAbsent(databankName, Databank::new);
	}
}
