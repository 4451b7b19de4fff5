package com.sysarex.plugin.Loader.impl.CTrade;

import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.loader.LoaderProgress;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderConsts;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.DateTimeParser;
import com.sysarex.lib.utils.SQUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CTradeXmlOrdersLoader extends CTradeOrdersLoader {

	public static final Logger        Log             = LoggerFactory.getLogger("CTradeXmlOrdersLoader");
	
	private Namespace                 ns;
	
	public CTradeXmlOrdersLoader() {
		// All lookups use the Excel XML spreadsheet namespace. Elements outside it are not found.
		ns = Namespace.getNamespace("urn:schemas-microsoft-com:office:spreadsheet");
		fdtp = new DateTimeParser();
	}
	
	// **************************************************************************************************
	// * OVERRIDEN METHODS
	// **************************************************************************************************
	
	@Override
	public SQOrderList loadOrders(File file, LoaderProgress progress, LoadCache loadCache) throws Exception {
		
		if (progress!=null) progress.printTask("Loading file.");
		InputStream is = null;
		Document doc;
		if (loadCache != null && loadCache.containsKey("xml_document")) {
			doc = (Document) loadCache.get("xml_document");
		} else {
			is = new BufferedInputStream(new FileInputStream(file));
			SAXBuilder jdomBuilder = new SAXBuilder();
			// no external entities or DTDs
			jdomBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			jdomBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			jdomBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			doc = jdomBuilder.build(is);
			if (loadCache != null) {
				loadCache.put("xml_document", doc);
			}
		}
		
		if (progress!=null) progress.printTask("Recognizing orders.");
		Element root = doc.getRootElement();
		
		Element worksheet = root.getChild("Worksheet", ns);
		Element table = worksheet.getChild("Table", ns);
		
		// The first Row is the header, and loadOrders and recognizeDateFormat skip only that one.
		CTradeFormat fmt = parseFormat(table.getChild("Row", ns));
		recognizeDateFormat(table, fmt);
		
		SQOrderList orders = new SQOrderList();
		SQOrder order = null;
		boolean header = true;
		int n = 1;
		
		List<Element> children = table.getChildren("Row", ns);
		if (progress!=null) progress.setTotalLength(children.size());
		
		for (Element element: children) {
			
			if (header) {
				header = false;
				continue;
			}
			
			// Blank rows are skipped and reading goes on, so rows after a gap are still loaded.
			if (emptyRow(element)) {
				continue;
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
			
			n++;
		}
		
		return orders;
	}

	/**
	 * Collects every OpenTime and CloseTime text so one date format is chosen for the whole file.
	 * This must run before parseOrder, which parses with that format.
	 */
	private void recognizeDateFormat(Element table, CTradeFormat fmt) throws Exception {
		boolean header = true;
		String type;
		String text;
		
		try {
			List<String> dates = new ArrayList<String>();
			
			List<Element> children = table.getChildren("Row", ns);
			for (Element element: children) {
				
				if (header) {
					header = false;
					continue;
				}
				
				if (emptyRow(element)) {
					continue;
				}
				
				int x = 0;
				for (Element td : element.getChildren("Cell", ns)) {
					type = fmt.get(x);
					text = td.getChildText("Data", ns);
					
					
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
			}
			
			if (dates.isEmpty()) {
				throw new Exception("No trades found.");
			}
			
			try {
				fdtp.recognizeDateFormat(dates);
			} catch (Exception e) {
				// The first collected date is appended as a sample so the failing format can be
				// seen.
				throw new Exception(e.getMessage() + "\nSample: " + dates.get(0), e);
			}
		} catch (Exception e) {
			throw new Exception("Automatic detection of date format failed. Reason: " + e.getMessage(), e);
		}
	}

	/**
	 * Also returns true for a row with no cells at all.
	 */
	private boolean emptyRow(Element element) {
		boolean empty = true;
		for (Element td : element.getChildren("Cell", ns)) {
			if (!Objects.toString(td.getChildText("Data", ns), "").trim().equals("")) {
				empty = false;
				break;
			}
		}
		return empty;
	}

	private SQOrder parseOrder(Element element, CTradeFormat fmt) throws Exception {
		int x = 0;
		String type, text;
		SQOrder order = new SQOrder();
		
		for (Element td : element.getChildren("Cell", ns)) {
			type = fmt.get(x);
			// a cell without Data reads as empty text
			text = Objects.toString(td.getChildText("Data", ns), "");
			switch (type) {
			case "Ticket":
				// Any parsed value is later replaced by the row sequence in loadOrders, but
				// non-numeric text still fails the load.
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
			for (Element td : element.getChildren("Cell", ns)) {
				try {
					type = td.getChildText("Data", ns);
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
			
			// Throws when a required column is missing. The message then gets the "Unrecognized
			// file format." prefix.
			SQOrderConsts.checkRequiredColumns(fmt);
			
			return fmt;
		} catch (Exception ex) {
			throw new Exception("Unrecognized file format. " + ex.getMessage(), ex);
		}
	}
	
}
