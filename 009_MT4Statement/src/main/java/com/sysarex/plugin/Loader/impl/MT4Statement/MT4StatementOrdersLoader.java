/*
 * Imports a MetaTrader 4 account-history statement, given as HTML table text, into an SQOrderList
 * of trades and balance operations. loadOrders drives the work: sortOrdersByTicket turns table
 * rows into semicolon-joined lines keyed by ticket, recognizeDateFormat teaches the shared
 * DateTimeParser the date format from those lines, and parseOrder turns each line into an SQOrder.
 * The comments and magicNumbers maps are filled while sorting and read while parsing, so sorting
 * must come first. The symbols, initialDeposit and containsCommSwap fields hold results for the
 * caller and keep their values across calls.
 */
package com.sysarex.plugin.Loader.impl.MT4Statement;

import com.sysarex.core.utils.HtmlTableParser;
import com.sysarex.lib.loader.LoaderProgress;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.DateTimeParser;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for importing historical trades from MetaTrader 4 -> Account History.
 * 
 */
public class MT4StatementOrdersLoader {
	
	public static final Logger Log = LoggerFactory.getLogger("MT4StatementOrdersLoader");
	
	/**
	 * Holds the date format detected by recognizeDateFormat, which every later parse call depends
	 * on.
	 */
	private DateTimeParser dateTimeParser;
	
	/**
	 * Distinct trade symbols in order of first appearance, never including "Balance"; it is not
	 * emptied between loadOrders calls.
	 */
	public ArrayList<String> symbols;

	/**
	 * Stays 10000 unless a deposit line comes before any imported order.
	 */
	public double initialDeposit = 10000;
	
	/**
	 * Set once any trade has a nonzero CommSwap and never reset here.
	 */
	public boolean containsCommSwap = false;
	
	/**
	 * Comment text and magic number keyed by ticket, taken from the row that follows each ticket
	 * row.
	 */
	HashMap<Long, String> comments;
	HashMap<Long, Integer> magicNumbers;

	public MT4StatementOrdersLoader() {
		symbols = new ArrayList<String>();
		
		comments = new HashMap<Long, String>();
		magicNumbers = new HashMap<Long, Integer>();
		
		dateTimeParser = new DateTimeParser();
	}
	
	/**
	 * Lines are visited in ascending ticket order, so Order numbers follow ticket order rather
	 * than row order in the statement.
	 */
	public SQOrderList loadOrders(String simpleText, LoaderProgress loaderProgress) throws Exception {
		comments.clear();
		if( loaderProgress != null )
			loaderProgress.printTask("Sorting orders.");
		TreeMap<Long, String> orderLines = sortOrdersByTicket(simpleText, loaderProgress);
		if( loaderProgress != null ) 
			loaderProgress.printTask("Recognizing orders.");
		recognizeDateFormat(orderLines);
		SQOrderList importedOrders = new SQOrderList();
		SQOrder order;
		int orderCount = 1;
		for (Map.Entry<Long, String> e : orderLines.entrySet() ) {
			if( loaderProgress != null ) loaderProgress.increaseReadLength(e.getValue().length());
			order = parseOrder(e.getValue());
			if (order == null) {
				continue;
			}
			// Example: if the first parsed line is a balance of 1 800.29, initialDeposit becomes
			// 1800.29 and the line is not imported; a leading withdrawal (type 8) is imported as
			// an order.
			if (importedOrders.isEmpty() && order.Type == 7) {
				// first deposit equals initial deposit otherwise 10000
				initialDeposit = order.PL;
				continue;
			}
			// Numbering counts only added orders, so skipped lines and the initial deposit leave
			// no gaps.
			order.Order = orderCount++;
			importedOrders.add(order);
			
			// add symbol to list if not exists
			if (!symbols.contains(order.Symbol) && !order.Symbol.equals("Balance")) {
				symbols.add(order.Symbol);
			}
		}
		
		if( importedOrders.isEmpty() )
			throw new Exception("No orders found!");

		return importedOrders;

	}
	
	/**
	 * Field 1 of every line is a date; a line without a ';' has no field 1 and aborts with that
	 * line quoted, and every failure is rethrown with the "Automatic detection" prefix.
	 */
	private void recognizeDateFormat(TreeMap<Long, String> orderLines) throws Exception {
		
		try {
			List<String> datesForRecognition = new ArrayList<String>();
	        /*
			10175580;2018.10.26 13:38:00;balance;;;;;;;;;;;;1 800.29;
			10175581;2019.03.21 09:00:49;buy stop;1.00;EURUSD;1.12008;;;;0.00000; 0.00000;2019.03.22 00:00:00;0.00000;;;1;TP_1=1 Push=12=1,TP_3=

	        10121923;2018.10.26 05:01:10;buy;0.10;EURUSD;1.18450;1.18033977;1.18452;2018.10.26 13:35:42;1.18404;0.00000;
			10121923;2018.10.26 05:01:10;buy;0.10;EURUSD;1.18450;1.18033977;1.18452;2018.10.26 13:35:42;1.18404;0.00000;
	        */
	        String line = "?";
	        for (Map.Entry<Long, String> e : orderLines.entrySet() ) {
	            try {
	        	    line = e.getValue();
	        		datesForRecognition.add(line.split(";")[1]);
				} catch(Exception ex) {
					throw new Exception("Incorrect trade definition!?\nLine: "+line, ex);
				}
			}

	        if( datesForRecognition.isEmpty() )
	        	throw new Exception("No trades found.");

	        try {
	        	dateTimeParser.recognizeDateFormat(datesForRecognition);
			} catch(Exception ex) {
				throw new Exception(ex.getMessage()+"\nSample: "+datesForRecognition.get(0), ex);
			}
	        
		} catch(Exception ex) {
			throw new Exception("Automatic detection of date format failed. Reason: " + ex.getMessage(), ex);
		}
		
	}
	
	/**
	 * Parse a single semicolon separated statement line into an order
	 * @param line
	 * @return parsed order or null if the line is skipped
	 */
	private SQOrder parseOrder(String line) throws Exception {
        try {
			// initialize defaults
			String part;
			SQOrder order = new SQOrder();
			String parts[]= line.split(";");

			// skip expired, cancelled and gap lines
			if (line.toLowerCase().contains("expiration") ||line.toLowerCase().contains("cancelled") ||line.toLowerCase().contains("gap")) {
                return null;
			}
			// balance operations
			if (line.toLowerCase().contains("balance") || line.toLowerCase().contains("credit")) {
				// Matching is on the whole lowercased line, so "balance" or "credit" anywhere in
				// it selects this branch.
				order.Ticket = Long.valueOf(parts[0]);
				order.Symbol = "Balance";
				order.OpenTime = dateTimeParser.parse(parts[1]).getMilis();
				order.CloseTime = order.OpenTime;
				
				// Removing all whitespace turns "1 800.29" into "1800.29"; a positive amount gives
				// type 7, zero or negative gives type 8.
				part=parts[parts.length-1].replaceAll("\\s", "").trim(); 
				order.PL = SQUtils.parseDoubleStr(part);
				
				if (order.PL > 0) {
					order.OriginalType = 7; 
					order.Type = 7;
				} else {
					order.OriginalType = 8; 
					order.Type = 8;
				}
				
				order.CloseType = 10;
				
				try {
					// Balance lines shorter than four fields keep no comment, and the comment maps
					// are not applied to them.
					order.Comment = parts[3];
				} catch (Exception e) {
					// ignore
				}
				return order;
			}
			else if(parts.length<11){
	            // skip other lines
	            return null;
	        }
//10232126;2018.11.14 16:12:01;sell limit;0.01;NZDCAD;0.87450;;;2018.12.02 03:00:00;0.00000 ;0.00000;2018.01.01 00:00:00;0.00000;0.00000;0.00000;0.00000;1;Push=1,TP1=1,LL=1,TV=0,Lock_1 = 0.00,CL = 0.00,AGR=0,VOL=0;
//10232127;2018.11.14 16:16:05;buy limit;0.01;AUDNZD;1.01700;;;2018.12.02 03:00:00;0.00000 ;0.00000;2018.01.01 00:00:00;0.00000;0.00000;0.00000;0.00000;1;Push=1,TP1=1,TV=50,X2,AGR=0,VOL=0;
//10232128;2018.11.14 16:37:20;cancelled sell limit;0.01;NZDCAD;0.87450;;;2018.12.02 03:00:00;0.00000 ;0.00000;2018.01.01 00:00:00;0.00000;0.00000;0.00000;0.00000;0;Push=1,TP1=1,LL=1,TV=0,Lock_1 = 0.00,CL = 0.00,AGR=0,VOL=0;
//10121936;2018.10.26 08:28:13;sell stop;0.01;GBPUSD;1.26627;;;2018.11.02 00:00:00;0.00000 ;0.00000;2018.11.02 00:00:00;0.00000;;;1;TP_1=1,TP1=1,LL=1,TV=0,Lock_1 = 0.00,CL = 0.00,AGR=1,VOL=0,EX=2018.11.02 00:00:=;

//10352815;2019.05.13 18:25:56;buy;0.01;EURUSD;1.11733;1.11096426;1.11852;2019.05.15 12:43:14;1.11852;0.00000;-13.67
			
			order.Symbol = parts[4].trim();
			// Trade layout: 0 ticket, 1 open time, 2 type text, 3 size, 4 symbol, 5 open price, 8
			// close time, 9 close price, last field profit.
			order.Ticket = Long.valueOf(parts[0]);
			order.OpenTime = dateTimeParser.parse(parts[1]).getMilis();
			order.OriginalType = SQOrder.getOpenType(parts[2]);
			order.Type = SQOrder.getOpenType(parts[2]);
			order.Size = SQUtils.parseOrderSize(parts[3]); 
			order.OpenPrice = Double.valueOf(parts[5]);
			order.CloseTime = dateTimeParser.parse(parts[8]).getMilis();
			order.ClosePrice = Double.valueOf(parts[9]);
			order.PL = 0.0;
			
			// pending order types
			if (order.Type == 4 || order.Type == 6 || order.Type == 3 || order.Type == 5) {
				// Types 3 to 6 are treated as pending orders, so their placement time is kept as
				// OpenStopLimitTime.
				order.OpenStopLimitTime = order.OpenTime;
			}

			try {
				// An unreadable profit skips only this order and is logged; for a line ending in
				// "-13.67" PL becomes -13.67.
				part=parts[parts.length-1].replaceAll(" ", ""); 
				order.PL = SQUtils.parseDoubleStr(part);
			} catch (Exception e) {
				Log.info("Order skipped. Line: "+line, e);
				return null;
			}
				
			// Positive profit gives CloseType 3; zero or loss gives 2.
			if (order.PL > 0) {
				order.CloseType = 3;
			} else {
				order.CloseType = 2;
			}
			
			// Commission and swap are summed from fields 10 and 12, where the profit field follows them.
			if (parts.length > 11) order.CommSwap = SQUtils.parseDoubleStr(parts[10]);
			// For the 12-field sample above, CommSwap takes field 10 (0.00000) only, because field
			// 12 needs more than 13 fields.
			if (parts.length > 13) order.CommSwap += SQUtils.parseDoubleStr(parts[12]);

			if (order.CommSwap != 0) {
				containsCommSwap = true;
			}
			
			// Only trades reach here, so only they get the comment and magic number from the
			// following row.
			if( comments.containsKey(order.Ticket) )
				order.Comment = comments.get(order.Ticket);
			
			if( magicNumbers.containsKey(order.Ticket) )
				order.MagicNumber = magicNumbers.get(order.Ticket);
			
			return order;
		} catch(Exception e) {
			// Any other failure, such as a bad number or a missing field, aborts the whole load.
			Log.error("Unable to parse order. Line: "+line, e);

			throw new Exception("Unable to parse order. Line: "+line);
		}
	}
	
	/**
	 * Each table row is read as one semicolon-joined string; rows starting with a numeric ticket
	 * are stored under that ticket, and a repeated ticket keeps its last row.
	 */
	private TreeMap<Long, String> sortOrdersByTicket(String simpleText, LoaderProgress loaderProgress) throws Exception {
		TreeMap<Long, String> res = new TreeMap<Long, String>();
		String line = null;
		String[] parts;
		long lastKey = -1;
		// True after one invalid row; any valid row resets it.
		boolean errorOnFirstRow = false;
		int lastKeyRowIndex = 0;
		Long key;
		String commLine = null;
		
		HtmlTableParser tableParser = new HtmlTableParser(simpleText);
		// Counts only non-empty rows, because empty ones continue before the increment, so a blank
		// row does not break the "next row" test.
		int rowIndex = 0;
		
		while( tableParser.hasNextRow() ) {
			try {
				line = tableParser.getNextParsedRow();
				
				if( loaderProgress != null )
					loaderProgress.increaseReadLength(line.length());
				
				if( line.equals("") )
					continue;
				
				parts = line.split(";");
				// check whether begins with string or numeric (ticket no)			
				try {
					try {
						key = Long.parseLong(parts[0]);
						res.put(key, line);
						lastKey = key;
						lastKeyRowIndex = rowIndex;
					} catch (Exception e) {

						// row right after an order row holds its magic number and comment
						if( rowIndex == lastKeyRowIndex+1 && lastKey != -1 ) {
							// The row right after a ticket row carries the magic number in its
							// second-to-last field and the comment in its last.
							int magicNumber = Integer.parseInt(parts[parts.length-2]); 
							commLine = parts[parts.length-1].trim();
							
							comments.put(lastKey, commLine);
							magicNumbers.put(lastKey, magicNumber);
						} else {
							throw new Exception("Invalid row.");
						}
					}
					errorOnFirstRow = false;
				} catch (Exception e) {
					// two invalid rows in a row end the order table
					if( !errorOnFirstRow || res.size()==0 ) {
						errorOnFirstRow = true;
					} else {
						break;
					}
				}				
				rowIndex++;
			} catch(Exception e) {
				throw new Exception("Failed to parse order. Line: "+line);
			}

		}

		// May be empty; loadOrders then fails in recognizeDateFormat with "No trades found."
		return res;
	}


}
