// Host stand-in (not the real host application): helpers the plug-ins call.
package com.sysarex.lib.utils;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.loader.LoaderProgress;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;

public class SQUtils {

	/** "report.htm" -> "report". */
	public static String stripExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	/**
	 * A number as reports write it: spaces (also no-break) are dropped, a comma is the decimal point
	 * unless a point is there too (then commas group thousands). Blank gives 0; other text throws.
	 */
	public static double parseDoubleStr(String text) {
		String s = text.replaceAll("[\\s\\u00a0\\u202f]", "");
		if (s.isEmpty()) return 0;
		s = s.contains(".") ? s.replace(",", "") : s.replace(',', '.');
		return Double.parseDouble(s);
	}

	/** A volume such as "0.10", "1 000", "0.1 / 0.1" (filled / requested: the first) or "2 lots". */
	public static double parseOrderSize(String text) {
		String s = text.split("/")[0].replaceAll("[^0-9.,\\-\\s\\u00a0]", "");
		return parseDoubleStr(s);
	}

	/** The whole file as text (UTF-8, or UTF-16 with a byte-order mark); the progress, if any, advances by its length. */
	public static String fileToString(File file, LoaderProgress progress) throws IOException {
		byte[] bytes = Files.readAllBytes(file.toPath());
		Charset cs = bytes.length > 1 && (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE || bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF)
				? StandardCharsets.UTF_16 : StandardCharsets.UTF_8;
		String text = new String(bytes, cs);
		if (text.startsWith("\uFEFF")) text = text.substring(1);
		if (progress != null) progress.increaseReadLength(text.length());
		return text;
	}

	public static String fileToString(File file) throws IOException {
		return fileToString(file, null);
	}

	public static String inputStreamToString(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	public static Document stringToXml(String text) throws Exception {
		return new SAXBuilder().build(new StringReader(text));
	}

	/** Half-up rounding to the given number of decimals. */
	public static double round(double value, int decimals) {
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/** round(value, 2); NaN and infinities stay as they are. */
	public static double round2(double value) {
		return Double.isFinite(value) ? round(value, 2) : value;
	}

	public static String joinStringList(List<String> list, String separator) {
		return String.join(separator, list);
	}

	/** A copy of the object and of everything it holds (by serialization). */
	public static Object deepClone(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return in.readObject();
		}
	}

	/** An error dialog with the exception's message and its causes' messages. */
	public static void showExceptionDialog(Exception e) {
		StringBuilder text = new StringBuilder(String.valueOf(e.getMessage()));
		for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) text.append("\n").append(cause);
		JOptionPane.showMessageDialog(MainApp.getFrame(), text.toString(), "Error", JOptionPane.ERROR_MESSAGE);
	}

	/** An error dialog with the message, then the exception's. */
	public static void showExceptionDialog(Exception e, String message) {
		JOptionPane.showMessageDialog(MainApp.getFrame(), message + "\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/** {earliest open time, latest close time} of the orders; {0, 0} for none. */
	public static long[] getTimeRangeOfOrders(SQOrderList orders) {
		long[] range = {Long.MAX_VALUE, Long.MIN_VALUE};
		for (SQOrder o : orders) {
			range[0] = Math.min(range[0], o.OpenTime);
			range[1] = Math.max(range[1], o.CloseTime);
		}
		return orders.isEmpty() ? new long[2] : range;
	}

	/** a / b, or 0 when b is 0. */
	public static double safeDivide(double a, double b) {
		return b == 0 ? 0 : a / b;
	}

	/**
	 * Rounded towards minus infinity to the given number of decimals. A value that binary fractions left
	 * a hair below a step counts as that step (rounded to 9 decimals first): 0.39999999999999997 -> 0.4.
	 */
	public static double roundDown(double value, int decimals) {
		return BigDecimal.valueOf(value).setScale(9, RoundingMode.HALF_UP).setScale(decimals, RoundingMode.FLOOR).doubleValue();
	}

	/** Two decimals, with a point. */
	public static String d2(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** "$ 12.50" for money, "12.50 %" or "12.50 pips" (any other unit after the number). */
	public static String d2WithPlType(double value, String plType) {
		return "$".equals(plType) ? "$ " + d2(value) : d2(value) + " " + plType;
	}
}
