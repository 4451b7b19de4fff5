// Host stand-in (not the real host application): a point in time, epoch milliseconds, shown in UTC.
package com.sysarex.lib.time;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class SQTime {
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneOffset.UTC);
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss").withZone(ZoneOffset.UTC);

	private long millis;

	public SQTime(long millis) {
		this.millis = millis;
	}

	public long getMilis() {
		return millis;
	}

	public String toDateString() {
		return DATE.format(Instant.ofEpochMilli(millis));
	}

	@Override
	public String toString() {
		return DATE_TIME.format(Instant.ofEpochMilli(millis));
	}
}
