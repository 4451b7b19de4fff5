/*
 * Databank action that combines the checked results into one portfolio result through a
 * PortfolioComputer. It adds that result to the databank registered as "Portfolios", then fires a
 * "SelectDatabank" change event naming that databank. Fewer than two selected results stop it with
 * an error dialog before any computation runs. Any exception raised while building or storing the
 * portfolio is logged and shown in a dialog together with its message, and does not propagate.
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.computers.PortfolioComputer;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.databank.DatabanksRegistry;
import com.sysarex.lib.language.L;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.results.SQResultsGroup;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreatePortfolio extends DatabankAction {

	public static final Logger Log = LoggerFactory.getLogger("CreatePortfolio");
	
	/**
	 * One computer is created per action instance and reused by every call to execute.
	 */
	public PortfolioComputer portfolioComputer;
	
	public CreatePortfolio() {
		portfolioComputer = new PortfolioComputer();
		this.setName(L.t("Create Portfolio"));
	}
	
	@Override
	public void execute(Databank databank) {
		
		ArrayList<SQResultsGroup> selectedResults = databank.getSelectedResults();
		
		if(selectedResults.size() < 2) {
			JOptionPane.showMessageDialog(MainApp.getFrame(), L.t("You have to select at least 2 strategies to create portfolio."), L.t("Create Portfolio error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {
			// If this call or the add throws, the catch block runs, nothing is added and no event
			// fires.
			SQResultsGroup portfolioResults = portfolioComputer.createPortfolio(selectedResults, "Portfolio");
			
			// The event below is raised only after the add has returned normally.
			DatabanksRegistry.get("Portfolios").add(portfolioResults);
			
			// show portfolios databank
			SQGlobalEvents.getInstance().callChangeEvent("SelectDatabank", "Portfolios");
		}
		catch(Exception e) {
			Log.error("Exc.", e);
			JOptionPane.showMessageDialog(MainApp.getFrame(), L.t("An error has occurred while creating the portfolio.")+"\n"+e.getMessage(), L.t("Create Portfolio error"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@Override
	public String[] getAllowedDatabanks() {
		return new String[] {"*", "Portfolios,MMSimDatabank"};
	}

	@Override
	public String getProduct() {
		return "any";
	}
	
	@Override
	public int getPreferredPosition() {
		return 12;
	}

}
