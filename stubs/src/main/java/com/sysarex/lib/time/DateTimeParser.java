// Host stand-in (not the real host application): recognizes one date/time format from samples, then parses with it.
package com.sysarex.lib.time;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates are three numbers split by '/', '.' or '-', with the year first (four digits) or last (two or
 * four digits), optionally followed by HH:mm[:ss]. Day-first unless a sample's second number is over 12;
 * month-first when it is. Times are read as UTC.
 */
public class DateTimeParser {
	private static final Pattern DATE_TIME = Pattern.compile("(\\d{1,4})([./-])(\\d{1,2})\\2(\\d{1,4})(?:[ T]+(\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.\\d+)?)?)?");

	private String dateFormat;
	private char separator;
	/** "yMd", "dMy" or "Mdy". */
	private String order;

	/** Picks the format that fits every sample; blanks and nulls are ignored. */
	public void recognizeDateFormat(List<String> samples) throws Exception {
		Character sep = null;
		Boolean yearFirst = null;
		boolean dayOver12 = false, monthOver12 = false, time = false, seconds = false;
		for (String sample : samples) {
			if (sample == null || sample.isBlank()) continue;
			Matcher m = match(sample);
			if (m == null) throw new Exception("Unknown date format: " + sample);
			char c = m.group(2).charAt(0);
			boolean yf = m.group(1).length() == 4;
			if (sep != null && (sep != c || yearFirst != yf)) throw new Exception("Samples have different date formats: " + sample);
			sep = c;
			yearFirst = yf;
			if (!yf && Integer.parseInt(m.group(1)) > 12) dayOver12 = true;
			if (!yf && Integer.parseInt(m.group(3)) > 12) monthOver12 = true;
			time |= m.group(5) != null;
			seconds |= m.group(7) != null;
		}
		if (sep == null) throw new Exception("No date samples.");
		if (dayOver12 && monthOver12) throw new Exception("Neither day-first nor month-first fits every sample.");
		String s = String.valueOf(sep);
		order = yearFirst ? "yMd" : monthOver12 ? "Mdy" : "dMy";
		separator = sep;
		dateFormat = yearFirst ? "yyyy" + s + "MM" + s + "dd" : monthOver12 ? "MM" + s + "dd" + s + "yyyy" : "dd" + s + "MM" + s + "yyyy";
		if (time) dateFormat += seconds ? " HH:mm:ss" : " HH:mm";
	}

	/** The recognized format, e.g. "dd.MM.yyyy HH:mm:ss" (two-digit years show as yyyy too). */
	public String getDateFormat() {
		return dateFormat;
	}

	public SQTime parse(String text) throws Exception {
		Matcher m = text == null ? null : match(text);
		if (order == null || m == null || m.group(2).charAt(0) != separator) throw new Exception("Date '" + text + "' does not match format " + dateFormat);
		int[] n = {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))};
		int year = n[order.indexOf('y')], month = n[order.indexOf('M')], day = n[order.indexOf('d')];
		if (year < 100) year += 2000;
		LocalDateTime t = LocalDateTime.of(year, month, day, num(m.group(5)), num(m.group(6)), num(m.group(7)));
		return new SQTime(t.toInstant(ZoneOffset.UTC).toEpochMilli());
	}

	private static Matcher match(String text) {
		Matcher m = DATE_TIME.matcher(text.trim());
		return m.matches() ? m : null;
	}

	private static int num(String group) {
		return group == null ? 0 : Integer.parseInt(group);
	}
}
