package com.sysarex.example;

import com.sysarex.lib.tests.TestScript;

import java.util.List;

/**
 * tests [NAME...] : runs every TestScript (or those named by class) and prints, for each, its category and
 * name, then each check with PASS or FAIL and its message, and at the end the counts.
 */
class TestsCommand implements Command {

	public String usage() {
		return "[NAME...]";
	}

	public void run(String[] args) throws Exception {
		int passed = 0, failed = 0;
		for (TestScript script : TestScript.runAll(List.of(args))) {
			System.out.println(script.getCategory() + " / " + script.getClass().getSimpleName());
			for (TestScript.Check check : script.getChecks()) {
				System.out.println("  " + (check.passed() ? "PASS" : "FAIL") + "  " + check.testCase() + ": " + check.message());
				if (check.passed()) passed++;
				else failed++;
			}
		}
		System.out.println((passed + failed) + " checks: " + passed + " passed, " + failed + " failed");
		if (failed > 0) System.exit(1);
	}
}
