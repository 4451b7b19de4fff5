/*
 * Loads the journal workbook through the host's "Loader" program. It checks the loader's name, one
 * result per sheet plus "Portfolio", the order numbers and the summed P/L.
 */
package com.sysarex.plugin.Loader.impl.FSB;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The FSB journal through the host's "Loader" program. */
class FSBLoaderTest {

	/** Sheet EURUSD: +25 / -10, sheet GBPUSD: +40. */
	@Test
	void loadsJournalWorkbook() throws Exception {
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", "src/test/resources/fsb_journal.xlsx");
		assertEquals("FSB loader", group.get("PluginLoaderName"));
		assertEquals(List.of("EURUSD", "GBPUSD", "Portfolio"), group.getResultKeysList());
		SQOrderList trades = group.getOrdersForResultKey("Portfolio");
		// The loader assigns the numbers, since the journal has none.
		assertEquals(List.of(1, 2, 3), trades.stream().map(o -> o.Order).toList());
		// 25 - 10 + 40 = 55.
		assertEquals(55.0, trades.stream().mapToDouble(o -> o.PL).sum(), 1e-9);
	}
}
