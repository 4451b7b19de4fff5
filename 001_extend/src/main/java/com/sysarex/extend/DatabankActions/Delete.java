/*
 * Databank action that deletes the checked results after the user confirms. It then broadcasts a
 * "DatabankResultsDeleted" event carrying a DatabankResults built from the databank name and the
 * names of the deleted results. With nothing selected it shows an error and returns before asking.
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.core.databanks.DatabankResults;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.language.L;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.results.SQResultsGroup;

import javax.swing.JOptionPane;

public class Delete extends DatabankAction {

	public Delete() {
		this.setName(L.t("Delete"));
	}
	
	@Override
	public void execute(Databank databank) {
		
		if(databank.getNumberOfSelectedResults() == 0) {
			JOptionPane.showMessageDialog(MainApp.getFrame(), 
					L.t("You have to select some result in order to delete them!"), 
					L.t("Delete error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		int answer = JOptionPane.showConfirmDialog(MainApp.getFrame(), 
				L.t("Do you really want to remove the selected results from the table?")+"\n"+
				L.t("They will be lost if they are not saved."), 
				L.t("Confirmation"), JOptionPane.YES_NO_OPTION);
	
		if(answer == JOptionPane.YES_OPTION) {
			
			// The event payload starts with only the databank name; result names are added as each
			// deletion succeeds.
			DatabankResults dr = new DatabankResults(databank.getName());
			
			for(SQResultsGroup r : databank.getSelectedResults()) {
				// The name is read before the delete call so it can still be recorded afterwards.
				String resultName = r.getString("StrategyName");
				// Only results whose delete call returns true have their names recorded, so a
				// failed deletion is left out of the event.
				if(databank.delete(r)) {
					dr.addResultName(resultName);
				}
			}
			
			// The event fires even when no deletion succeeded; it then carries no result names.
			SQGlobalEvents.getInstance().callChangeEvent("DatabankResultsDeleted", dr);
		}
	}

	@Override
	public String getProduct() {
		return "any";
	}
	
	@Override
	public int getPreferredPosition() {
		return 10;
	}
}
