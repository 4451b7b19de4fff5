/*
 * Databank action that writes the databank's table to a CSV file the user chooses. At least one
 * result must be checked. It opens a save dialog starting in the remembered "dirCsvReports"
 * directory, with a default file name made from the databank name and the current date. It stores
 * the chosen directory back, asks before overwriting an existing file, and hands the databank
 * table and the absolute path to DynamicTableToCsv.
 */
package com.sysarex.extend.DatabankActions;

import com.sysarex.core.gui.tables.DynamicTableToCsv;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.files.RecentFilesAndPaths;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.time.SQTime;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportToCSV extends DatabankAction{

	public static final Logger Log = LoggerFactory.getLogger("ExportToCSV");

	public ExportToCSV() {
		this.setName("Save:" + L.t("Export to CSV"));
	}

	/**
	 * execute sets this before save runs, because save reads the databank name and table from it.
	 */
	private Databank databank;

	@Override
	public void execute(Databank databank) {

		this.databank = databank;
		
		ArrayList<SQResultsGroup> selectedResults = databank.getSelectedResults();
	
		// An empty selection shows an info dialog and writes nothing.
		if(selectedResults.size() <= 0) {
			JOptionPane.showMessageDialog(MainApp.getFrame(), L.t("Please select at least one report using checkbox."), L.t("Info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
	
		save(selectedResults);
	}

	private void save(ArrayList<SQResultsGroup> selectedResults) {
		
		SQResultsGroup selectedRes = selectedResults.get(0);

		JFileChooser fc = new JFileChooser();
		
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				L.t("Comma Separated File"), "csv");
		fc.setFileFilter(filter);
		fc.setMultiSelectionEnabled(false);
		
		String dir = RecentFilesAndPaths.getPath("dirCsvReports");
		fc.setCurrentDirectory(new File(dir));

		// Dots in the date string become underscores, so the default name keeps a single dot, the
		// one before the csv extension.
		String saveDate = new SQTime().toDateString().replace('.', '_');
		String saveFileName = dir + "/" + databank.getName() + "_" + saveDate + ".csv";
		fc.setSelectedFile(new File(saveFileName));
		
		int option = fc.showSaveDialog(null);
		// Cancelling or closing the dialog ends the export before the directory is remembered.
		if (option != JFileChooser.APPROVE_OPTION) return;
		if (fc.getSelectedFiles() == null) return;

		// The directory is stored even if the user then declines to overwrite an existing file.
		RecentFilesAndPaths.savePath("dirCsvReports", fc.getCurrentDirectory().getAbsolutePath());

		// check whether the file already exists
		boolean shouldWrite = false;
		// For an existing file, writing happens only on Yes; a new file is written without asking.
		if (fc.getSelectedFile().exists()) {
			int answer = JOptionPane.showConfirmDialog(MainApp.getFrame(), 
					L.t("The file with given name already exists, do you want to overwrite it?"), 
					L.t("Confirm file overwrite"), JOptionPane.YES_NO_OPTION);
		
			if(answer == JOptionPane.YES_OPTION) {
				shouldWrite = true;
			}
		}
		else {
			shouldWrite = true;
		}

		if( ! shouldWrite) return;

		DynamicTableToCsv.export(databank.getDatabankTable(), fc.getSelectedFile().getAbsolutePath());
	}

	public String getProduct() {
		return "any";
	}

	@Override
	public int getPreferredPosition() {
		return 3;
	}
}
