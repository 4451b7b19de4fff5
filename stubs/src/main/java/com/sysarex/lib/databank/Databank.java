// Host stand-in (not the real host application): a named list of result groups, as one databank table shows them.
package com.sysarex.lib.databank;

import com.sysarex.lib.results.SQResultsGroup;

import java.util.ArrayList;

/**
 * A named list of result groups, as shown in one databank table.
 */
public class Databank {

	private final String name;
	private final ArrayList<SQResultsGroup> results = new ArrayList<>();

	public Databank(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void add(SQResultsGroup result) {
		results.add(result);
	}

	/** True when no group other than exceptThis has the strategy name. */
	public boolean isStrategyNameUnique(String name, SQResultsGroup exceptThis) {
		for (SQResultsGroup r : results) {
			if (r != exceptThis && name.equals(r.getString("StrategyName"))) return false;
		}
		return true;
	}
}
