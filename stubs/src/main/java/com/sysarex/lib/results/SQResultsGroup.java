// Host stand-in (not the real host application): the results of one loaded file, by key, with the group's own values.
package com.sysarex.lib.results;

import com.sysarex.core.stats.StatsComputer;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.comparators.OrderComparatorByCloseTime;
import com.sysarex.lib.loader.LoadException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SQResultsGroup implements Serializable {
	private static final String PORTFOLIO = "Portfolio";

	private final LinkedHashMap<String, SQResult> results = new LinkedHashMap<>();
	private final HashMap<String, Object> values = new HashMap<>();
	private SymbolsTable symbolsTable;
	private SQOrderList balanceOrders;
	private double fitness;
	private Object strategy;

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	public void remove(String key) {
		values.remove(key);
	}

	/** The value as text; null when missing. */
	public String getString(String key) {
		Object v = values.get(key);
		return v == null ? null : v.toString();
	}

	public String getString(String key, String defaultValue) {
		String v = getString(key);
		return v == null ? defaultValue : v;
	}

	/** The strategy the results come from (none for loaded reports). */
	public Object getStrategy() {
		return strategy;
	}

	public void setStrategy(Object strategy) {
		this.strategy = strategy;
	}

	public void setSymbolsTable(SymbolsTable symbolsTable) {
		this.symbolsTable = symbolsTable;
	}

	public SymbolsTable getSymbolsTable() {
		return symbolsTable;
	}

	/** Deposits and withdrawals; they belong to every result. */
	public void setBalanceOrders(SQOrderList balanceOrders) {
		this.balanceOrders = balanceOrders;
	}

	public SQOrderList getBalanceOrders() {
		return balanceOrders;
	}

	public void addResult(String key, SQResult result) {
		results.put(key, result);
	}

	public void setResult(String key, SQResult result) {
		results.put(key, result);
	}

	/** The result of the key; "Portfolio" gives the only result of a group that has one. null when missing. */
	public SQResult getResult(String key) {
		SQResult r = results.get(key);
		if (r == null && PORTFOLIO.equals(key) && results.size() == 1) r = results.values().iterator().next();
		return r;
	}

	/**
	 * A copy of the result's order list. A "Portfolio" without orders of its own gets every other
	 * result's orders, each once, by close time. null for a missing key.
	 */
	public SQOrderList getOrdersForResultKey(String key) {
		SQResult r = getResult(key);
		if (r == null) return null;
		SQOrderList list = new SQOrderList();
		if (r.getOrders() != null) {
			list.addAll(r.getOrders());
		} else if (PORTFOLIO.equals(key)) {
			Set<SQOrder> seen = Collections.newSetFromMap(new IdentityHashMap<>());
			for (Map.Entry<String, SQResult> e : results.entrySet()) {
				if (e.getValue().getOrders() == null) continue;
				for (SQOrder o : e.getValue().getOrders()) {
					if (seen.add(o)) list.add(o);
				}
			}
			list.sort(new OrderComparatorByCloseTime());
		}
		return list;
	}

	public ArrayList<String> getResultKeysList() {
		return new ArrayList<>(results.keySet());
	}

	public void removeAllResults() {
		results.clear();
	}

	public void removeAllResultsExcept(String key) throws LoadException {
		if (!results.containsKey(key)) throw new LoadException("Symbol '" + key + "' not found in symbols list!");
		results.keySet().retainAll(Collections.singleton(key));
	}

	/** A group left with one result keeps it under the key "Portfolio". */
	public void convertResultKeysListToPortfolio() {
		if (results.size() != 1 || results.containsKey(PORTFOLIO)) return;
		SQResult only = results.values().iterator().next();
		results.clear();
		results.put(PORTFOLIO, only);
	}

	public void computeResultsStats() throws Exception {
		for (String key : getResultKeysList()) {
			StatsComputer.getInstance().computeStats(this, key);
		}
		StatsComputer.getInstance().computeFitness(this);
	}

	/** The fitness of the sample All, as the last computeResultsStats left it. */
	public double getFitness() {
		return fitness;
	}

	public void setFitness(double fitness) {
		this.fitness = fitness;
	}

	/** The result's trades and the group's balance orders, by close time, in a new list; null for a missing key. */
	public SQOrderList getOrdersWithBalanceOrders(String key) {
		SQOrderList list = getOrdersForResultKey(key);
		if (list == null) return null;
		if (balanceOrders != null) list.addAll(balanceOrders);
		list.sort(new OrderComparatorByCloseTime());
		return list;
	}

	/** Copies (clones) of the Portfolio trades and the balance orders, by close time, for a simulation to change. */
	public SQOrderList copyPortfolioOrders() {
		SQOrderList list = new SQOrderList();
		for (SQOrder o : getOrdersWithBalanceOrders(PORTFOLIO)) list.add(o.clone());
		return list;
	}

	/**
	 * A new group with this group's values, symbols and Portfolio settings, whose one result "Portfolio"
	 * holds the trades of the orders (their balance orders kept apart), its stats computed.
	 */
	public SQResultsGroup withPortfolioOrders(SQOrderList orders) throws Exception {
		SQResult result = new SQResult();
		result.setSettings(getResult(PORTFOLIO).getSettings());
		result.setOrders(orders.filterBySymbol(PORTFOLIO, false));
		SQResultsGroup group = new SQResultsGroup();
		group.values.putAll(values);
		group.setSymbolsTable(symbolsTable);
		group.setBalanceOrders(orders.getBalanceOrders());
		group.addResult(PORTFOLIO, result);
		group.computeResultsStats();
		return group;
	}
}
