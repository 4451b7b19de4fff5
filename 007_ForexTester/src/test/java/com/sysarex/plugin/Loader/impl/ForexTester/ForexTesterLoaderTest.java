/*
 * Loads the CSV export through the host's "Loader" program. It checks the loader's name, one
 * result per symbol plus "Portfolio", the trade count, the summed P/L and the initial deposit.
 */
package com.sysarex.plugin.Loader.impl.ForexTester;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The Forex Tester CSV export through the host's "Loader" program. */
class ForexTesterLoaderTest {

	/** A 5000 deposit, EURUSD +25 / -10, GBPUSD +40. */
	@Test
	void loadsCsvExport() throws Exception {
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", "src/test/resources/forextester_trades.csv");
		assertEquals("Forex Tester loader", group.get("PluginLoaderName"));
		assertEquals(List.of("EURUSD", "GBPUSD", "Portfolio"), group.getResultKeysList());
		SQOrderList trades = group.getOrdersForResultKey("Portfolio");
		assertEquals(3, trades.size());
		// 25 - 10 + 40 = 55.
		assertEquals(55.0, trades.stream().mapToDouble(o -> o.PL).sum(), 1e-9);
		// The 5000 deposit ends up as the portfolio's InitialDeposit setting.
		assertEquals(5000.0, group.getResult("Portfolio").getSettings().getDouble("InitialDeposit"));
	}
}
