// Host stand-in (not the real host application): the report of a group's statistics, as HTML or PDF.
package com.sysarex.lib.webReport;

import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.utils.SQUtils;

import java.io.OutputStream;
import java.io.WriteAbortedException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * The strategy name, then for each result key its statistics (direction All, sample All, the given
 * P/L type), one "key: value" line each. A write-protected target gives WriteAbortedException.
 */
public class WebReport {

	public void toHtml(SQResultsGroup group, String absolutePath, String plType) throws Exception {
		List<String[]> rows = rows(group, plType);
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>");
		html.append(escape(rows.get(0)[0])).append("</title></head><body>\n<h1>").append(escape(rows.get(0)[0])).append("</h1>\n");
		// each result key opens a table of its statistics
		for (String[] row : rows.subList(1, rows.size())) {
			if (row.length == 1) {
				html.append(row == rows.get(1) ? "" : "</table>\n").append("<h2>").append(escape(row[0])).append("</h2>\n<table>\n");
			} else {
				html.append("<tr><td>").append(escape(row[0])).append("</td><td>").append(escape(row[1])).append("</td></tr>\n");
			}
		}
		html.append(rows.size() > 1 ? "</table>\n" : "").append("</body></html>\n");
		try (OutputStream out = open(absolutePath)) {
			out.write(html.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	public void toPdf(SQResultsGroup group, String absolutePath, String plType) throws Exception {
		try (PDDocument doc = new PDDocument(); OutputStream out = open(absolutePath)) {
			PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
			PDPageContentStream text = null;
			float y = 0;
			for (String[] row : rows(group, plType)) {
				if (text == null || y < 50) {
					if (text != null) text.close();
					PDPage page = new PDPage(PDRectangle.A4);
					doc.addPage(page);
					text = new PDPageContentStream(doc, page);
					y = page.getMediaBox().getHeight() - 50;
				}
				for (int i = 0; i < row.length; i++) {
					text.beginText();
					text.setFont(font, row.length == 1 ? 14 : 10);
					text.newLineAtOffset(50 + 200 * i, y);
					text.showText(row[i]);
					text.endText();
				}
				y -= row.length == 1 ? 24 : 14;
			}
			if (text != null) text.close();
			doc.save(out);
		}
	}

	private static String title(SQResultsGroup group) {
		String name = group.getString("StrategyName");
		return name == null ? "StrategyName" : name;
	}

	/** {heading} or {key, value} rows: the title, then each result key and its statistics. */
	private static List<String[]> rows(SQResultsGroup group, String plType) {
		List<String[]> rows = new ArrayList<>();
		rows.add(new String[] {title(group)});
		for (String key : group.getResultKeysList()) {
			SQResult result = group.getResult(key);
			SQStats stats = result.getStats("All", plType, "All");
			rows.add(new String[] {key + " (" + plType + ")"});
			if (stats == null) continue;
			for (String statKey : stats.getKeys()) {
				rows.add(new String[] {statKey, SQUtils.d2(stats.getDouble(statKey))});
			}
		}
		return rows;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static OutputStream open(String absolutePath) throws Exception {
		try {
			return Files.newOutputStream(Path.of(absolutePath));
		} catch (AccessDeniedException e) {
			throw new WriteAbortedException("Cannot write " + absolutePath, e);
		}
	}
}
