package com.sysarex.extend.DatabankActions;

import com.sysarex.core.gui.windows.common.JCommonDialog;
import com.sysarex.gui.panels.MultiSaveListener;
import com.sysarex.gui.panels.MultiSavePanel;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.files.NewFileHandler;
import com.sysarex.lib.files.RecentFilesAndPaths;
import com.sysarex.lib.files.SaveFilesTask;
import com.sysarex.lib.language.L;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.io.WriteAbortedException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Databank action that saves the selected strategies as .str files. A single selection goes
 * through a file chooser; several go through MultiSavePanel, which reports back through
 * directorySelected.
 */
public class SaveStrategy extends DatabankAction implements MultiSaveListener {

	public final static Logger Log = LoggerFactory.getLogger("SaveStrategy");

	public SaveStrategy() {

		super();
		
		setName( "Save:" + L.t("Strategy project (.str)" ) );
	}
	
	@Override
	public void execute(Databank databank) {

		ArrayList<SQResultsGroup> strategySelection = databank.getSelectedResults();

		// With an empty selection the user gets a message and nothing is saved, so both save paths
		// always receive at least one entry.
		if ( strategySelection.size() <= 0 )
		{
			JOptionPane.showMessageDialog(MainApp.getFrame(), L.t("Please select at least one strategy using checkbox."), L.t("Info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		if (strategySelection.size() == 1) {
			saveOneFile( strategySelection ) ;
		} else {
			saveMultipleFiles( strategySelection  );
		}

	}
	
	private void saveMultipleFiles(ArrayList<SQResultsGroup> strategySelection) {
		
		// The "dirStrategiesSave" key is shared with saveOneFile, so both flows start in the last
		// directory used. This instance is passed as the listener that receives the chosen
		// directory.
		MultiSavePanel panel = new MultiSavePanel(strategySelection, "dirStrategiesSave", this);
		
		JCommonDialog dialog = new JCommonDialog(panel, MainApp.getFrame(), true, L.t("Save strategies"), 530, 200);
		dialog.setLocationRelativeTo(MainApp.getFrame());
		dialog.setVisible(true);
	}

	@Override
	public void directorySelected(String rootPath, String customName, ArrayList<SQResultsGroup> strategyResults) {
		
		// Failures are logged and shown in a dialog, not rethrown. "SaveFinished" fires only when
		// save() returns without an exception.
		try {			
			SaveFilesTask saved = new SaveFilesTask(strategyResults, rootPath, customName);
			saved.save();
			SQGlobalEvents.getInstance().callChangeEvent("SaveFinished", null);
		} catch (Exception e) {
			Log.error("Error!!! Unable to save report files: ", e);
			SQUtils.showExceptionDialog(new Exception("Error!!! Unable to save report files: ", e));
		}
		
	}

	private void saveOneFile(ArrayList<SQResultsGroup> strategy)
	{
		SQResultsGroup singleResult = strategy.get( 0 );
		
		JFileChooser fc = new JFileChooser();
		FileNameExtensionFilter fnef = new FileNameExtensionFilter("SQ Strategy ","str");
		fc.setFileFilter(fnef);
		fc.setMultiSelectionEnabled(false);

		// first, select the directory where we are going to save it		
		String path = RecentFilesAndPaths.getPath("dirStrategiesSave"); 
		fc.setCurrentDirectory(new File(path));
		
		// If StrategyName is missing, the literal "StrategyName" is used so the suggested file
		// always has a base name.
		String strategyName = singleResult.getString("StrategyName");
		if (strategyName == null)
			strategyName = "StrategyName";
		
		// For example, path "C:/strats" and name "Breakout1" suggest "C:/strats/Breakout1.str".
		String suggestedFilePath = path + "/" + strategyName + ".str"; 
		
		fc.setSelectedFile( new File(suggestedFilePath) );
		
		int returnVal = fc.showSaveDialog(null);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			if (fc.getSelectedFiles() != null) {
				// The directory is remembered before the overwrite question, so it is kept even if
				// the user then declines.
				RecentFilesAndPaths.savePath("dirStrategiesSave", fc.getCurrentDirectory().getAbsolutePath()); // save directory path

				boolean saveFile = false;
				// An existing file is written only after an explicit Yes. No or closing the dialog
				// leaves saveFile false.
				if (fc.getSelectedFile().exists()) {
					int result = JOptionPane.showConfirmDialog(MainApp.getFrame(),
							L.t("The file with given name already exists, do you want to overwrite it?"), L.t("Confirm file overwrite"), JOptionPane.YES_NO_OPTION);
					if (result == JOptionPane.YES_OPTION)
						saveFile = true;
				}
				else {
					saveFile = true;
				}

				if (saveFile) {
					try {
						NewFileHandler.getInstance().saveResultToFile(singleResult, fc.getSelectedFile().getAbsolutePath());
					} catch (WriteAbortedException e) {
						JOptionPane.showMessageDialog(MainApp.getFrame(), String.format(L.t("Cannot write to '%s', it is write-protected. Try to save into another directory."), 
								fc.getCurrentDirectory().getAbsolutePath()), L.t("Access Denied"), JOptionPane.ERROR_MESSAGE);

					} catch (Exception e) {
						// Any other failure is logged, and its exception message is appended to
						// the text shown to the user.
						Log.error("Save strategy file failed. Exc.", e);

						JOptionPane.showMessageDialog(MainApp.getFrame(), 
								String.format(L.t("There was a problem saving the file '%s', error:") + ": ", fc.getSelectedFile().getAbsolutePath()) + e.getMessage(), 
								L.t("Problem writing file"), JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}
	
	@Override
	public String getProduct() {
		return "SQ";
	}


	@Override
	public int getPreferredPosition() {
		return 1;
	}
}
