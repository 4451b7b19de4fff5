// Host stand-in (not the real host application): a point in time, epoch milliseconds, shown in UTC.
package com.sysarex.lib.time;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class SQTime implements Serializable {
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneOffset.UTC);
	private static final DateTimeFormatter DATE_MINUTE = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(ZoneOffset.UTC);
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss").withZone(ZoneOffset.UTC);

	private long millis;

	/** Now. */
	public SQTime() {
		this(System.currentTimeMillis());
	}

	public SQTime(long millis) {
		this.millis = millis;
	}

	/** month 1-12, UTC. */
	public SQTime(int year, int month, int day, int hour, int minute, int second) {
		this(LocalDateTime.of(year, month, day, hour, minute, second).toInstant(ZoneOffset.UTC).toEpochMilli());
	}

	public void set(long millis) {
		this.millis = millis;
	}

	/** Keeps the date and sets the time of day. */
	public void setTime(int hour, int minute, int second, int millis) {
		this.millis = dateTime(this.millis).toLocalDate().atTime(hour, minute, second, millis * 1_000_000).toInstant(ZoneOffset.UTC).toEpochMilli();
	}

	/** Calendar days from the day of one time to the day of the other (0 on the same day). */
	public int getDaysBetween(long from, long to) {
		return (int) (dateTime(to).toLocalDate().toEpochDay() - dateTime(from).toLocalDate().toEpochDay());
	}

	/** Calendar months from the month of one time to the month of the other. */
	public int getMonthsBetween(long from, long to) {
		return monthIndex(to) - monthIndex(from);
	}

	public int getYearsBetween(long from, long to) {
		return dateTime(to).getYear() - dateTime(from).getYear();
	}

	public int getDaysBetween(SQTime from, SQTime to) {
		return getDaysBetween(from.millis, to.millis);
	}

	public int getMonthsBetween(SQTime from, SQTime to) {
		return getMonthsBetween(from.millis, to.millis);
	}

	public int getYearsBetween(SQTime from, SQTime to) {
		return getYearsBetween(from.millis, to.millis);
	}

	private static int monthIndex(long millis) {
		LocalDateTime t = dateTime(millis);
		return t.getYear() * 12 + t.getMonthValue();
	}

	private static LocalDateTime dateTime(long millis) {
		return LocalDateTime.ofEpochSecond(Math.floorDiv(millis, 1000), 0, ZoneOffset.UTC);
	}

	public long getMilis() {
		return millis;
	}

	public String toDateString() {
		return DATE.format(Instant.ofEpochMilli(millis));
	}

	public static String toDateMinuteString(long millis) {
		return DATE_MINUTE.format(Instant.ofEpochMilli(millis));
	}

	/** "dd.MM.yyyy HH:mm". */
	public String toDateMinuteString() {
		return toDateMinuteString(millis);
	}

	/** The same as getMilis. */
	public long getDateInMs() {
		return millis;
	}

	/** The day of the month, 1-31. */
	public int getDate() {
		return getDay();
	}

	@Override
	public String toString() {
		return DATE_TIME.format(Instant.ofEpochMilli(millis));
	}

	/** Day of the month, 1 to 31. */
	public int getDay() {
		return dateTime(millis).getDayOfMonth();
	}

	/** 0 to 23. */
	public int getHour() {
		return dateTime(millis).getHour();
	}

	/** 0 = January to 11 = December. */
	public int getMonth() {
		return dateTime(millis).getMonthValue() - 1;
	}

	/** 0 = Sunday to 6 = Saturday. */
	public int getDayOfWeekOriginal() {
		return dateTime(millis).getDayOfWeek().getValue() % 7;
	}
}
