/*
 * Runs test scripts by name through TestScript.runAll and inspects the checks each one produces.
 * For the StatsValues script, its CSV and statement are copied into a temporary directory, and the
 * data.path system property points there before the run. The property is cleared after each test
 * so later tests start without it.
 */
package com.sysarex.extend.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.lib.tests.TestScript;
import com.sysarex.lib.tests.TestScript.Check;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The test scripts through the runner that `example tests` uses. */
public class TestScriptsTest {

	@TempDir
	Path dataPath;

	@AfterEach
	void clearDataPath() {
		// The property is process-wide, so leaving it set would reach other tests.
		System.clearProperty("data.path");
	}

	/**
	 * Exactly one script must come back for one name.
	 */
	static List<Check> run(String script) throws Exception {
		List<TestScript> scripts = TestScript.runAll(List.of(script));
		assertEquals(1, scripts.size());
		return scripts.get(0).getChecks();
	}

	static List<String> failures(List<Check> checks) {
		// Only the messages of failed checks, in check order.
		return checks.stream().filter(c -> !c.passed()).map(Check::message).toList();
	}

	@Test
	void dateTimeParserPasses() throws Exception {
		List<Check> checks = run("EAADateTimeParser");
		assertEquals(22, checks.size());
		assertEquals(List.of(), failures(checks));
	}

	@Test
	void statsValuesAreCheckedAndEveryProblemIsReported() throws Exception {
		Path dir = Files.createDirectories(dataPath.resolve("tests/StatsValues"));
		Files.copy(getClass().getResourceAsStream("/Tests.csv"), dir.resolve("Tests.csv"));
		Files.copy(getClass().getResourceAsStream("/statement.htm"), dir.resolve("statement.htm"));
		// Set after the files are in place and before the script runs.
		System.setProperty("data.path", dataPath.toString());

		List<Check> checks = run("StatsValuesComputing");
		// net +800 (8 %); EURUSD long +500 -400; no trade is out of sample
		assertEquals(3, checks.stream().filter(Check::passed).count(), checks.toString());
		// Sorted, so the test doesn't depend on the order the checks come in.
		assertEquals(List.of(
				"Cannot find this result key USDJPY",
				"Cannot find this stats value: NoSuchStat",
				"Test report file not found! " + dir.resolve("missing.htm"),
				"[Direction: All, PL Type: %, Sample Type: All]   NetProfit: expected 7.0, got 8.0"),
				failures(checks).stream().sorted().toList());

		// a bad line: the file is not run, and the case says why
		Files.writeString(dir.resolve("Tests.csv"), "statement.htm;Portfolio;Sideways;$;All;NetProfit;800\n", StandardOpenOption.APPEND);
		checks = run("StatsValuesComputing");
		assertEquals(1, checks.size());
		assertFalse(checks.get(0).passed());
		assertEquals("Loading test file", checks.get(0).testCase());
		assertTrue(checks.get(0).message().startsWith("Problem parsing test file! Cannot recognize direction on line 9"), checks.get(0).message());
	}

	@Test
	void aMissingLoaderFileFailsEachCaseAndTheScriptGoesOn() throws Exception {
		List<Check> checks = run("EAALoaderMyfxbook");
		// Each of the five cases fails on its own, and the script still yields all five checks.
		assertEquals(5, checks.size());
		for (Check check : checks) {
			assertFalse(check.passed());
			assertTrue(check.message().startsWith("Exception File not found: ./tests/data/loaders/"), check.message());
		}
	}
}
