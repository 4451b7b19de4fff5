package com.sysarex.plugin.Loader.impl.MT5Report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.plugin.Loader.impl.MT5Statement.MT5StatementLoader;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The MT5 strategy tester report through the host's "Loader" program. */
class MT5ReportLoaderTest {
	/** A 5 000.00 deposit, EURUSD in/out +25 and -10, GBPUSD in/out +40. */
	static final String REPORT = "src/test/resources/mt5_report.html";

	@Test
	void loadsTesterReport() throws Exception {
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", REPORT);
		assertEquals("MT5 Report loader", group.get("PluginLoaderName"));
		assertEquals(List.of("EURUSD", "GBPUSD", "Portfolio"), group.getResultKeysList());
		SQOrderList trades = group.getOrdersForResultKey("Portfolio");
		assertEquals(3, trades.size());
		assertEquals(55.0, trades.stream().mapToDouble(o -> o.PL).sum(), 1e-9);
		assertEquals(-2.3, trades.stream().mapToDouble(o -> o.CommSwap).sum(), 1e-9);
		assertEquals(5000.0, group.getResult("Portfolio").getSettings().getDouble("InitialDeposit"));
	}

	/**
	 * M15; XAUUSD prices with grouping spaces: in 3, out 1 (partial), in 2, out 3 (more than the
	 * matched entry: it and 1 of the next), out 1 (the rest), in 1 at 1 600, out 1.
	 */
	@Test
	void loadsPartialCloses() throws Exception {
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", "src/test/resources/mt5_report_partial.html");
		assertEquals(15, group.getResult("XAUUSD").getSettings().get("Timeframe"));
		SQOrderList trades = group.getOrdersForResultKey("XAUUSD");
		assertEquals(List.of(1.0, 3.0, 1.0, 1.0), trades.stream().map(o -> o.Size).toList());
		assertEquals(-6.0, trades.stream().mapToDouble(o -> o.CommSwap).sum(), 1e-9);
		assertEquals(1600.0, trades.get(3).OpenPrice);
	}

	/** The MT5 statement loader, tried first for .html files, must fail on a report, not read it. */
	@Test
	void statementLoaderRejectsReport() {
		assertThrows(Exception.class, () -> new MT5StatementLoader().load(REPORT, null));
	}
}
