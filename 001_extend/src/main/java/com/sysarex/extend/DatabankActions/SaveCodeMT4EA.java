/*
 * Registers a "Save:" menu action for MetaTrader 4 expert advisor source under product "SQ" at
 * preferred position 4. execute only shows an information dialog. getAllowedDatabanks is not
 * overridden, so the inherited value applies.
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.language.L;

import javax.swing.JOptionPane;

public class SaveCodeMT4EA extends DatabankAction {

	public SaveCodeMT4EA() {
		setName("Save:" + L.t("Source code:MetaTrader4 Expert Advisor (*.MQ4)"));
		
	}

	

	@Override
	public void execute(Databank databank) {
		JOptionPane.showMessageDialog(MainApp.getFrame(), "Not implemented yet.", "Info", JOptionPane.INFORMATION_MESSAGE);
		
	}
	@Override
	public String getProduct() {
		return "SQ";
	}
	@Override
	public int getPreferredPosition() {
		return 4;
	}
	
}
