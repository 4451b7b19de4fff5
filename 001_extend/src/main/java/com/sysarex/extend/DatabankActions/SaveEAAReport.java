/*
 * Saves the selected result groups of a databank as .sqa report files. execute branches on the
 * number of selected groups. None brings up an info prompt. One goes to saveOneFile, which uses a
 * file chooser and asks before overwriting. More than one opens a MultiSavePanel dialog, which
 * receives this object as its listener and calls directorySelected with a directory and a tag.
 * Both save paths fire a "SaveFinished" change event only after a write that throws nothing. Both
 * paths also use the recent-path key "dirReportsSave".
 */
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

public class SaveEAAReport extends DatabankAction implements MultiSaveListener {

	public static final Logger Log = LoggerFactory.getLogger("SaveEAAReport");
	
	public SaveEAAReport() {
		setName("Save:" + L.t("Report (.sqa)"));
	}

	@Override
	public void execute(Databank databank) {

		ArrayList<SQResultsGroup> results = databank.getSelectedResults();
		if (results.isEmpty()) {
			
			JOptionPane.showMessageDialog(MainApp.getFrame(), L.t("Please select at least one report using checkbox."), L.t("Info"), JOptionPane.INFORMATION_MESSAGE);
			
		} else {

			if (results.size() == 1) {
				// The size check above guarantees that index 0, which saveOneFile reads, exists.
				saveOneFile(results);
			} else {
				saveMultipleFiles(results);
			}
			
		}
		
	}
	
	private void saveMultipleFiles(ArrayList<SQResultsGroup> results) {
		// This object is passed as the MultiSaveListener, which links the panel back to
		// directorySelected. The key "dirReportsSave" is the same recent-path key that saveOneFile
		// reads and writes.
		MultiSavePanel msp = new MultiSavePanel(results, "dirReportsSave", this);
		JCommonDialog dlg = new JCommonDialog(msp, MainApp.getFrame(), true, L.t("Save reports"), 530, 200);
		dlg.setLocationRelativeTo(MainApp.getFrame());
		dlg.setVisible(true);
	}

	@Override
	public void directorySelected(String directory, String tag, ArrayList<SQResultsGroup> results) {
		try {
			// SaveFilesTask receives the whole list plus the panel's directory and tag. If save()
			// throws, the event below is skipped, and the error is logged and shown wrapped in a
			// new Exception that keeps the original cause.
			SaveFilesTask sft = new SaveFilesTask(results, directory, tag);
			sft.save();
			SQGlobalEvents.getInstance().callChangeEvent("SaveFinished", null);
		} catch (Exception e) {
			Log.error("Error!!! Unable to save report files: ", e);
			SQUtils.showExceptionDialog(new Exception("Error!!! Unable to save report files: ", e));
		} 

		
	} 

	
	@SuppressWarnings("resource")
	private void saveOneFile(ArrayList<SQResultsGroup> results) { 

		// Only the first group is written, because this path is reached only when exactly one
		// group is selected.
		SQResultsGroup strategy = results.get(0);

		JFileChooser fc = new JFileChooser();
		
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Quant Analyzer " + L.t("report"), "sqa");
		fc.setFileFilter(filter);
		fc.setMultiSelectionEnabled(false);

		// The chooser starts in the remembered folder. The proposed name joins that folder with
		// the group's "StrategyName", or with the literal "StrategyName" when that value is null.
		// For example, folder "/out" and name "S1" give "/out/S1.sqa".
		String saveFolder = RecentFilesAndPaths.getPath("dirReportsSave");
		fc.setCurrentDirectory(new File(saveFolder));

		String resultName = strategy.getString("StrategyName");
		if (resultName == null) resultName = "StrategyName";
		
		String fileName = saveFolder + "/" + resultName + ".sqa";

		fc.setSelectedFile(new File(fileName));
		int returnVal = fc.showSaveDialog(null);
		// Cancel or a chooser error returns here, before the recent path is updated and before
		// anything is written.
		if (returnVal != JFileChooser.APPROVE_OPTION)	return;
		if (fc.getSelectedFiles() == null) return;
		
		// The chooser's current directory is stored here, before the overwrite prompt, so it is
		// remembered even if the user then declines to overwrite.
		RecentFilesAndPaths.savePath("dirReportsSave", fc.getCurrentDirectory().getAbsolutePath());
		
		boolean saveFile = false;
		// Any answer other than Yes, including closing the prompt, leaves saveFile false, and
		// nothing is written.
		if (fc.getSelectedFile().exists()) {
			// confirmation
			int answer = JOptionPane.showConfirmDialog(MainApp.getFrame(), L.t("The file with given name already exists, do you want to overwrite it?"), L.t("Confirm file overwrite"), JOptionPane.YES_NO_OPTION);

			if (answer == JOptionPane.YES_OPTION) {
				saveFile = true;
			}
		} else {
			saveFile = true;
		}
		
		if (saveFile) {
			try {

				// WriteAbortedException is caught first and reported as a write-protected folder,
				// using the chooser's directory. Any other exception is logged and shown with the
				// chosen file path and the exception message.
				NewFileHandler.getInstance().saveResultToFile(strategy, fc.getSelectedFile().getAbsolutePath());
				
				// The event is fired only after saveResultToFile returns without throwing.
				SQGlobalEvents.getInstance().callChangeEvent("SaveFinished", null);
				
			} catch (WriteAbortedException e) {
				JOptionPane.showMessageDialog(MainApp.getFrame(), String.format(L.t("Cannot write to '%s', it is write-protected. Try to save into another directory."), fc.getCurrentDirectory().getAbsolutePath()), L.t("Access Denied"), JOptionPane.ERROR_MESSAGE);
			} catch (Exception e) {
				Log.error("Save strategy file failed. Exc.", e);
				JOptionPane.showMessageDialog(MainApp.getFrame(), String.format(L.t("There was a problem saving the file '%s', error:") + ": ", fc.getSelectedFile().getAbsolutePath()) + e.getMessage(), L.t("Problem writing file"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}	
	
	
	
	@Override
	public String getProduct() {
		return "EAA";
	}
	@Override
	public int getPreferredPosition() {
		return 1;
	}
	
}
