/*
 * Runs data-driven checks on stats values. Each non-empty line of Tests.csv in the data path's
 * tests/StatsValues folder that does not start with # becomes a TestInfo. Each distinct report
 * file those entries name is loaded once, and then for every entry the named result, the stats
 * combination and the stat value are looked up and compared with the expected value. runTest runs
 * nothing if the list is missing, unparsable or empty.
 */
package com.sysarex.extend.Test;

import com.sysarex.extend.Functions.TestInfo;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.tests.SQTestCase;
import com.sysarex.lib.tests.TestScript;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatsValuesComputing extends TestScript {

	public static final Logger Log = LoggerFactory.getLogger("StatsValuesComputing");
	
	/**
	 * Filled by parseTests and cleared at the start of each loadTestFile, so a repeated runTest
	 * does not keep entries from an earlier run.
	 */
	private ArrayList<TestInfo> tests = new ArrayList<TestInfo>();
	
	public StatsValuesComputing() {
		super();
		
		setCategory("Stats values computing");
	}
	
	public void runTest() {
		
		if (loadTestFile()) {
			runLoadedTests();
		}
	}
	
	
	private void runLoadedTests() {
		
		// get all report file names
		HashSet<String> fileNames = new HashSet<String>(); 
		for (TestInfo ti : tests) {
			fileNames.add(ti.fileName);
		}
		
		// run all tests for current report file
		for (String fileName : fileNames) {
			runAllTestsForFile(fileName);
		}	
	}
	

	private void runAllTestsForFile(String fileName) {
		
		String fileNameFull = MainApp.getDataPath() + "/tests/StatsValues/" + fileName;
		
		// check existence of report file 
		File f = new File(fileNameFull);
		// A missing path or a directory is reported, and every test for this file is skipped
		// without loading it.
		if (!(f.exists() && !f.isDirectory())) {
			outputError("Test report file not found!", fileNameFull);
			return;
		}
			
		try {
			// load report file
			Program loaderProgram = Program.get("Loader"); 
			SQResultsGroup rg = (SQResultsGroup)loaderProgram.call("loadFile", fileNameFull);
			
			// run all tests for current report file
			for (TestInfo ti : tests) {
				
				if (ti.fileName.equals(fileName)) {
					// The name is set per entry to file and result key, for example "a.str /
					// Portfolio".
					setName(fileName + " / " + ti.resultKey); 
					
					SQResult result = rg.getResult(ti.resultKey);
					if (result == null) {
						outputError("Cannot find this result key", ti.resultKey);
						continue;
					}
					
					SQStats stats = result.getStats(ti.direction, ti.plType, ti.sampleType);
					if (stats == null) {
						outputError("Cannot find this stats combination", ti.getStatsCombination());
						continue;
					}

					// the stats return this marker value when the key is missing
					double realValue = stats.getDouble(ti.key);
					if (realValue == -9.99999999E08) {
						outputError("Cannot find this stats value:", ti.key);
						continue;
					}
					
					assertEquals(ti.getCompleteKey(), ti.expectedValue, realValue);
				}
			}		
			
		} catch(Exception e) {
			Log.error("Exc.", e);
			// An exception in loading or in any entry stops the remaining entries for this file.
			processException(fileName, e);
		}
	}
	

	// load test inputs for output results from test file
	private boolean loadTestFile() {
		tests.clear();
		setCategory(getCategory());
		
		String fileNameFull = MainApp.getDataPath() + "/tests/StatsValues/Tests.csv";
 		File f = new File(fileNameFull);
		if (!(f.exists() && !f.isDirectory())) {
			new SQTestCase("Loading test file");
			outputError("Cannot load test file", f.getAbsolutePath());
			return false;
		}

		try {
			String data = SQUtils.fileToString(f);
			parseTests(data);			
		} catch(Exception e) {
			new SQTestCase("Loading test file");
			outputError("Problem parsing test file!", e.getMessage());
			return false;			
		}
		
		if (tests.size() == 0) {
			new SQTestCase("Loading test file");
			outputError("There are no tests defined in the test file!", f.getAbsolutePath());
			return false;
		}
		
		return true;
	}


	// parse loaded data from test file
	private void parseTests(String data) throws Exception {
		String actualFileName = null;
		int index = 0;
		
		Scanner sc = new Scanner(data);
		while (sc.hasNextLine()) {
			// index is counted before the skip check, so it is the 1-based line number in the file
			// including comments and blank lines; for example, a first test on the third line gets
			// 3.
			index++;
			String line = sc.nextLine();
			
			// skip remarks and empty lines
			if (line.startsWith("#") || line.trim().length() == 0) {
				continue;
			}

			tests.add(new TestInfo(index, line));
		}	
		
	}
	
}
