package com.sysarex.plugin.Loader.impl.SQXStrategy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;
import com.sysarex.lib.settings.SQSettings;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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

	/** One order in the reader's layouts, its other fields zero: format 1 and format 10. */
	@Test
	void loadsOrderFormats(@TempDir Path dir) throws Exception {
		// symbol, secondary symbol, strategy name, comment, ticket, order, type, ..., magic number
		SQOrder order = loadOrder(dir.resolve("f1.sqx"), "SQOrderFileFormat:1", out -> {
			out.writeUTF("EURUSD"); out.writeUTF("GBPUSD"); out.write(new byte[12]); out.writeByte(1); out.write(new byte[280]);
		});
		assertEquals("EURUSD", order.Symbol);
		// counts of additional values (one float), string table, the order, its float MonteCarloPctPL
		order = loadOrder(dir.resolve("f10.sqx"), "SQOrderFileFormat:10", out -> {
			for (int i = 0; i < 7; i++) out.writeInt(i / 6);
			out.writeInt(1); out.writeUTF("EURUSD");
			out.writeByte(1); out.write(new byte[11]); out.writeByte(1); out.write(new byte[132]); out.writeFloat(1.5f);
		});
		assertEquals(1.5, order.MonteCarloPctPL);
	}

	interface OrdersWriter { void write(ObjectOutputStream out) throws IOException; }

	static SQOrder loadOrder(Path file, String header, OrdersWriter orders) throws Exception {
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(file))) {
			jar.putNextEntry(new JarEntry("orders.bin"));
			ObjectOutputStream out = new ObjectOutputStream(jar);
			out.writeUTF(header);
			orders.write(out);
			out.flush();
		}
		SQResultsGroup group = (SQResultsGroup) Program.get("Loader").call("loadFile", file.toString());
		return group.getOrdersForResultKey("Portfolio").get(0);
	}
}
