// Host stand-in (not the real host application): base of the loaders that read delimited text.
package com.sysarex.lib.loader;

import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.DateTimeParser;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

public abstract class OrdersLoaderCsv {
	protected DateTimeParser fdtp = new DateTimeParser();
	/** A regular expression for String.split. */
	protected String delimiter = ",";
	/** The symbols met, in order. */
	public ArrayList<String> symbols = new ArrayList<>();
	public double initialDeposit = 10000;

	public abstract SQOrderList loadOrders(File file, LoaderProgress progress, LoadCache cache) throws Exception;

	/** Sets delimiter to the one of , ; tab | that the first non-blank line holds most often. */
	protected void recognizeDelimiter(String text) throws Exception {
		String header = text.strip().split("\\R", 2)[0];
		char best = 0;
		long bestCount = 0;
		for (char c : new char[] {',', ';', '\t', '|'}) {
			long count = header.chars().filter(ch -> ch == c).count();
			if (count > bestCount) {
				best = c;
				bestCount = count;
			}
		}
		if (best == 0) throw new Exception("Unable to recognize the delimiter of: " + header);
		delimiter = Pattern.quote(String.valueOf(best));
	}
}
