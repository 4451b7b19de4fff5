// Host stand-in (not the real host application): the base of the in-app test scripts, and their runner.
package com.sysarex.lib.tests;

import com.sysarex.lib.plugins.Plugins;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A script's checks are recorded, passed or failed, and the script goes on after a failure. Each
 * check is recorded under the script's name at that moment (its test case).
 */
public abstract class TestScript {
	/** The script that runTest is running on this thread, for SQTestCase. */
	private static final ThreadLocal<TestScript> running = new ThreadLocal<>();

	/** One recorded check: the test case it ran in, its message and whether it passed. */
	public record Check(String testCase, String message, boolean passed) {
	}

	private String category;
	private String name;
	private final List<Check> checks = new ArrayList<>();

	public abstract void runTest();

	/**
	 * Creates every TestScript on the classpath (or those whose class's simple name is listed) and runs
	 * each; throws for a listed name that is no TestScript.
	 */
	public static List<TestScript> runAll(Collection<String> names) throws Exception {
		List<TestScript> scripts = new ArrayList<>();
		for (TestScript s : Plugins.create(TestScript.class)) {
			if (names.isEmpty() || names.contains(s.getClass().getSimpleName())) scripts.add(s);
		}
		for (String n : names) {
			if (scripts.stream().noneMatch(s -> s.getClass().getSimpleName().equals(n))) throw new IllegalArgumentException("No test script " + n);
		}
		for (TestScript s : scripts) s.run();
		return scripts;
	}

	/** Runs runTest; an exception that escapes it is recorded as a failure. */
	public void run() {
		running.set(this);
		try {
			runTest();
		} catch (RuntimeException e) {
			processException(getClass().getSimpleName(), e);
		} finally {
			running.remove();
		}
	}

	static TestScript running() {
		return running.get();
	}

	public List<Check> getChecks() {
		return checks;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/** The name set by the constructor, or the class's simple name. */
	public String getName() {
		return name != null ? name : getClass().getSimpleName();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void assertEquals(String message, String expected, String actual) {
		record(expected == null ? actual == null : expected.equals(actual), message, "expected '" + expected + "', got '" + actual + "'");
	}

	/** Compared exactly. */
	public void assertEquals(String message, double expected, double actual) {
		record(Double.compare(expected, actual) == 0, message, "expected " + expected + ", got " + actual);
	}

	public void fail(String message) {
		checks.add(new Check(getName(), message, false));
	}

	public void outputError(String title, String detail) {
		fail(title + " " + detail);
	}

	public void processException(String context, Exception e) {
		fail(context + ": " + e);
	}

	private void record(boolean passed, String message, String difference) {
		checks.add(new Check(getName(), passed ? message : message + ": " + difference, passed));
	}
}
