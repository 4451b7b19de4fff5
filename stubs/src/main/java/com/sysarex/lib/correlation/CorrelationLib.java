// Host stand-in (not the real host application): the periods of a correlation.
package com.sysarex.lib.correlation;

import com.sysarex.lib.time.TimePeriod;
import com.sysarex.lib.time.TimePeriods;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;

/** Periods are calendar days, weeks (from Monday) or months, in UTC like SQTime. */
public class CorrelationLib {
	public static final int DAY = 1;
	public static final int WEEK = 2;
	public static final int MONTH = 3;

	/** The start of the period of the type that holds the time. */
	public static long getCorrectPeriod(long time, int periodType) {
		ZonedDateTime t = Instant.ofEpochMilli(time).atZone(ZoneOffset.UTC).truncatedTo(ChronoUnit.DAYS);
		if (periodType == WEEK) t = t.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		if (periodType == MONTH) t = t.withDayOfMonth(1);
		return t.toInstant().toEpochMilli();
	}

	/** The periods of the type from the one holding from to the one holding to, each ending 1 ms before the next. */
	public static TimePeriods getPeriods(long from, long to, int periodType) {
		TimePeriods periods = new TimePeriods();
		ZonedDateTime start = Instant.ofEpochMilli(getCorrectPeriod(from, periodType)).atZone(ZoneOffset.UTC);
		while (start.toInstant().toEpochMilli() <= to) {
			ZonedDateTime next = periodType == MONTH ? start.plusMonths(1) : periodType == WEEK ? start.plusWeeks(1) : start.plusDays(1);
			periods.add(new TimePeriod(start.toInstant().toEpochMilli(), next.toInstant().toEpochMilli() - 1));
			start = next;
		}
		return periods;
	}

	/** The same TimePeriod objects, by the start of their period. */
	public static HashMap<Long, TimePeriod> getPeriodsAsHashMap(TimePeriods periods, int periodType) {
		HashMap<Long, TimePeriod> map = new HashMap<>();
		for (TimePeriod p : periods) map.put(getCorrectPeriod(p.from, periodType), p);
		return map;
	}
}
