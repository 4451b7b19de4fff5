// Host stand-in (not the real host application): builds a portfolio of several result groups.
package com.sysarex.lib.computers;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;

/**
 * One group with a result per given group (keyed by its strategy name, made unique with " (2)", ...)
 * holding a copy of its Portfolio trades, plus "Portfolio" of all their trades. The account
 * (settings, balance orders) is the first group's, its DateFrom / DateTo span all groups; the symbols
 * are all groups' symbols.
 */
public class PortfolioComputer {

	public SQResultsGroup createPortfolio(ArrayList<SQResultsGroup> results, String name) throws Exception {
		SQResultsGroup portfolio = new SQResultsGroup();
		SymbolsTable symbols = new SymbolsTable();
		for (SQResultsGroup group : results) {
			String key = group.getString("StrategyName", "Strategy");
			for (int n = 2; key.equals("Portfolio") || portfolio.getResultKeysList().contains(key); n++) {
				key = group.getString("StrategyName", "Strategy") + " (" + n + ")";
			}
			SQResult source = group.getResult("Portfolio");
			SQResult result = new SQResult(source.getSettings().clone());
			result.setOrders((SQOrderList) SQUtils.deepClone(group.getOrdersForResultKey("Portfolio")));
			portfolio.addResult(key, result);
			for (SQOrder o : result.getOrders()) {
				if (symbols.getSymbolInfoFor(o.Symbol) == null && group.getSymbolsTable() != null && group.getSymbolsTable().getSymbolInfoFor(o.Symbol) != null) {
					symbols.addToSymbolInfo(o.Symbol, group.getSymbolsTable().getSymbolInfoFor(o.Symbol));
				}
			}
		}
		SQResultsGroup first = results.get(0);
		SQSettings settings = first.getResult("Portfolio").getSettings().clone();
		for (SQResultsGroup group : results) {
			SQSettings s = group.getResult("Portfolio").getSettings();
			if (s.get("DateFrom") instanceof SQTime from && settings.get("DateFrom") instanceof SQTime min && from.getMilis() < min.getMilis()) settings.set("DateFrom", from);
			if (s.get("DateTo") instanceof SQTime to && settings.get("DateTo") instanceof SQTime max && to.getMilis() > max.getMilis()) settings.set("DateTo", to);
		}
		portfolio.addResult("Portfolio", new SQResult(settings));
		portfolio.setSymbolsTable(symbols);
		if (first.getBalanceOrders() != null) portfolio.setBalanceOrders(first.getBalanceOrders().clone());
		portfolio.set("StrategyName", name);
		portfolio.computeResultsStats();
		return portfolio;
	}
}
