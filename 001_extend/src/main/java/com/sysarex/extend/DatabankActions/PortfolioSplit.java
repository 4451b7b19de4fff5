/*
 * Splits each selected portfolio result group into one result group per member strategy and adds
 * those groups to the "SimpleStrategies" databank. execute passes every selected group to
 * splitPortfolio and then fires a "SelectDatabank" change event naming that databank. Any
 * exception ends the loop, is logged, and is shown in an error dialog. splitPortfolio clones the
 * symbols table and balance orders once per portfolio, so all groups built from one portfolio
 * share those two copies.
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.computers.SQPortfolioComputer;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.databank.DatabanksRegistry;
import com.sysarex.lib.language.L;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortfolioSplit extends DatabankAction {

	public static final Logger Log = LoggerFactory.getLogger("PortfolioSplit");

	public SQPortfolioComputer portfolioComputer = new SQPortfolioComputer();


	public PortfolioSplit() {
		setName("Portfolio:" + L.t("Split to single strategies"));
	}

	@Override
	public void execute(Databank databank) {
		try {
			for (SQResultsGroup selected : databank.getSelectedResults()) {
				// Groups added for earlier portfolios stay in SimpleStrategies if a later one
				// throws, because the catch below only ends the loop and reports the error.
				splitPortfolio(selected, "PortfolioStrategy");
			}
			
			// Fired once after every selected group has been processed, not once per group.
			SQGlobalEvents.getInstance().callChangeEvent("SelectDatabank", "SimpleStrategies");
			
		} catch (Exception e) {
			Log.error("Exc.", e);
			JOptionPane.showMessageDialog(MainApp.getFrame(), L.t("An error has occurred while splitting the portfolio to single strategies.")+"\n" 
					+ e.getMessage(), L.t("Portfolio Split error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void splitPortfolio(SQResultsGroup portfolio, String namePrefix) throws Exception {
		ArrayList<String> resultKeys = portfolio.getResultKeysList();
		
		// The group is handed over unchanged, so it gets no "StrategyName" prefix and no stats
		// recomputation.
		if (resultKeys.size() == 1) {
			// single strategy, just copy to SimpleStrategies databank
			DatabanksRegistry.get("SimpleStrategies").add(portfolio);
			return;
		}
		
		// These clones are made outside the loop, so every per-strategy group from this portfolio
		// references the same symbols table and balance order copies. Balance orders may be null,
		// and they are passed on as null.
		SymbolsTable smbsTable = portfolio.getSymbolsTable().clone();
		SQOrderList balanceOrders = portfolio.getBalanceOrders();
		if (balanceOrders != null) balanceOrders = balanceOrders.clone();
		
		for (String resultKey : resultKeys) {
			// For a group with keys Portfolio, A and B, this skip leaves two new groups, one for A
			// and one for B.
			if (resultKey.equals("Portfolio")) continue;
			
			SQOrderList smbOrders = portfolio.getOrdersForResultKey(resultKey);
			
			// The settings and the order list are cloned, so the new result does not share those
			// objects with the source portfolio.
			SQResult smbResult = new SQResult(portfolio.getResult(resultKey).getSettings().clone());
			smbResult.setOrders(smbOrders.clone());
			
			SQResultsGroup smbGroup = new SQResultsGroup();
			
			// add results
			smbGroup.setSymbolsTable(smbsTable);
			smbGroup.addResult(resultKey, smbResult);
			// set balance orders
			smbGroup.setBalanceOrders(balanceOrders);
			
	
			// With the prefix "PortfolioStrategy" and the key "A", the name is
			// "PortfolioStrategy_A".
			smbGroup.set("StrategyName", namePrefix + "_" + resultKey);
			
			// This runs after the symbols table, result and balance orders are set, because the
			// stats are computed from them.
			smbGroup.computeResultsStats();
			
			DatabanksRegistry.get("SimpleStrategies").add(smbGroup);
		}
		
	}

	@Override
	public String[] getAllowedDatabanks() {
		return new String[] { "*", "SimpleStrategies,MMSimDatabank" };
	}

	@Override
	public String getProduct() {
		return "EAA";
	}
	@Override
	public int getPreferredPosition() {
		return 6;
	}
	
}
