/*
 * Registers a "Save:" menu action for pseudo code text under product "SQ" at preferred position 7.
 * execute only shows an information dialog and writes nothing. The allowed databanks are inherited
 * from DatabankAction.
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.language.L;

import javax.swing.JOptionPane;

public class SaveCodePseudo extends DatabankAction {

	public SaveCodePseudo() {
		setName("Save:" + L.t("Source code:Pseudo Code(*.TXT)"));
		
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
		return 7;
	}
	
}
