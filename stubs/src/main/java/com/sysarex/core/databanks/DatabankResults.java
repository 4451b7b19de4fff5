// Host stand-in (not the real host application): the payload of the "DatabankResultsDeleted" event.
package com.sysarex.core.databanks;

import java.util.ArrayList;

/** The databank and the names of the results deleted from it. */
public class DatabankResults {
	private final String databankName;
	private final ArrayList<String> resultNames = new ArrayList<>();

	public DatabankResults(String databankName) {
		this.databankName = databankName;
	}

	public void addResultName(String resultName) {
		resultNames.add(resultName);
	}

	public ArrayList<String> getResultNames() {
		return resultNames;
	}
}
