/*
 * Loads an .xlsx journal workbook with Apache POI. Each sheet's trades are read through
 * FSBOrdersLoader, with the sheet's name used as the symbol, and all orders are then numbered 1 to
 * n in sheet order. The results are built with a fixed initial deposit of 10000.
 */
package com.sysarex.plugin.Loader.impl.FSB;

import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.plugin.Loader.EAALoaderClass;
import com.sysarex.plugin.annotations.Category;
import com.sysarex.plugin.annotations.License;
import com.sysarex.plugin.annotations.LongDesc;
import com.sysarex.plugin.annotations.Name;
import com.sysarex.plugin.annotations.PageUrl;
import com.sysarex.plugin.annotations.ShortDesc;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import net.xeoh.plugins.base.annotations.PluginImplementation;
import net.xeoh.plugins.base.annotations.meta.Author;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/*
 * Scanner/Loader Plugin
 * Excel journal loader for Forex Strategy Builder
 */
 
@Author(name = "Sample Author")
@Name(name = "FSB loader")
@Category(name = "Loaders")
@License(text = "Starter + Pro")
@ShortDesc(text="Loads FSB journals (.xlsx)")
@LongDesc(text="Loads the trades of an FSB journal workbook. Each sheet holds the trades of the symbol it is named after.")
@PageUrl(url="http://www.plugins.example/wiki/SomePlugin.htm")
@PluginImplementation
public class FSBLoader extends EAALoaderClass {

	public String[] getFileExtensions() {
		return new String[] {"xlsx"};
	}

	public SQResultsGroup load(String filename, LoadCache loadCache) throws Exception {
		XSSFWorkbook workbook;
		try (InputStream in = new FileInputStream(filename)) {
			// XSSFWorkbook reads the whole stream while it is constructed, so the file can be
			// closed right after.
			workbook = new XSSFWorkbook(in);
		}

		// One orders loader serves every sheet.
		FSBOrdersLoader orderLoader = new FSBOrdersLoader();
		SQOrderList orders = new SQOrderList();
		ArrayList<String> symbols = new ArrayList<>();

		// each sheet holds the trades of one symbol, named by the sheet
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			XSSFSheet sheet = workbook.getSheetAt(i);
			SQOrderList sheetOrders = orderLoader.loadOrders(sheet, sheet.getSheetName(), progressBar);
			// A sheet that yields no trades is left out of the symbols list.
			if (!sheetOrders.isEmpty()) symbols.add(sheet.getSheetName());
			orders.addAll(sheetOrders);
		}

		// the journal has no order numbers
		int n = 1;
		// Numbers follow the concatenation order, sheet by sheet: with two EURUSD trades and one
		// GBPUSD trade they are 1, 2, 3.
		for (SQOrder order : orders) order.Order = n++;

		// the journal has no deposit either
		return createResults(filename, "FSB", orders, symbols, 10000, null);
	}

	public int getPreferredPosition() {
		return 0;
	}
}
