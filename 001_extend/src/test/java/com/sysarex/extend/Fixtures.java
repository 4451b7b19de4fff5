package com.sysarex.extend;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;

import java.io.File;

/** The tests' fixtures, loaded through the Loader program as the host loads a file. */
public class Fixtures {

	/** The test resource (e.g. "/statement.htm") loaded and finished with the default settings. */
	public static SQResultsGroup load(String resource) throws Exception {
		File file = new File(Fixtures.class.getResource(resource).toURI());
		return (SQResultsGroup) Program.get("Loader").call("loadFile", file.getAbsolutePath());
	}
}
