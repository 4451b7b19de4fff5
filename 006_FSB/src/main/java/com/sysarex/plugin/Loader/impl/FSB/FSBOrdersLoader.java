/*
 * Reads a spreadsheet of trades into an order list, skipping the first two rows and treating each
 * later pair of rows as one trade's opening and closing rows. loadOrders walks the rows and flips
 * a flag after each one, so one SQOrder is started by parseRow from an opening row and completed
 * from the next row before it is added. getNumberOfRows counts the rows up front so progress knows
 * the total. When a row fails to parse, printRow and getCellText turn its cells into text for the
 * rethrown exception message.
 */
package com.sysarex.plugin.Loader.impl.FSB;

import com.sysarex.lib.loader.LoaderProgress;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FSBOrdersLoader {
	
	public static final Logger Log = LoggerFactory.getLogger("FSBOrdersLoader");
	
	public SQOrderList loadOrders(XSSFSheet sheet, String symbol, LoaderProgress progress) throws Exception {

		SQOrder order = null;
		int rowCount = 0;
		boolean tradeOpen = true;

		SQOrderList orders = new SQOrderList();
		
		if (progress != null)
			progress.setTotalLength(getNumberOfRows(sheet));		

		for (Row row : sheet) {
			if (progress != null)
				progress.increaseReadLength(1);
			
			// Rows 1 and 2 are skipped, but they still advance progress.
			if (++rowCount < 3) {
				continue;
			}

			// each trade spans two rows: the opening row followed by the closing row
			if (tradeOpen) {
				order = new SQOrder();
				order.Symbol = symbol;
				parseRow(row, order, tradeOpen);				
			} else {				
				parseRow(row, order, tradeOpen);
				orders.add(order);
			}

			// Row 3 opens a trade, row 4 closes and adds it, and row 5 starts the next one, so a
			// final unpaired row leaves its order filled but never added.
			tradeOpen = !tradeOpen;
		}
		
		return orders;
	}

	private long getNumberOfRows(XSSFSheet sheet) {

		long count = 0;

		Iterator<Row> rowIterator = sheet.rowIterator();
		while (rowIterator.hasNext()) {
			rowIterator.next();
			count++;
		}

		return count;
	}

	private void parseRow(Row row, SQOrder order, boolean tradeOpen) throws Exception {
		try {
			if (tradeOpen) {				
				// Truncates the numeric cell to long, so 1234.0 becomes 1234.
				order.Ticket = Double.valueOf(row.getCell(0).getNumericCellValue()).longValue();
				order.Type = parseOpenType(row.getCell(4).getStringCellValue());
				order.OriginalType = order.Type;
				order.OpenTime = DateUtil.getJavaDate(row.getCell(2).getNumericCellValue()).getTime();
				order.OpenPrice = row.getCell(6).getNumericCellValue();
				// Takes the absolute value, because direction is kept in Type.
				order.Size = Math.abs(row.getCell(5).getNumericCellValue());		
			} else {				
				order.CloseTime = DateUtil.getJavaDate(row.getCell(2).getNumericCellValue()).getTime();
				order.ClosePrice = row.getCell(6).getNumericCellValue();		
				order.PL = row.getCell(13).getNumericCellValue();				
				// A positive column 13 value gives CloseType 3; zero or a loss gives 2.
				if(order.PL > 0) {
					order.CloseType = 3;
				} else {				
					order.CloseType = 2;
				}
			}
		} catch (Exception e) {
			Log.error("Exc.", e);
			throw new Exception("Failed to parse row: " + printRow(row) + " - " + e.getMessage(), e);
		}

	}

	private byte parseOpenType(String openTypeStr) {
		
		// Matches a case-insensitive substring, checking "long" first, so text containing both
		// words gives 1 and text with neither gives 0.
		if (openTypeStr.toLowerCase().contains("long")) {
			return 1;
		} else if (openTypeStr.toLowerCase().contains("short")) {
			return 2;
		}

		return 0;
	}

	private String printRow(Row row) {
		String rowString = "";

		Iterator<Cell> cellIterator = row.cellIterator();
		while (cellIterator.hasNext()) {
			Cell cell = cellIterator.next();
			rowString += getCellText(cell) + ",";
		}

		return rowString;
	}

	private String getCellText(Cell cell) {

		String cval = "";

		// Only numeric and string cells produce text; every other cell type yields an empty
		// string.
		switch (cell.getCellType()) {
		case Cell.CELL_TYPE_NUMERIC:
			if (DateUtil.isCellDateFormatted(cell)) {

				cval = cell.getDateCellValue().toString();

			} else {
				cval = cell.getNumericCellValue() + "";
			}
			break;
		case Cell.CELL_TYPE_STRING:
			cval = cell.getStringCellValue();
			break;
		}

		return cval;
	}
}
