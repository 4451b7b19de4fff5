// Host stand-in (not the real host application): one result (a symbol, or the portfolio) of a loaded file.
package com.sysarex.lib.results;

import com.sysarex.lib.settings.SQSettings;

import java.io.Serializable;
import java.util.HashMap;

public class SQResult implements Serializable {
	private SQSettings settings;
	private SQOrderList orders;
	private final HashMap<String, SQStats> stats = new HashMap<>();

	public SQResult() {
	}

	public SQResult(SQSettings settings) {
		this.settings = settings;
	}

	/** Keeps the reference: later changes to the settings object show in the result. */
	public void setSettings(SQSettings settings) {
		this.settings = settings;
	}

	public SQSettings getSettings() {
		return settings;
	}

	/** The result's trades; null for a portfolio made of the other results' trades. */
	public void setOrders(SQOrderList orders) {
		this.orders = orders;
	}

	public SQOrderList getOrders() {
		return orders;
	}

	public void setStats(StatsTypeCombination stc, SQStats s) {
		stats.put(stc.getDirection() + "|" + stc.getPLType() + "|" + stc.getSampleType(), s);
	}

	/** null for a combination that was not computed. */
	public SQStats getStats(String direction, String plType, String sampleType) {
		return stats.get(direction + "|" + plType + "|" + sampleType);
	}

	public SQStats getStats(StatsTypeCombination combination) {
		return getStats(combination.getDirection(), combination.getPLType(), combination.getSampleType());
	}
}
