// Host stand-in (not the real host application): a named test case of the running test script.
package com.sysarex.lib.tests;

/** Creating one starts the case in the script that is running: the checks that follow go under its name. */
public class SQTestCase {

	public SQTestCase(String name) {
		TestScript script = TestScript.running();
		if (script != null) script.setName(name);
	}
}
