package com.sysarex.plugin.Loader.impl.FxBlue;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.loader.AdvancedLoadSettings;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.scripter.ProgramInterface;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The FxBlue CSV export through the host's "Loader" program. */
class FxBlueLoaderTest {
	/**
	 * A 5000 deposit, EURUSD +25 (TrendA, 111) / -10 (RangeB, no magic number: 0), GBPUSD +40 (TrendA, 111,
	 * a ticket past the int range).
	 */
	static final String ORDERS = "src/test/resources/fxblue_orders.csv";

	final ProgramInterface loader = Program.get("Loader");

	@Test
	void loadsCsvExport() throws Exception {
		SQResultsGroup group = (SQResultsGroup) loader.call("loadFile", ORDERS);
		assertEquals("FxBlue loader", group.get("PluginLoaderName"));
		assertEquals("FxBlue", group.get("SourceType"));
		assertEquals("fxblue_orders", group.get("StrategyName"));
		assertEquals(List.of("EURUSD", "GBPUSD", "Portfolio"), group.getResultKeysList());
		SQOrderList trades = group.getOrdersForResultKey("Portfolio");
		assertEquals(3, trades.size());
		assertEquals(55.0, trades.stream().mapToDouble(o -> o.PL).sum(), 1e-9);
		assertEquals(5000.0, group.getResult("Portfolio").getSettings().getDouble("InitialDeposit"));
	}

	/** Recognition by comment (2), symbol and comment (3), magic number (4): trades per result key. */
	@Test
	void recognizesPortfolioByCommentAndMagicNumber() throws Exception {
		Map<Integer, Map<String, Integer>> expected = Map.of(
				2, Map.of("TrendA", 2, "RangeB", 1, "Portfolio", 3),
				3, Map.of("EURUSD|TrendA", 1, "EURUSD|RangeB", 1, "GBPUSD|TrendA", 1, "Portfolio", 3),
				4, Map.of("111", 2, "0", 1, "Portfolio", 3));
		for (Map.Entry<Integer, Map<String, Integer>> mode : expected.entrySet()) {
			loader.call("preloadFile", ORDERS);
			((AdvancedLoadSettings) loader.call("getAdvancedLoadSettings", null)).setPortfolioRecognition(mode.getKey());
			SQResultsGroup group = (SQResultsGroup) loader.call("finishLoad", null);
			Map<String, Integer> trades = new HashMap<>();
			for (String key : group.getResultKeysList()) trades.put(key, group.getOrdersForResultKey(key).size());
			assertEquals(mode.getValue(), trades, "mode " + mode.getKey());
		}
	}

	/**
	 * The longer layout (24 columns, MAE without MFE): the deposit's amount in its Profit column, an open
	 * position without a close time; and such a position in the shorter layout.
	 */
	@Test
	void loadsLongerLayoutAndOpenPositions(@TempDir Path dir) throws Exception {
		SQResultsGroup group = (SQResultsGroup) loader.call("loadFile", "src/test/resources/fxblue_orders_long.csv");
		assertEquals(5000.0, group.getResult("Portfolio").getSettings().getDouble("InitialDeposit"));
		SQOrderList trades = group.getOrdersForResultKey("Portfolio");
		assertEquals(35.0, trades.stream().mapToDouble(o -> o.PL).sum(), 1e-9);
		assertEquals(trades.get(1).OpenTime, trades.get(1).CloseTime);

		Path shorter = dir.resolve("orders.csv");
		Files.writeString(shorter, Files.readString(Path.of(ORDERS))
				+ "Open position,5,EURUSD,0.10,Sell,1.1100,1.1090,2020/01/20 10:00:00,,10.00,0,0,10.00,10,0,0,0,111,TrendA,0,0\n");
		assertEquals(4, ((SQResultsGroup) loader.call("loadFile", shorter.toString())).getOrdersForResultKey("Portfolio").size());
	}
}
