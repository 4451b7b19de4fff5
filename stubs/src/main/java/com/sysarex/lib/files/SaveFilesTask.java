// Host stand-in (not the real host application): saves several groups into one folder.
package com.sysarex.lib.files;

import com.sysarex.lib.results.SQResultsGroup;

import java.io.File;
import java.util.ArrayList;

/** Each group goes to DIRECTORY/[customName_]StrategyName.sqa, written by NewFileHandler. */
public class SaveFilesTask {
	private final ArrayList<SQResultsGroup> results;
	private final String directory;
	private final String customName;

	public SaveFilesTask(ArrayList<SQResultsGroup> results, String directory, String customName) {
		this.results = results;
		this.directory = directory;
		this.customName = customName;
	}

	public void save() throws Exception {
		for (SQResultsGroup group : results) {
			NewFileHandler.getInstance().saveResultToFile(group, filePath(group, directory, customName, "sqa"));
		}
	}

	/** DIRECTORY/[customName_]StrategyName.EXT ("StrategyName" for a group without a name). */
	public static String filePath(SQResultsGroup group, String directory, String customName, String extension) {
		String name = group.getString("StrategyName");
		if (name == null) name = "StrategyName";
		if (customName != null && !customName.isBlank()) name = customName.trim() + "_" + name;
		return new File(directory, name + "." + extension).getAbsolutePath();
	}
}
