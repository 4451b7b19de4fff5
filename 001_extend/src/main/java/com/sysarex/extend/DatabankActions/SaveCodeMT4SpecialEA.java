/*
 * Registers a "Save:" menu action for the MT4 trade-on-bar-open EA source under product "SQ" at
 * preferred position 5. execute only shows an information dialog and writes nothing. The allowed
 * databanks come from the base class.
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.language.L;

import javax.swing.JOptionPane;

public class SaveCodeMT4SpecialEA extends DatabankAction {

	public SaveCodeMT4SpecialEA() {
		setName("Save:" + L.t("Source code:MT4 Special EA - Trade On Bar Open (*.MQ4)"));
		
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
		return 5;
	}
	
}
