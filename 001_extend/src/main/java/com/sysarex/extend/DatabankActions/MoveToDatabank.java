/*
 * Databank action that copies each checked result into the databank registered as
 * "SimpleStrategies". Each result goes through SQUtils.deepClone before it is added, and nothing
 * is removed from the source databank. An empty selection shows an info dialog. Any exception is
 * logged and shown through SQUtils.showExceptionDialog.
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.databank.DatabanksRegistry;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoveToDatabank extends DatabankAction {
	
	public static final Logger Log = LoggerFactory.getLogger("MoveToDatabank");
	
	public MoveToDatabank() {
		this.setName(L.t("Move to databank"));
	}

	@Override
	public void execute(Databank databank) {
		
		try {
			ArrayList<SQResultsGroup> selectedResults = databank.getSelectedResults();
			
			if(selectedResults.isEmpty()) {
				JOptionPane.showMessageDialog(MainApp.getFrame(), L.t("Please select at least one report using checkbox."), L.t("Info"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			// If a clone or an add throws partway, results already added stay in the target and
			// the rest are skipped.
			for (SQResultsGroup result : selectedResults) {
				SQResultsGroup group = (SQResultsGroup) SQUtils.deepClone(result);
				DatabanksRegistry.get("SimpleStrategies").add(group);
			}
		}
		catch(Exception e) {
			Log.error("Exc.", e);
			SQUtils.showExceptionDialog(e);
		}
	}
	
	@Override
	public String getProduct() {
		return "any";
	}
	
	@Override
	public String[] getAllowedDatabanks() {
		return new String[] {"MMSimDatabank", ""};
	}
	
}
