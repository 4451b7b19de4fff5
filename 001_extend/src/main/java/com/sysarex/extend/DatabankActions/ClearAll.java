/*
 * Databank action that asks for confirmation and, only on Yes, removes every result from the given
 * databank with deleteAll. Answering No or closing the dialog leaves the databank untouched. It
 * reports preferred position 11.
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.language.L;

import javax.swing.JOptionPane;

public class ClearAll extends DatabankAction {

	public ClearAll() {
		this.setName(L.t("Clear All"));
	}
	
	@Override
	public void execute(Databank databank) {
		
		int answer = JOptionPane.showConfirmDialog(MainApp.getFrame(), 
				L.t("Do you really want to remove all the results from the table?")+"\n"+
				L.t("They will be lost if they are not saved."), 
				L.t("Confirmation"), JOptionPane.YES_NO_OPTION);
	
		// Only an explicit Yes deletes; every other return value of the dialog does nothing.
		if(answer == JOptionPane.YES_OPTION) {
			
			databank.deleteAll();
		}
	}

	@Override
	public String getProduct() {
		return "any";
	}
	
	@Override
	public int getPreferredPosition() {
		return 11;
	}
}
