// Host stand-in (not the real host application): walks the table rows of an HTML text.
package com.sysarex.core.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlTableParser {
	private final Elements rows;
	private int next = 0;

	public HtmlTableParser(String htmlText) {
		rows = Jsoup.parse(htmlText).select("tr");
	}

	public boolean hasNextRow() {
		return next < rows.size();
	}

	/**
	 * The next row's cell texts, each followed by ';' (a cell spanning n columns adds n-1 empty
	 * fields); "" for a row without cells.
	 */
	public String getNextParsedRow() {
		StringBuilder sb = new StringBuilder();
		for (Element cell : rows.get(next++).children()) {
			if (!cell.is("td, th")) continue;
			sb.append(cell.text()).append(';');
			String span = cell.attr("colspan");
			for (int i = 1; span.matches("\\d+") && i < Integer.parseInt(span); i++) sb.append(';');
		}
		return sb.toString();
	}
}
