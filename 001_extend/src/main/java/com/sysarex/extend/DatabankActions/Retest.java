/*
 * Registers a databank action named "Retest" for product "SQ" at preferred position 13, allowed
 * for "*" and "Retester". execute only shows a modal information dialog over the main frame and
 * leaves the databank untouched.
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.language.L;

import javax.swing.JOptionPane;

public class Retest extends DatabankAction {

	public Retest() {
		setName(L.t("Retest"));
	}

	@Override
	public void execute(Databank databank) {
		JOptionPane.showMessageDialog(MainApp.getFrame(), "Not implemented yet.", "Info", JOptionPane.INFORMATION_MESSAGE);
		
	}

	@Override
	public String[] getAllowedDatabanks() {
		return new String[] { "*", "Retester" };
	}

	@Override
	public String getProduct() {
		return "SQ";
	}
	@Override
	public int getPreferredPosition() {
		return 13;
	}
	
}
