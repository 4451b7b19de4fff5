/*
 * Databank action that turns one selected portfolio record into a single-strategy result in the
 * "SimpleStrategies" databank, then fires a "SelectDatabank" event naming that databank. Exactly
 * one selected record is required. Any exception from the merge is logged and shown in an error
 * dialog together with its message, and the event is skipped.
 */
package com.sysarex.extend.DatabankActions;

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

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortfolioMerge extends DatabankAction {

	public static final Logger Log = LoggerFactory.getLogger("PortfolioMerge");
		
	public SQPortfolioComputer portfolioComputer;
	
	public PortfolioMerge() {
		portfolioComputer = new SQPortfolioComputer();
		this.setName("Portfolio:" + L.t("Merge to a single strategy"));
	}
	
	@Override
	public void execute(Databank databank) {
		
		// Both zero and several selected records produce this error.
		if(databank.getNumberOfSelectedResults() != 1) {
			JOptionPane.showMessageDialog(MainApp.getFrame(), L.t("You have to select one portfolio record."), L.t("Portfolio Merge error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {
			SQResultsGroup selResults = databank.getSelectedResults().get(0);
			mergePortfolio(selResults, "PortfolioMerge");
			
			// show SimpleStrategies databank
			SQGlobalEvents.getInstance().callChangeEvent("SelectDatabank", "SimpleStrategies");
		}
		catch(Exception e) {
			Log.error("Exc.", e);
			JOptionPane.showMessageDialog(MainApp.getFrame(), L.t("An error has occurred while merging the portfolio.")+"\n"+e.getMessage(), L.t("Portfolio Merge error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void mergePortfolio(SQResultsGroup selResult, String name) throws Exception {
		
		// A group with one result key is passed to add as it is; no clone is made here.
		if(selResult.getResultKeysList().size() == 1) {
			// in case there is no multistrategy, add the results to SimpleStrategies databank
			DatabanksRegistry.get("SimpleStrategies").add(selResult);
		}
		else {
			
			// The merged strategy takes only the combined order list and the settings stored under
			// the "Portfolio" key. The other results in the group are not copied.
			SQOrderList orders = selResult.getOrdersForResultKey("Portfolio");
			SQResult result = new SQResult(selResult.getResult("Portfolio").getSettings());
			result.setOrders(orders);
			
			SQResultsGroup resultGroup = new SQResultsGroup();
			// The new group keeps the source's symbols table and strategy, but gets the fixed name
			// passed in by execute.
			resultGroup.setSymbolsTable(selResult.getSymbolsTable());
			resultGroup.setStrategy(selResult.getStrategy());
			resultGroup.addResult("Portfolio", result);
			resultGroup.set("StrategyName", name);
			
			// Stats are computed after the order list and result are in place, so they reflect the
			// merged orders.
			resultGroup.computeResultsStats();
			
			// copy to SimpleStrategies databank
			DatabanksRegistry.get("SimpleStrategies").add(resultGroup);
		}
	}
	
	@Override
	public String[] getAllowedDatabanks() {
		return new String[] {"*", "SimpleStrategies,MMSimDatabank"};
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
