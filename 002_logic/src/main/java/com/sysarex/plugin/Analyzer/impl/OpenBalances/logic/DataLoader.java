package com.sysarex.plugin.Analyzer.impl.OpenBalances.logic;

import com.sysarex.lib.time.DateTimeParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Reads a one-minute bar file: one bar a line, "date, time, open, high, low, close[, volume]" split by
 * commas, semicolons or tabs, the time as HH:mm[:ss]. The date format is the one that fits every date of
 * the file. Lines that don't start with a digit (a header) are skipped.
 */
public class DataLoader {
	private static final long MINUTE = 60 * 1000;

	/** The first and the last bar's time, epoch ms. */
	public long timeFrom;
	public long timeTo;

	/** The bars by their minute (epoch ms, whole minutes). */
	public HashMap<Long, OHLCData> load(File file) throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		LinkedHashSet<String> dates = new LinkedHashSet<String>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] cols = line.trim().split("\\s*[,;\\t]\\s*");
			if (cols[0].isEmpty() || !Character.isDigit(cols[0].charAt(0))) continue;
			if (cols.length < 6) throw new Exception("Not a bar (date, time, open, high, low, close): " + line);
			rows.add(cols);
			dates.add(cols[0]);
		}
		if (rows.isEmpty()) throw new Exception("No bars in " + file);

		DateTimeParser parser = new DateTimeParser();
		parser.recognizeDateFormat(new ArrayList<String>(dates));
		HashMap<String, Long> days = new HashMap<String, Long>();
		for (String date : dates) days.put(date, parser.parse(date).getMilis());

		HashMap<Long, OHLCData> bars = new HashMap<Long, OHLCData>();
		timeFrom = Long.MAX_VALUE;
		timeTo = Long.MIN_VALUE;
		for (String[] cols : rows) {
			String[] hms = cols[1].split(":");
			long time = days.get(cols[0]) + (Long.parseLong(hms[0]) * 60 + Long.parseLong(hms[1])) * MINUTE;
			OHLCData bar = new OHLCData();
			bar.open = Double.parseDouble(cols[2]);
			bar.high = Double.parseDouble(cols[3]);
			bar.low = Double.parseDouble(cols[4]);
			bar.close = Double.parseDouble(cols[5]);
			bars.put(time, bar);
			timeFrom = Math.min(timeFrom, time);
			timeTo = Math.max(timeTo, time);
		}
		return bars;
	}
}
