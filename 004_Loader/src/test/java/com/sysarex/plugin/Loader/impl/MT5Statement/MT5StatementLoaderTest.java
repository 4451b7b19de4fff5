/*
 * Exercises the MT5 statement loader through the shared "Loader" program, whose calls keep state
 * between them. preloadFile reads a statement, getAdvancedLoadSettings and getSymbolsTable expose
 * what the next step will use, and finishLoad builds the results group from it. The tests check
 * result keys and settings, balance orders, independence from the file's encoding, load type 1
 * (one chosen result), error messages, and how commission, swap and tick size change the P/L
 * figures.
 */
package com.sysarex.plugin.Loader.impl.MT5Statement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.loader.AdvancedLoadSettings;
import com.sysarex.lib.loader.LoadException;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.ProgramInterface;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.settings.SQSettings;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The MT5 statement loader through the host's "Loader" program, as the example calls it. */
class MT5StatementLoaderTest {
	/**
	 * 5000 deposit, EURUSD buy +30 / sell -25, USDJPY at round prices (131.000) sell +76.62 / buy +46.46,
	 * then +500 and -200.
	 */
	static final String STATEMENT = "src/test/resources/mt5_statement.htm";

	/**
	 * preload() and finish() rely on this one program object carrying the preloaded statement and
	 * its settings from one call to the next.
	 */
	final ProgramInterface loader = Program.get("Loader");

	@Test
	void loadsUtf8AndUtf16Statements(@TempDir Path dir) throws Exception {
		SQResultsGroup group = (SQResultsGroup) loader.call("loadFile", STATEMENT);
		// One result per symbol, with "Portfolio" last.
		assertEquals(List.of("EURUSD", "USDJPY", "Portfolio"), group.getResultKeysList());
		assertEquals("MT5 Statement loader", group.get("PluginLoaderName"));
		assertEquals("mt5_statement", group.get("StrategyName"));

		SQSettings eurusd = group.getResult("EURUSD").getSettings();
		assertEquals("EURUSD", eurusd.get("Symbol"));
		// Setting keys keep the statement's captions, including the trailing colon.
		assertEquals("5012345 (USD, Demo)", eurusd.get("Account:"));
		assertEquals("Zoë Trader", eurusd.get("Name:"));
		assertEquals(5000.0, eurusd.get("InitialDeposit"));
		assertEquals("02.01.2023 09:15:00", eurusd.get("DateFrom").toString());
		assertEquals("17.01.2023 11:00:00", eurusd.get("DateTo").toString());
		// The portfolio's DateTo runs past EURUSD's last date of 17.01.
		assertEquals("24.01.2023 15:00:00", group.getResult("Portfolio").getSettings().get("DateTo").toString());
		assertEquals(2, group.getOrdersForResultKey("USDJPY").size());
		assertEquals(4, group.getOrdersForResultKey("Portfolio").size());
		assertEquals(0.2, group.getOrdersForResultKey("USDJPY").get(0).Size);

		// The 5000 deposit becomes InitialDeposit, not a balance order; only the later +500 (type
		// 7) and -200 (type 8) are listed.
		SQOrderList balance = group.getBalanceOrders();
		assertEquals(2, balance.size());
		assertEquals(7, balance.get(0).Type);
		assertEquals(500.0, balance.get(0).PL);
		assertEquals(8, balance.get(1).Type);
		assertEquals(-200.0, balance.get(1).PL);

		Path utf16 = dir.resolve("statement.html");
		// Rewrites the statement as UTF-16LE with a byte order mark; describe() must then give the
		// same keys, settings and order counts as the original load.
		Files.writeString(utf16, "\uFEFF" + Files.readString(Path.of(STATEMENT)), StandardCharsets.UTF_16LE);
		assertEquals(describe(group), describe((SQResultsGroup) loader.call("loadFile", utf16.toString())));
	}

	@Test
	void loadTypeOneKeepsTheChosenResult() throws Exception {
		AdvancedLoadSettings als = preload();
		// Load type 1 keeps only the chosen symbol's result, and "Portfolio" is that same object.
		als.setLoadType(1);
		als.setSymbol("EURUSD");
		SQResultsGroup group = finish();
		assertEquals(List.of("EURUSD"), group.getResultKeysList());
		assertSame(group.getResult("EURUSD"), group.getResult("Portfolio"));
		assertEquals(2, group.getOrdersForResultKey("Portfolio").size());

		// Without a "Main: " result, SymbolMainResult falls back to one result of all trades.
		for (String symbol : new String[] {"AllAsOneSingleResult", "SymbolMainResult"}) {
			// Each round preloads afresh before changing the settings.
			als = preload();
			als.setLoadType(1);
			als.setSymbol(symbol);
			group = finish();
			assertEquals(List.of("Portfolio"), group.getResultKeysList(), symbol);
			assertNull(group.getResult("EURUSD"), symbol);
			assertEquals(4, group.getOrdersForResultKey("Portfolio").size(), symbol);
		}

		// The settings handed to finishLoad rule, also on a loader that has none of its own yet.
		AdvancedLoadSettings handed = new AdvancedLoadSettings();
		handed.setLoadType(1);
		handed.setSymbol("USDJPY");
		// finishLoad is called directly on a new loader, with the group preloaded by the program
		// and explicit settings that pick USDJPY.
		group = new MT5StatementLoader().finishLoad((SQResultsGroup) loader.call("preloadFile", STATEMENT), handed);
		assertEquals(List.of("USDJPY"), group.getResultKeysList());
	}

	@Test
	void loadTypeOneRefusesMissingOrUnknownSymbol() throws Exception {
		// Load type 1 with no symbol set fails with this message.
		preload().setLoadType(1);
		assertEquals("You have to specify a symbol!", assertThrows(LoadException.class, this::finish).getMessage());

		AdvancedLoadSettings als = preload();
		als.setLoadType(1);
		als.setSymbol("XYZABC");
		String message = assertThrows(LoadException.class, this::finish).getMessage();
		assertTrue(message.contains("'XYZABC' not found in symbols list!"), message);
	}

	@Test
	void aStatementNoLoaderReadsNamesEachLoadersReason(@TempDir Path dir) throws Exception {
		Path noClosePrice = dir.resolve("statement.htm");
		// Blanking one close price cell makes that order unparsable, and the error is prefixed
		// with the loader's name.
		Files.writeString(noClosePrice, Files.readString(Path.of(STATEMENT)).replace("<td>1.06812</td>", "<td></td>"));
		String message = assertThrows(LoadException.class, () -> loader.call("loadFile", noClosePrice.toString())).getMessage();
		assertTrue(message.startsWith("MT5 Statement loader: Unable to parse order."), message);
	}

	@Test
	void commSwapAndTickSizeChangeOnlyTheirFigures() throws Exception {
		assertEquals(5000.0, preload().getInitialDeposit());
		SQOrder first = finish().getOrdersForResultKey("EURUSD").get(0);
		// PctPL is PL against the deposit: 30 / 5000 * 100 = 0.6.
		assertEquals(30.0, first.PL, 1e-9);
		assertEquals(30.0, first.PipsPL, 1e-6);
		assertEquals(0.6, first.PctPL, 1e-9);

		preload().setAddCommSwapToPL(true);
		SQResultsGroup group = finish();
		first = group.getOrdersForResultKey("EURUSD").get(0);
		// Commission and swap take 0.9 off this order's PL, 29.1 / 5000 * 100 = 0.582, while pips
		// stay at 30. Over all four trades they take 4.2 off 30 - 25 + 76.62 + 46.46 = 128.08.
		assertEquals(29.1, first.PL, 1e-9);
		assertEquals(30.0, first.PipsPL, 1e-6);
		assertEquals(0.582, first.PctPL, 1e-9);
		assertEquals(128.08 - 4.2, sum(group.getOrdersForResultKey("Portfolio"), "$"), 1e-9);

		// A fresh preload also drops the comm/swap option, since the money sum below is back at
		// 128.08; the tick size is changed after preloading and before finishing.
		preload();
		((SymbolsTable) loader.call("getSymbolsTable", null)).getSymbolInfoFor("EURUSD").tickSize = 0.01;
		group = finish();
		// With a 0.01 tick, EURUSD's 30 and -25 pips become 0.3 and -0.25; USDJPY and the money
		// figures do not change.
		assertEquals(0.3 - 0.25, sum(group.getOrdersForResultKey("EURUSD"), "pips"), 1e-6);
		assertEquals(50 + 60, sum(group.getOrdersForResultKey("USDJPY"), "pips"), 1e-6);
		assertEquals(128.08, sum(group.getOrdersForResultKey("Portfolio"), "$"), 1e-9);
	}

	/**
	 * Returns the settings of the statement just preloaded, so callers can change them before
	 * finish().
	 */
	AdvancedLoadSettings preload() throws Exception {
		loader.call("preloadFile", STATEMENT);
		return (AdvancedLoadSettings) loader.call("getAdvancedLoadSettings", null);
	}

	/**
	 * A null argument makes finishLoad use the settings kept from preload().
	 */
	SQResultsGroup finish() throws Exception {
		return (SQResultsGroup) loader.call("finishLoad", null);
	}

	/**
	 * "$" sums money PL; any other type sums pips.
	 */
	static double sum(SQOrderList orders, String plType) {
		return orders.stream().mapToDouble(o -> plType.equals("$") ? o.PL : o.PipsPL).sum();
	}

	/**
	 * One line per result, with its key, all its settings and its order count, used to compare two
	 * loads.
	 */
	static String describe(SQResultsGroup group) {
		StringBuilder sb = new StringBuilder();
		for (String key : group.getResultKeysList()) {
			sb.append(key).append(group.getResult(key).getSettings().getAll()).append(group.getOrdersForResultKey(key).size()).append('\n');
		}
		return sb.toString();
	}
}
