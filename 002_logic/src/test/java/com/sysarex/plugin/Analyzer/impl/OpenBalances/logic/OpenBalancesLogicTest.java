/*
 * Tests DataLoader, which reads a file of one-minute bars into a map keyed by each bar's minute in
 * epoch milliseconds, and OneMinuteEquity, which turns closed trades into a per-minute equity
 * series. Each test builds its own input (a resource file, a temporary file or hand-made orders)
 * and compares the resulting maps.
 */
package com.sysarex.plugin.Analyzer.impl.OpenBalances.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenBalancesLogicTest {
	private static final long MINUTE = 60_000;
	/**
	 * Start of the first bar in the resource file, in UTC.
	 */
	private static final long T10 = Instant.parse("2021-01-04T10:00:00Z").toEpochMilli();

	@Test
	void dataLoaderKeysBarsByMinute() throws Exception {
		DataLoader dl = new DataLoader();
		HashMap<Long, OHLCData> bars = dl.load(new File("src/test/resources/EURUSD.csv"));
		assertEquals(5, bars.size());
		assertEquals(T10, dl.timeFrom);
		// timeFrom and timeTo are the keys of the first and last bar, 10:00 and 10:04.
		assertEquals(T10 + 4 * MINUTE, dl.timeTo);
		OHLCData bar = bars.get(T10 + MINUTE);
		assertEquals(1.20000, bar.open);
		assertEquals(1.20030, bar.high);
		assertEquals(1.19970, bar.low);
		assertEquals(1.20020, bar.close);
	}

	@Test
	void dataLoaderSkipsHeaderAndFindsMonthFirstDates(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("bars.csv");
		// The header line gives no bar, and the first date is read month first, as 12 January.
		Files.writeString(file, "Date;Time;Open;High;Low;Close\n01/12/2021;23:59:30;1;2;0.5;1.5\n01/13/2021;00:00;1.5;2;1;1\n");
		DataLoader dl = new DataLoader();
		HashMap<Long, OHLCData> bars = dl.load(file.toFile());
		// The 23:59:30 row is keyed to its minute, 23:59, and the 01/13 midnight row to the next
		// minute.
		long t = Instant.parse("2021-01-12T23:59:00Z").toEpochMilli();
		assertEquals(Set.of(t, t + MINUTE), bars.keySet());
		assertEquals(1.5, bars.get(t).close);
	}

	@Test
	void equityCountsATradeFromTheMinuteAfterItsClose() {
		SQOrderList trades = new SQOrderList();
		trades.add(trade(T10 + 30_000, 50));
		trades.add(trade(T10 + 2 * MINUTE, -20));
		// A trade counts from the minute after its close: the one closing at 10:00:30 shows from
		// 10:01, and the one closing exactly at 10:02 only from 10:03, giving 0, 50, 50 and then
		// 30.
		HashMap<Long, Double> equity = OneMinuteEquity.compute(trades, new long[] {T10, T10 + 3 * MINUTE});
		assertEquals(Map.of(T10, 0.0, T10 + MINUTE, 50.0, T10 + 2 * MINUTE, 50.0, T10 + 3 * MINUTE, 30.0), equity);
	}

	/**
	 * Only CloseTime and PL are set, because those are the fields the equity test relies on.
	 */
	private static SQOrder trade(long closeTime, double pl) {
		SQOrder o = new SQOrder();
		o.CloseTime = closeTime;
		o.PL = pl;
		return o;
	}
}
