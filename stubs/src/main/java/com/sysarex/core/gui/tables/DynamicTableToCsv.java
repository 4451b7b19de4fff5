// Host stand-in (not the real host application): writes a databank table to a CSV file.
package com.sysarex.core.gui.tables;

import com.sysarex.lib.databank.DatabankTableModel;
import com.sysarex.lib.utils.SQUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A header line of the column names, then a line per row of the columns' export strings, comma separated;
 * a cell holding a comma, a quote or a line break is quoted (inner quotes doubled) unless its column
 * quoted it already.
 */
public class DynamicTableToCsv {
	private static final Logger Log = LoggerFactory.getLogger("DynamicTableToCsv");

	public static void export(JTable table, String absoluteFilePath) {
		DatabankTableModel model = (DatabankTableModel) table.getModel();
		List<String> lines = new ArrayList<>();
		List<String> cells = new ArrayList<>();
		// column 0 is the selection check box
		for (int c = 1; c < model.getColumnCount(); c++) cells.add(model.getColumnName(c));
		lines.add(String.join(",", cells));
		for (int r = 0; r < model.getRowCount(); r++) {
			cells.clear();
			for (int c = 1; c < model.getColumnCount(); c++) cells.add(quoted(model.exportString(r, c)));
			lines.add(String.join(",", cells));
		}
		try {
			Files.write(Path.of(absoluteFilePath), lines);
		} catch (IOException e) {
			Log.error("Cannot write " + absoluteFilePath, e);
			SQUtils.showExceptionDialog(e);
		}
	}

	private static String quoted(String cell) {
		boolean quotedByColumn = cell.length() > 1 && cell.startsWith("\"") && cell.endsWith("\"");
		if (quotedByColumn || !cell.matches("(?s).*[,\"\r\n].*")) return cell;
		return "\"" + cell.replace("\"", "\"\"") + "\"";
	}
}
