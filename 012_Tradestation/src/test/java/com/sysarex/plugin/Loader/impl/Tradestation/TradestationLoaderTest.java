/*
 * Loads a sample Tradestation XML report through the host's "Loader" program and checks the loader
 * name, result keys, trade count, summed profit and initial deposit.
 */
package com.sysarex.plugin.Loader.impl.Tradestation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The Tradestation XML report through the host's "Loader" program. */
class TradestationLoaderTest {

	/** @ES, point value 50, capital 100000: long 3200 -> 3210.50, short 3250 -> 3254. */
	@Test
	void loadsXmlReport() throws Exception {
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", "src/test/resources/ts_report.xml");
		assertEquals("Tradestation XML loader", group.get("PluginLoaderName"));
		// Only @ES is listed as a key, yet the Portfolio orders and result are still fetched by
		// name below.
		assertEquals(List.of("@ES"), group.getResultKeysList());
		SQOrderList trades = group.getOrdersForResultKey("Portfolio");
		assertEquals(2, trades.size());
		// With a point value of 50, the long trade gains 10.5 × 50 = 525 and the short trade loses
		// 4 × 50 = 200.
		assertEquals(525.0 - 200.0, trades.stream().mapToDouble(o -> o.PL).sum(), 1e-9);
		assertEquals(100000.0, group.getResult("Portfolio").getSettings().getDouble("InitialDeposit"));
	}
}
