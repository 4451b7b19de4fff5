/*
 * Registers a "Save:" menu action for NinjaTrader managed source under product "SQ" at preferred
 * position 6. execute only shows an information dialog and writes nothing. The allowed databanks
 * are inherited from DatabankAction.
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.language.L;

import javax.swing.JOptionPane;

public class SaveCodeNT extends DatabankAction {

	public SaveCodeNT() {
		setName("Save:" + L.t("Source code:NinjaTrader Managed code (*.cs)"));
		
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
		return 6;
	}

	
}
