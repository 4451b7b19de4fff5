/*
 * Databank action named "Load". Executing it shows a fixed information dialog and leaves the
 * databank unchanged. It reports preferred position 0 and a two-entry allowed-databanks array that
 * starts with "Retester".
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.language.L;

import javax.swing.JOptionPane;

public class Load extends DatabankAction {

	public Load() {
		this.setName(L.t("Load"));
	}

	@Override
	public void execute(Databank databank) {

		JOptionPane.showMessageDialog(MainApp.getFrame(),
				"Not implemented yet.",
				"Info", JOptionPane.INFORMATION_MESSAGE);
	}
	
	@Override
	public String[] getAllowedDatabanks() {
		return new String[] {"Retester", ""};
	}

	@Override
	public String getProduct() {
		return "SQ";
	}
	
	@Override
	public int getPreferredPosition() {
		return 0;
	}
}
