/*
 * Loads sample MT4 statements through the host's "Loader" program, which chooses the loader for
 * each file. It then checks the loader name, result keys, trade count, summed profit, commission
 * plus swap and initial deposit.
 */
package com.sysarex.plugin.Loader.impl.MT4Statement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The MT4 account statement through the host's "Loader" program. */
class MT4StatementLoaderTest {

	/** A 5 000.00 deposit, eurusd +25 / -10, gbpusd +40. */
	@Test
	void loadsStatement() throws Exception {
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", "src/test/resources/mt4_statement.htm");
		assertEquals("MT4 Statement loader", group.get("PluginLoaderName"));
		// The keys keep the statement's lowercase symbols, with the combined Portfolio key listed
		// last.
		assertEquals(List.of("eurusd", "gbpusd", "Portfolio"), group.getResultKeysList());
		SQOrderList trades = group.getOrdersForResultKey("Portfolio");
		assertEquals(3, trades.size());
		// The three trades sum to 25 - 10 + 40 = 55.
		assertEquals(55.0, trades.stream().mapToDouble(o -> o.PL).sum(), 1e-9);
		// Commission and swap are kept in CommSwap, apart from PL, and they total -2.3 over the
		// three trades.
		assertEquals(-2.3, trades.stream().mapToDouble(o -> o.CommSwap).sum(), 1e-9);
		assertEquals(5000.0, group.getResult("Portfolio").getSettings().getDouble("InitialDeposit"));
	}

	/** Rows of 12 fields (commission, profit) and 11 fields (profit only): +25 with -0.70, +10. */
	@Test
	void loadsShortRows() throws Exception {
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", "src/test/resources/mt4_statement_short.htm");
		SQOrderList trades = group.getOrdersForResultKey("Portfolio");
		// The two rows sum to 25 + 10 = 35, and only the 12-field row carries a commission, so
		// CommSwap sums to -0.70.
		assertEquals(35.0, trades.stream().mapToDouble(o -> o.PL).sum(), 1e-9);
		assertEquals(-0.7, trades.stream().mapToDouble(o -> o.CommSwap).sum(), 1e-9);
	}
}
