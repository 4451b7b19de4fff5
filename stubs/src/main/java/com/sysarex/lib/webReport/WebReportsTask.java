// Host stand-in (not the real host application): writes the reports of several groups into one folder.
package com.sysarex.lib.webReport;

import com.sysarex.lib.files.SaveFilesTask;
import com.sysarex.lib.results.SQResultsGroup;

import java.util.ArrayList;

/** Each group goes to DIRECTORY/[customName_]StrategyName.html (format 10) or .pdf (format 20). */
public class WebReportsTask {
	private final ArrayList<SQResultsGroup> results;
	private final String directory;
	private final String customName;
	private final String plType;

	public WebReportsTask(ArrayList<SQResultsGroup> results, String directory, String customName, String plType) {
		this.results = results;
		this.directory = directory;
		this.customName = customName;
		this.plType = plType;
	}

	public void save(int format) throws Exception {
		WebReport report = new WebReport();
		for (SQResultsGroup group : results) {
			if (format == 20) report.toPdf(group, SaveFilesTask.filePath(group, directory, customName, "pdf"), plType);
			else report.toHtml(group, SaveFilesTask.filePath(group, directory, customName, "html"), plType);
		}
	}
}
