/*
 * Turns a delimited trade export into an SQOrderList of trades, deposits and withdrawals.
 * loadOrders reads the file text or reuses it from the cache, drops a leading "sep=," line, then
 * calls recognizeDelimiter, parseAndSortOrders and recognizeDateFormat in that order, because
 * later splitting and date parsing rely on the inherited delimiter and fdtp those steps set. Each
 * sorted row then goes through parseOrder, which passes rows of more than 22 columns to
 * parseOrder2. As side effects, the inherited symbols list and initialDeposit are filled.
 */
package com.sysarex.plugin.Loader.impl.FxBlue;

import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.loader.LoaderProgress;
import com.sysarex.lib.loader.OrdersLoaderCsv;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FxBlueOrdersLoader extends OrdersLoaderCsv {
	
	public static final Logger Log = LoggerFactory.getLogger("FxBlueOrdersLoader");

	/**
	 * The progress total is the file length times two when the text comes from the cache and times
	 * three when it is read here, because fileToString also receives the progress object. Sorting
	 * adds every line length and the recognition loop adds every row length again.
	 */
	@Override
	public SQOrderList loadOrders(File file, LoaderProgress loaderProgress, LoadCache cache) throws Exception {
		SQOrderList orders = new SQOrderList();
		SQOrder order;
		// -1 means no order has been seen yet, so the first parsed order always sets the minimum.
		long minOpenTime = -1;
		SQOrder minTimeBalanceOrder = null;
		// Numbers are handed out in ticket order, starting at 1.
		int cnt = 1;
				
		String src;
		
		if(loaderProgress != null)
			loaderProgress.printTask("Loading file.");
				
		// reuse the file text if it was already read in a previous step
		if(cache != null && cache.containsKey("text")) {
			if(loaderProgress != null)
				loaderProgress.setTotalLength(file.length() * 2);
			
			src = (String) cache.get("text");
		} else { // this read the orders
			if(loaderProgress != null)
				loaderProgress.setTotalLength(file.length() * 3);
			
			// keep the text in the cache for the next steps
			src = SQUtils.fileToString(file, loaderProgress);
			if(cache != null)
				cache.put("text", src);
		}
		// remove first line
		if(src.startsWith("sep=,")) {
			// If the text has no newline, indexOf gives -1 and substring(0) keeps the whole text
			// unchanged.
			src = src.substring(src.indexOf('\n')+1);
		}
		
		if(loaderProgress != null)
			loaderProgress.printTask("Sorting orders.");
		
		// This must run before parseAndSortOrders, which splits each row on the recognized
		// delimiter to read the ticket.
		recognizeDelimiter(src);
		
		TreeMap<Long, String> orders_tree = parseAndSortOrders(src, loaderProgress);
		
		// The date format must be known before parseOrder, which parses columns 7 and 8 with fdtp.
		recognizeDateFormat(orders_tree);
		
		if(loaderProgress != null)
			loaderProgress.printTask("Recognizing orders.");
		
		for (Map.Entry<Long, String> trade : orders_tree.entrySet()) {
						
			if(loaderProgress != null)
				loaderProgress.increaseReadLength(trade.getValue().length());
			
			order = parseOrder(trade.getValue());
			
			if(order == null) continue;
			
			if(minOpenTime == -1 || minOpenTime > order.OpenTime)
				minOpenTime = order.OpenTime;
			
			// deposit
			if(order.Type == 7) {
				if(minTimeBalanceOrder == null)
					minTimeBalanceOrder = order;
				else
					if(minTimeBalanceOrder.OpenTime > order.OpenTime)
						minTimeBalanceOrder = order;
			}
			// Numbering happens before the initial deposit is removed, so a gap can appear. For
			// example, if the deposit gets 1 and is removed, the first remaining order starts at
			// 2.
			order.Order = cnt++;
			orders.add(order);
			
			// does this symbol exists ???
			if(!order.Symbol.equals("Balance")) {
				if(!symbols.contains(order.Symbol)) {
					symbols.add(order.Symbol);
				}
			}
		}
		
		// the earliest deposit, if nothing precedes it, is taken as the initial deposit
		if(minTimeBalanceOrder != null) {
			// The deposit counts as initial only if no order opens earlier; an order opening at
			// the same time does not block it. With a deposit at time 100 and a trade at 90, the
			// deposit stays in the list and initialDeposit is not set.
			if(minTimeBalanceOrder.OpenTime == minOpenTime) {
				initialDeposit = minTimeBalanceOrder.PL;
				orders.remove(minTimeBalanceOrder);
			}
		}
				
		return orders;		
	}
	
	protected SQOrder parseOrder(String string) throws Exception {
		try {
			SQOrder order = new SQOrder();

			// The limit of -1 keeps trailing empty cells, so the fixed column indices below stay
			// valid for rows that end in blanks.
			String values[] = string.split(delimiter, -1);
			
			if(values.length > 22) { // longer row format
				return parseOrder2(string);
			}
			
			// check for deposit / withdraw
			
			if(values[0].toLowerCase().contains("withdrawal") || values[0].toLowerCase().contains("deposit")) {
				order.Symbol = "Balance";
				order.CloseType = 10;
				if(values[0].toLowerCase().contains("deposit")) {
					order.OriginalType = 7; // deposit
					order.Type = 7;
				} else {
					order.OriginalType = 8; // withdrawal
					order.Type = 8;
				}
				// Balance rows take only the ticket, amount, time and comment; their close time
				// equals their open time.
				order.Ticket = Long.parseLong(values[1]);
				
				order.PL = SQUtils.parseDoubleStr(values[9]);
				order.OpenTime = fdtp.parse(values[7]).getMilis();
				order.CloseTime = order.OpenTime;
				order.Comment = values[18];
				
				return order;				
			}
			
			// Create order			
			order.Ticket = Long.parseLong(values[1]);
			order.Symbol = values[2];
			// The order type comes from the text in column 4, while column 3 holds the size.
			order.OriginalType = SQOrder.getOpenType(values[4]);
			order.Type = order.OriginalType;
			order.Size = SQUtils.parseOrderSize(values[3]);
			order.OpenPrice = SQUtils.parseDoubleStr(values[5]);
			order.ClosePrice = SQUtils.parseDoubleStr(values[6]);
			order.OpenTime = fdtp.parse(values[7]).getMilis();
			// pending and open-position rows may leave the close time empty
			order.CloseTime = values[8].trim().isEmpty() ? order.OpenTime : fdtp.parse(values[8]).getMilis();
			
			// close time must not be before open time
			if(order.OpenTime > order.CloseTime) {
				order.CloseTime = order.OpenTime;
			}
			
			order.PL = SQUtils.parseDoubleStr(values[9]);
			
			// pending order types
			if(order.Type == 4 || order.Type == 6
					|| order.Type == 3 || order.Type == 5
					) {
				order.OpenStopLimitTime = order.OpenTime;
			}
			
			// close type is derived only from P&L
			if(order.PL > 0)
				order.CloseType = 3;
			else
				order.CloseType = 2;
			
			// Commission and swap from columns 10 and 11 are summed into one value.
			order.CommSwap = SQUtils.parseDoubleStr(values[10]);			
			order.CommSwap += SQUtils.parseDoubleStr(values[11]);
			
			try {
				// A non-numeric magic number cell leaves the field at its default instead of
				// failing the row.
				order.MagicNumber = Integer.parseInt(values[17]);
			} catch(Exception e) { }
			
			order.Comment = values[18];
			
			// A row with fewer than 21 cells fails here with an index error, which the catch below
			// rewraps.
			order.MAE = SQUtils.parseDoubleStr(values[19]);
			order.MFE = SQUtils.parseDoubleStr(values[20]);
			
			return order;
			
		} catch(Exception e) {
			// Every failure in this method is reported with the raw line; the original exception
			// is not kept as the cause.
			throw new Exception("Failed to parse order. Reason: " + e.getMessage() + "\nLine: " + string);
		}
	}
	
	// longer row format with additional columns
	protected SQOrder parseOrder2(String string) throws Exception {
		// Uses the same logic as parseOrder but a shifted column map: P&L in 11, commission and
		// swap in 12 and 13, magic number in 20, comment in 21, MAE and MFE in 23 and 24.
		try {
			SQOrder order = new SQOrder();

			String values[] = string.split(delimiter, -1);
			
			// check for deposit / withdraw
			
			if(values[0].toLowerCase().contains("withdrawal") || values[0].toLowerCase().contains("deposit")) {
				order.Symbol = "Balance";
				order.CloseType = 10;
				if(values[0].toLowerCase().contains("deposit")) {
					order.OriginalType = 7; // deposit
					order.Type = 7;
				} else {
					order.OriginalType = 8; // withdrawal
					order.Type = 8;
				}
				order.Ticket = Long.parseLong(values[1]);
				
				// Balance amounts are read from column 11 in this format, not from column 9.
				order.PL = SQUtils.parseDoubleStr(values[11]);
				order.OpenTime = fdtp.parse(values[7]).getMilis();
				order.CloseTime = order.OpenTime;
				order.Comment = values[21];
				
				return order;				
			}
			
			// Create order			
			order.Ticket = Long.parseLong(values[1]);
			order.Symbol = values[2];
			order.OriginalType = SQOrder.getOpenType(values[4]);
			order.Type = order.OriginalType;
			order.Size = SQUtils.parseOrderSize(values[3]);
			order.OpenPrice = SQUtils.parseDoubleStr(values[5]);
			order.ClosePrice = SQUtils.parseDoubleStr(values[6]);
			order.OpenTime = fdtp.parse(values[7]).getMilis();
			// pending and open-position rows may leave the close time empty
			order.CloseTime = values[8].trim().isEmpty() ? order.OpenTime : fdtp.parse(values[8]).getMilis();
			
			// close time must not be before open time
			if(order.OpenTime > order.CloseTime) {
				order.CloseTime = order.OpenTime;
			}
			
			order.PL = SQUtils.parseDoubleStr(values[11]);
			
			// pending order types
			if(order.Type == 4 || order.Type == 6
					|| order.Type == 3 || order.Type == 5
					) {
				order.OpenStopLimitTime = order.OpenTime;
			}
			
			// close type is derived only from P&L
			if(order.PL > 0)
				order.CloseType = 3;
			else
				order.CloseType = 2;
			
			// Commission and swap come from columns 12 and 13 here; columns 9 and 10 are not read.
			order.CommSwap = SQUtils.parseDoubleStr(values[12]);			
			order.CommSwap += SQUtils.parseDoubleStr(values[13]);
			
			try {
				order.MagicNumber = Integer.parseInt(values[20]);
			} catch(Exception e) { }
			
			order.Comment = values[21];
			
			// MAE / MFE columns are optional
			if(values.length > 24) {
				order.MAE = SQUtils.parseDoubleStr(values[23]);
				order.MFE = SQUtils.parseDoubleStr(values[24]);
			}
			
			return order;
			
		} catch(Exception e) {
			throw new Exception("Failed to parse order. Reason: " + e.getMessage() + "\nLine: " + string);
		}
	}
	
	/**
	 * Collects a sample of date strings from every row in ticket order and lets fdtp pick a format
	 * from it. Each failure adds its own message prefix, so a date problem reports three nested
	 * reasons and the first sample value.
	 */
	protected void recognizeDateFormat(TreeMap<Long, String> orders_tree) throws Exception {
		try {
			String values[];
			List<String> sample = new ArrayList<>();
			String trade = "?";
			
			for(Map.Entry<Long, String> pair: orders_tree.entrySet()) {
				try {
					trade = pair.getValue();
					values = trade.split(delimiter, -1);
					// Balance, pending and open-position rows may have an empty close cell, so
					// only their open date is sampled.
					if(!values[0].toLowerCase().contains("withdrawal") && !values[0].toLowerCase().contains("deposit") && 
							!values[0].toLowerCase().contains("pending") && !values[0].toLowerCase().contains("open position")) {
						sample.add(values[7]);
						sample.add(values[8]); // add only open or close dates to sample
					} else {
						sample.add(values[7]);
					}
				} catch(Exception e) {
					throw new Exception("Incorrect trade definition!?\nLine: " + trade, e);
				}
			}
			
			// An empty sample can only mean the map held no rows, that is, the export had no data
			// after its header.
			if(sample.isEmpty())
				throw new Exception("No trades found.");
						
			try {
				fdtp.recognizeDateFormat(sample);
			} catch(Exception e) {
				throw new Exception(e.getMessage() + "\nSample: " + sample.get(0), e);
			}
		} catch (Exception e) {
			throw new Exception("Automatic detection of date format failed. Reason: " + e.getMessage(), e);
		}
	}

	/**
	 * The first line is taken as a header and always skipped, even if it holds data.
	 */
	protected TreeMap<Long, String> parseAndSortOrders(String src, LoaderProgress loaderProgress) throws Exception {
		TreeMap<Long, String> orders = new TreeMap<>();
		String line = null;
		
		Scanner sc = new Scanner(src);
		
		// read header line, skip
		if(sc.hasNextLine())
			sc.nextLine();
				
		try {
			while(sc.hasNextLine()) {
				// Rows are keyed by the ticket in column 1, so the map yields them in ticket
				// order; a repeated ticket replaces the earlier row.
				line = sc.nextLine();
				
				if(loaderProgress != null)
					loaderProgress.increaseReadLength(line.length());
				
				// Blank lines are skipped so they neither fail the ticket parse nor add an entry.
				if(line.trim().equals(""))
					continue;
								
				// orders are sorted by ticket number
				orders.put(Long.parseLong(line.split(delimiter)[1]), line);
			}
			
			// The scanner is closed only when all lines parse without error.
			sc.close();
		} catch(Exception e) {
			// The message names the last line read, which is the failing one; the original
			// exception is discarded.
			throw new Exception("Failed to parse order. Line: " + line);
		}
		
		return orders;
	}

}
