/*
 * Reads a delimited trade-history text into an SQOrderList, using the first data row to choose a
 * 13-, 16- or 17-column layout. loadOrders takes the text from the cache or the file and runs
 * recognizeDelimiter before anything splits lines. parseAndSortOrders then drops the header, blank
 * and "balance" lines and keys the rest by the integer ticket in column 0, so rows come back in
 * ticket order. recognizeDateFormat passes every open and close time cell (columns 4 and 8) to
 * fdtp before any parser reads a date. Each row becomes an SQOrder and adds to the inherited
 * symbols list, and the earliest deposit becomes initialDeposit when no order opens before it.
 */
package com.sysarex.plugin.Loader.impl.ForexTester;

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

public class ForexTesterOrdersLoader extends OrdersLoaderCsv {

    /**
     * Shared by the three row parsers, which log each parse failure with its stack trace at info
     * level before rethrowing it.
     */
    public static final Logger Log = LoggerFactory.getLogger(ForexTesterOrdersLoader.class.getSimpleName());

    @Override
    public SQOrderList loadOrders(File file, LoaderProgress progress, LoadCache cache) throws Exception {
        SQOrderList orders = new SQOrderList();
        
        int orderNumber = 1;

        String text = null;
        
        SQOrder firstDepositOrder = null;
        long firstOpen = -1;

        if (progress != null) {
            progress.printTask("Loading file.");
        }

        // A cached text skips reading the file, so the progress total counts two passes over the
        // file length instead of three; the sorting loop and the recognizing loop each add their
        // line lengths.
        if (cache != null && cache.containsKey("text")) {
            if (progress != null) {
                progress.setTotalLength(file.length() * 2);
            }
            text = (String) cache.get("text");
        } else {
            if (progress != null) {
                progress.setTotalLength(file.length() * 3);
            }
            text = SQUtils.fileToString(file, progress);
            // Storing the text under "text" lets a later load given the same cache skip the file
            // read.
            if (cache != null) {
                cache.put("text", text);
            }
        }


        if (progress != null) {
            progress.printTask("Sorting orders.");
        }
        
        // Runs first because parseAndSortOrders, recognizeDateFormat and the parsers all split on
        // delimiter.
        recognizeDelimiter(text);
        
        TreeMap<Integer, String> sorted = parseAndSortOrders(text, progress);
        
        // Must run before the parsing loop, because each parser turns columns 4 and 8 into times
        // through fdtp.
        recognizeDateFormat(sorted);

        if (progress != null) {
            progress.printTask("Recognizing orders.");
        }

        // ordersCount only marks the first row; the starting value 13 of columnsCount is replaced
        // on that row.
        int ordersCount = 1;
        int columnsCount = 13;
        
        for (Map.Entry<Integer, String> entry : sorted.entrySet()) {

            if (progress != null) {
                progress.increaseReadLength(entry.getValue().length());
            }
            
            // the column count of the first row decides the format
            if (ordersCount == 1) {
                // The limit -1 keeps trailing empty fields, so a row ending in the delimiter still
                // counts its last empty column; later rows are not recounted and all go to the
                // parser this count selects.
                columnsCount = entry.getValue().split(delimiter, -1).length;
            }

            SQOrder order;
            
            if (columnsCount == 17) {
                order = parseOrder17(entry.getValue());
            } else if (columnsCount == 16) {
                order = parseOrder16(entry.getValue());
            } else if (columnsCount == 13) {
                order = parseOrder13(entry.getValue());
            } else {
                // Any other count, for example 14, stops the whole load.
                throw new Exception("Unsupported data format. Columns count: " + columnsCount);
            }
            
            if (order == null) {
                continue;
            }

            // firstOpen ends as the smallest OpenTime of all kept orders, balance rows included.
            if (firstOpen == -1 || firstOpen > order.OpenTime) {
                firstOpen = order.OpenTime;
            }
            
            // The parsers give type 7 to rows whose type cell contains "deposit"; the strict
            // comparison keeps the lower-ticket deposit when two share the earliest time.
            if (order.Type == 7) { // deposit
                if (firstDepositOrder == null) {
                    firstDepositOrder = order;
                } else {
                    if (firstDepositOrder.OpenTime > order.OpenTime) {
                        firstDepositOrder = order;
                    }
                }
            }

            // Numbers follow ticket order from 1 and are assigned before the initial deposit is
            // removed, so a deposit numbered 1 leaves the remaining orders numbered 2, 3 and so
            // on.
            order.Order = orderNumber++;
            orders.add(order);

            // Deposit and withdrawal rows carry the symbol "Balance" and stay out of symbols,
            // which holds each other symbol once, in first-seen order.
            if (!order.Symbol.equals("Balance")) {
                if (!symbols.contains(order.Symbol)) {
                    symbols.add(order.Symbol);
                }
            }
            
            ordersCount++;
        }
        
        // the earliest deposit, if it opens the history, is the initial deposit
        if (firstDepositOrder != null) {
            // Example: a deposit and the first trade both opening at 09:00 match, so the deposit's
            // PL becomes initialDeposit and the deposit is dropped; if a trade opened at 08:00,
            // the deposit would stay as an ordinary order and initialDeposit would be left
            // untouched.
            if (firstDepositOrder.OpenTime == firstOpen) {
                initialDeposit = firstDepositOrder.PL;
                orders.remove(firstDepositOrder);
            }
        }

        return orders;
    }
    

    /**
     * Reads the 13-column layout: ticket 0, symbol 1, type text 2, size 3, open time 4, open price
     * 5, close time 8, close price 9, CommSwap 10 and PL 12. Any failure, including the index
     * error from a short row, is logged and rethrown as a plain Exception that carries the line
     * but not the original cause.
     */
    protected SQOrder parseOrder13(String line) throws Exception {

        try {

            SQOrder order = new SQOrder();
            
            String[] row = line.split(delimiter, -1);

            // "deposit" is tested before "withdrawal", so a cell containing both words becomes
            // type 7. Balance rows keep only ticket, amount and time, and their close time equals
            // their open time.
            if (row[2].toLowerCase().contains("withdrawal") || row[2].toLowerCase().contains("deposit")) { // is this a deposit or withdrawal?
                order.Symbol = "Balance";
                order.CloseType = 10;

                if (row[2].toLowerCase().contains("deposit")) {
                    order.OriginalType = order.Type = 7;
                } else {
                    order.OriginalType = order.Type = 8;
                }

                order.Ticket = Long.parseLong(row[0]);
                order.PL = SQUtils.parseDoubleStr(row[12]);
                order.OpenTime = fdtp.parse(row[4]).getMilis();
                order.CloseTime = order.OpenTime;
            } else {
                order.Ticket = Long.parseLong(row[0]);
                order.Symbol = row[1];
                order.OriginalType = SQOrder.getOpenType(row[2]);
                order.Type = order.OriginalType;
                order.Size = SQUtils.parseOrderSize(row[3]);
                order.OpenPrice = SQUtils.parseDoubleStr(row[5]);
                order.ClosePrice = SQUtils.parseDoubleStr(row[9]);
                order.OpenTime = fdtp.parse(row[4]).getMilis();
                order.CloseTime = fdtp.parse(row[8]).getMilis();
                order.PL = SQUtils.parseDoubleStr(row[12]);
                
                // For these four opening types the open time is also copied into
                // OpenStopLimitTime.
                if (order.Type == 4
                    || order.Type == 6
                    || order.Type == 3
                    || order.Type == 5) {
                    order.OpenStopLimitTime = order.OpenTime;
                }

                // A PL of exactly 0 gets CloseType 2, the same as a loss.
                if (order.PL > 0) {
                    order.CloseType = 3;
                } else {
                    order.CloseType = 2;
                }

                order.CommSwap = SQUtils.parseDoubleStr(row[10]);
            }

            return order;

        } catch (Exception e) {
            Log.info("Failed to parse order. Reason: " + e.getMessage() + "\nLine: " + line, e);
            throw new Exception("Failed to parse order. Reason: " + e.getMessage() + "\nLine: " + line);
        }

    }
    

    /**
     * Works like parseOrder13 for the 16-column layout, except that PL comes from column 15,
     * column 10 becomes Comment and CommSwap comes from column 11.
     */
    protected SQOrder parseOrder16(String line) throws Exception {

        try {

            SQOrder order = new SQOrder();
            
            String[] row = line.split(delimiter, -1);

            if (row[2].toLowerCase().contains("withdrawal") || row[2].toLowerCase().contains("deposit")) { // is this a deposit or withdrawal?
                order.Symbol = "Balance";
                order.CloseType = 10;

                if (row[2].toLowerCase().contains("deposit")) {
                    order.OriginalType = order.Type = 7;
                } else {
                    order.OriginalType = order.Type = 8;
                }

                order.Ticket = Long.parseLong(row[0]);
                order.PL = SQUtils.parseDoubleStr(row[15]);
                order.OpenTime = fdtp.parse(row[4]).getMilis();
                order.CloseTime = order.OpenTime;
            } else {
                order.Ticket = Long.parseLong(row[0]);
                order.Symbol = row[1];
                order.OriginalType = SQOrder.getOpenType(row[2]);
                order.Type = order.OriginalType;
                order.Size = SQUtils.parseOrderSize(row[3]);
                order.OpenPrice = SQUtils.parseDoubleStr(row[5]);
                order.ClosePrice = SQUtils.parseDoubleStr(row[9]);
                order.OpenTime = fdtp.parse(row[4]).getMilis();
                order.CloseTime = fdtp.parse(row[8]).getMilis();
                order.PL = SQUtils.parseDoubleStr(row[15]);
                
                if (order.Type == 4
                    || order.Type == 6
                    || order.Type == 3
                    || order.Type == 5) {
                    order.OpenStopLimitTime = order.OpenTime;
                }

                if (order.PL > 0) {
                    order.CloseType = 3;
                } else {
                    order.CloseType = 2;
                }

                order.Comment = row[10];
                order.CommSwap = SQUtils.parseDoubleStr(row[11]);
            }

            return order;

        } catch (Exception e) {
            Log.info("Failed to parse order. Reason: " + e.getMessage() + "\nLine: " + line, e);
            throw new Exception("Failed to parse order. Reason: " + e.getMessage() + "\nLine: " + line);
        }

    }
    

    /**
     * 17-column layout: PL comes from column 16, size is read with parseDoubleStr instead of
     * parseOrderSize, and CommSwap is the sum of columns 11 and 14.
     */
    protected SQOrder parseOrder17(String line) throws Exception {

        try {

            SQOrder order = new SQOrder();
            
            String[] row = line.split(delimiter, -1);

            if (row[2].toLowerCase().contains("withdrawal") || row[2].toLowerCase().contains("deposit")) { // is this a deposit or withdrawal?
                order.Symbol = "Balance";
                order.CloseType = 10;

                if (row[2].toLowerCase().contains("deposit")) {
                    order.OriginalType = order.Type = 7;
                } else {
                    order.OriginalType = order.Type = 8;
                }

                order.Ticket = Long.parseLong(row[0]);
                order.PL = SQUtils.parseDoubleStr(row[16]);
                order.OpenTime = fdtp.parse(row[4]).getMilis();
                order.CloseTime = order.OpenTime;
            } else {
                order.Ticket = Long.parseLong(row[0]);
                order.Symbol = row[1];
                order.OriginalType = SQOrder.getOpenType(row[2]);
                order.Type = order.OriginalType;
                order.Size = SQUtils.parseDoubleStr(row[3]);
                order.OpenPrice = SQUtils.parseDoubleStr(row[5]);
                order.ClosePrice = SQUtils.parseDoubleStr(row[9]);
                order.OpenTime = fdtp.parse(row[4]).getMilis();
                order.CloseTime = fdtp.parse(row[8]).getMilis();
                order.PL = SQUtils.parseDoubleStr(row[16]);
                
                if (order.Type == 4
                    || order.Type == 6
                    || order.Type == 3
                    || order.Type == 5) {
                    order.OpenStopLimitTime = order.OpenTime;
                }

                if (order.PL > 0) {
                    order.CloseType = 3;
                } else {
                    order.CloseType = 2;
                }

                // replaceAll strips every double quote, not only the outer ones, so a cell holding
                // "note" becomes note.
                order.Comment = row[10].replaceAll("\"",""); // remove all quotes if it's there
                order.CommSwap = SQUtils.parseDoubleStr(row[11]);
                // Example: -1.5 in column 11 and -0.3 in column 14 give a CommSwap of -1.8.
                order.CommSwap += SQUtils.parseDoubleStr(row[14]);
            }

            return order;

        } catch (Exception e) {
            Log.info("Failed to parse order. Reason: " + e.getMessage() + "\nLine: " + line, e);
            throw new Exception("Failed to parse order. Reason: " + e.getMessage() + "\nLine: " + line);
        }

    }
 
    
    /**
     * Collects columns 4 and 8 from every kept row, in ticket order, and hands them to
     * fdtp.recognizeDateFormat, adding the first sample to its error message. Every failure
     * reaches the caller prefixed with "Automatic detection of date format failed.", including a
     * row with fewer than 9 columns and an empty map.
     */
    protected void recognizeDateFormat(TreeMap<Integer, String> sorted) throws Exception {
        try {
            List<String> samples = new ArrayList<String>();
            String line = "?";

            for (Map.Entry<Integer, String> entry : sorted.entrySet()) {
                String[] row;
                try {
                    line = entry.getValue();
                    row = line.split(delimiter, -1);
                    // The split uses -1, so a row with an empty close-time cell still adds an
                    // empty sample instead of failing.
                    samples.add(row[4]);
                    samples.add(row[8]);
                } catch (Exception e) {
                    throw new Exception("Incorrect trade definition!?\nLine: " + line, e);
                }
            }

            if (samples.isEmpty()) {
                throw new Exception("No trades found.");
            }

            try {
                fdtp.recognizeDateFormat(samples);
            } catch (Exception e) {
                throw new Exception(e.getMessage() + "\nSample: " + samples.get(0), e);
            }

        } catch (Exception e) {
            throw new Exception("Automatic detection of date format failed. Reason: " + e.getMessage(), e);
        }
        
    }
    
    
    /**
     * Returns data lines keyed by ticket, and a repeated ticket replaces the earlier line. Any
     * line containing "balance" in any letter case is dropped here, so such a line never reaches
     * the deposit or withdrawal branch of a parser.
     */
    protected TreeMap<Integer, String> parseAndSortOrders(String text, LoaderProgress progress) throws Exception {

        TreeMap<Integer, String> orders = new TreeMap<Integer, String>();
 
        String line = null;
        String[] row = null;
        
        Scanner scn = new Scanner(text);

        if (scn.hasNextLine()) {
            // The first line is always discarded as the header, whatever it holds.
            scn.nextLine(); // skip heading
        }

        try {
            while (scn.hasNextLine()) {

                line = scn.nextLine();

                if (progress != null) {
                    progress.increaseReadLength(line.length());
                }

                if (!(line.trim().equals("") || line.toLowerCase().contains("balance"))) {

                    // Only column 0 is read here, so the split without a limit loses nothing that
                    // this method needs.
                    row = line.split(delimiter);
                    orders.put(Integer.parseInt(row[0]), line);

                }

            }
            
            scn.close();

        } catch (Exception e) {
            // A non-numeric column 0 ends up here, and the message carries the failing line but
            // not the cause.
            throw new Exception("Failed to parse order. Line: " + line);
        }
        
        return orders;
        
    }
    
}
