package com.sysarex.plugin.Loader.impl.CTrade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The cTrader history exports through the host's "Loader" program. */
class CTradeLoaderTest {

	@Test
	void loadsHtmlHistory() throws Exception {
		check("src/test/resources/ctrade_history.html", "CTrade HTML loader");
	}

	@Test
	void loadsXmlSpreadsheetHistory() throws Exception {
		// its blank row and one empty comment are cells without Data; the first ID is past the int range
		check("src/test/resources/ctrade_history.xml", "CTrade XML loader");
	}

	/** Both files: a 5000 deposit, EURUSD +25.50 / -10.20, GBPUSD +40, commission and swap columns. */
	static void check(String file, String loaderName) throws Exception {
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", file);
		assertEquals(loaderName, group.get("PluginLoaderName"));
		assertEquals(List.of("EURUSD", "GBPUSD", "Portfolio"), group.getResultKeysList());
		SQOrderList trades = group.getOrdersForResultKey("Portfolio");
		assertEquals(3, trades.size());
		assertEquals(55.3, trades.stream().mapToDouble(o -> o.PL).sum(), 1e-9);
		assertEquals(-2.3, trades.stream().mapToDouble(o -> o.CommSwap).sum(), 1e-9);
		assertEquals(7, group.getBalanceOrders().get(0).Type);
		assertEquals(5000.0, group.getBalanceOrders().get(0).PL);
	}
}
