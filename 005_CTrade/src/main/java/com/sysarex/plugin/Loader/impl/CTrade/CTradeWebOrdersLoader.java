package com.sysarex.plugin.Loader.impl.CTrade;

import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.loader.LoaderProgress;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderConsts;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.DateTimeParser;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CTradeWebOrdersLoader extends CTradeOrdersLoader {

	public static final Logger        Log             = LoggerFactory.getLogger("CTradeWebOrdersLoader");

	public CTradeWebOrdersLoader() {
		fdtp = new DateTimeParser();
	}
	
	// **************************************************************************************************
	// * OVERRIDEN METHODS
	// **************************************************************************************************
	
	@Override
	public SQOrderList loadOrders(File file, LoaderProgress progress, LoadCache loadCache) throws Exception {
		
		if (progress!=null) progress.printTask("Loading file.");
		Document doc;
		
		if (loadCache != null && loadCache.containsKey("html_document")) {
			doc = (Document) loadCache.get("html_document");
		} else {
			doc = Jsoup.parse(file, "UTF-8");
			if (loadCache != null) {
				loadCache.put("html_document", doc);
			}
		}
		
		if (progress!=null) progress.printTask("Recognizing orders.");
		
		// The orders table is taken as the first table nested in the third child of the first
		// table's body. Any other page layout fails here.
		Element table = doc.select("table").first().select("tbody").get(0).children().get(2).select("table").first();
		
		// Row 1 holds the column headers. Row 0 is skipped as well.
		CTradeFormat fmt = parseFormat(table.select("tr").get(1));
		// This must run before parseOrder, which parses dates with the format recognized here.
		dateFormatRecognition(table, fmt);
		
		SQOrderList orders = new SQOrderList();
		SQOrder order = null;
		int row = 0;
		int n = 1;
		
		Elements elements = table.select("tr");

		if (progress!=null) progress.setTotalLength(elements.size());
		
		for (Element element: elements) {
			
			if (row<2) {
				row++;
				continue;
			}
			
			// A row with blank OpenTime and CloseTime ends the list, and later rows are never
			// read.
			if (lastRow(element, fmt)) {
				break;
			}
			
			if (progress!=null) progress.increaseReadLength(1);
			
			order = parseOrder(element, fmt);
			
			// The parsed ticket is replaced by the row sequence, so tickets run 1, 2, 3 like
			// Order.
			if (fmt.contains("Ticket")) {
				order.Ticket = n;
			}
			
			order.Order = n;
			orders.add(order);
			
			// Balance rows stay in the order list but never enter symbols.
			if (!order.Symbol.equals("Balance")) {
				if (!symbols.contains(order.Symbol)){
					symbols.add(order.Symbol);
				}
			}
			
			row++;
			n++;
		}
		
		return orders;
	}

	private SQOrder parseOrder(Element element, CTradeFormat fmt) throws Exception {
		int x = 0;
		String type, text;
		SQOrder order = new SQOrder();
		
		for (Element td : element.select("td")) {
			type = fmt.get(x);
			text = td.text();
			switch (type) {
			case "Ticket":
				order.Ticket = Long.parseLong(text);
				break;
			case "OpenTime":
				order.OpenTime = fdtp.parse(text).getMilis();
				break;
			case "CloseTime":
				order.CloseTime = fdtp.parse(text).getMilis();
				break;
			case "Symbol":
				order.Symbol = text;
				break;
				
			case "Action":
				
				order.OriginalType = SQOrder.getOpenType(text);
				order.Type = order.OriginalType;
				// pending (stop/limit) orders
				if (order.Type == 4 || order.Type == 6 || order.Type == 3 || order.Type == 5) {
					// This copies OpenTime only if the OpenTime column comes before Action.
					// Otherwise OpenTime still holds its default.
					order.OpenStopLimitTime = order.OpenTime;
				}
				
				break;
				
			case "Size":
				order.Size = SQUtils.parseOrderSize(text);
				break;
			case "OpenPrice":
				order.OpenPrice = Double.valueOf(text);
				break;
			case "ClosePrice":
				order.ClosePrice = Double.valueOf(text);
				break;
			case "CommSwap":
				if (!text.trim().equals("-")) {
					// This adds rather than sets, so several columns mapped to CommSwap are
					// summed. A "-" adds nothing.
					order.CommSwap += Double.valueOf(text);
				}
				break;
			case "PL":
				order.PL = Double.valueOf(text);
				// CloseType 10 is kept. Otherwise a positive PL gives 3, and zero or negative
				// gives 2. A "cancelled" Comment column placed before PL loses its 6 here.
				if (order.CloseType != 10) {
					if (order.PL > 0) {
						order.CloseType = 3;
					} else {
						order.CloseType = 2;
					}
				}
				break;
			case "Comment":
				
				if (text.toLowerCase().contains("cancelled")) {
					order.CloseType = 6;
				}
				order.Comment = text;
				break;
			}
			x++;
		}
		
		return order;
	}
	
	/**
	 * Parse columns format from the header row.
	 */
	private CTradeFormat parseFormat(Element element) throws Exception {
		String type = "?";
		try {
			
			CTradeConfigFile ocfg = CTradeConfigFile.getInstance();

			CTradeFormat fmt = new CTradeFormat();
			for (Element td : element.select("td")) {
				try {
					type = td.text();
					Log.debug("Column found '"+type+"'");
					
					type = ocfg.findTypeByName(type);
					fmt.add(type);
				} catch (Exception e) {
					// Unknown headers become "Unused" so column indices stay aligned with cell
					// positions.
					fmt.add("Unused");
					Log.debug("Column not recognized '"+type+"'");
				}
			}
			
			SQOrderConsts.checkRequiredColumns(fmt);
			
			return fmt;
		} catch (Exception ex) {
			throw new Exception("Unrecognized file format. " + ex.getMessage(), ex);
		}
	}

	/**
	 * Collects every OpenTime and CloseTime text so one date format is chosen for the whole file.
	 * Throws if no data row has any.
	 */
	private void dateFormatRecognition(Element table, CTradeFormat fmt) throws Exception {
		int row = 0;
		String type, text;
		
		try {
			List<String> dates = new ArrayList<String>();
			
			Elements rows = table.select("tr");
			
			for (Element element: rows) {
				
				if (row<2) {
					row++;
					continue;
				}
				
				if (lastRow(element, fmt)) {
					break;
				}
				
				int x = 0;
				for (Element td: element.select("td")) {

					type = fmt.get(x);
					text = td.text();
					
					switch (type) {
					case "OpenTime":
						dates.add(text);
						break;
					case "CloseTime":
						dates.add(text);
						break;
					}
					x++;
				}
				row++;
			}
			
			if (dates.isEmpty()) {
				throw new Exception("No trades found.");
			}
			
			try {
				fdtp.recognizeDateFormat(dates);
			} catch (Exception e) {
				throw new Exception(e.getMessage() + "\nSample: " + dates.get(0), e);
			}
		} catch (Exception e) {
			throw new Exception("Automatic detection of date format failed. Reason: " + e.getMessage(), e);
		}
	}
	
	private boolean lastRow(Element element, CTradeFormat fmt) {
		int otIndex = fmt.indexOf("OpenTime");
		int ctIndex = fmt.indexOf("CloseTime");
		Elements tds = element.select("td");
		
		return tds.get(otIndex).text().trim().equals("") && tds.get(ctIndex).text().trim().equals("");
	}
	
}
