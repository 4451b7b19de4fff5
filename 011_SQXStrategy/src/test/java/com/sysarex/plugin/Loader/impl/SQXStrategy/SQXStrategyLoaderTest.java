package com.sysarex.plugin.Loader.impl.SQXStrategy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.settings.SQSettings;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The SQX strategy file through the host's "Loader" program. */
class SQXStrategyLoaderTest {

	/**
	 * orders.bin: EURUSD +25 / -10, GBPUSDm 1.3 -> 1.304 +40; lastSettings.xml: capital 5000, H1, Resources
	 * of both symbols (tick size 0.0001); settings.xml: a note.
	 */
	@Test
	void loadsStrategyFile() throws Exception {
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", "src/test/resources/strategy.sqx");
		assertEquals("SQX strategy loader", group.get("PluginLoaderName"));
		assertEquals(List.of("EURUSD", "GBPUSDm", "Portfolio"), group.getResultKeysList());
		SQOrderList trades = group.getOrdersForResultKey("Portfolio");
		assertEquals(3, trades.size());
		assertEquals(55.0, trades.stream().mapToDouble(o -> o.PL).sum(), 1e-9);
		SQSettings gbpusd = group.getResult("GBPUSDm").getSettings();
		assertEquals("GBPUSDm", gbpusd.get("Symbol"));
		// the file's tick size, not the one guessed from the prices (0.01)
		assertEquals(40.0, group.getOrdersForResultKey("GBPUSDm").get(0).PipsPL, 1e-6);
		assertEquals(60, gbpusd.get("Timeframe"));
		assertEquals("Test strategy", gbpusd.get("Note"));
		assertEquals(5000.0, group.getResult("Portfolio").getSettings().getDouble("InitialDeposit"));
	}
}
