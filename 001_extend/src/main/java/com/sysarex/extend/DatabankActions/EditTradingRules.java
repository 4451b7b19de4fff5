/*
 * Databank action named "Edit:" plus the translated "Trading rules". Executing it shows a fixed
 * information dialog and neither reads nor changes the databank. It returns a constant product
 * string and preferred position 9.
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.language.L;

import javax.swing.JOptionPane;

public class EditTradingRules extends DatabankAction {

	public EditTradingRules() {
		this.setName("Edit:" + L.t("Trading rules"));
	}

	@Override
	public void execute(Databank databank) {

		JOptionPane.showMessageDialog(MainApp.getFrame(),
				"Not implemented yet.",
				"Info", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public String getProduct() {
		return "SQ";
	}
		
	@Override
	public int getPreferredPosition() {
		return 9;
	}

}
