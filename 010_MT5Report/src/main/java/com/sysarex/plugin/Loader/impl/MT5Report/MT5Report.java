/*
 * Reads a MetaTrader 5 HTML deal report into a results group holding one result for each symbol
 * that has a closed order, plus a combined "Portfolio" result when there is more than one such
 * symbol. load drives the flow: getDoc parses the file, parseSettings takes the timeframe from the
 * first table, and parseOrders walks the deal rows in ticket order. parseOrders matches each
 * closing deal with open entries of the same symbol, preferring entries of the opposite type, and
 * turns them into closed orders. saveOrder is the only place closed orders are collected, and it
 * also fills the symbols and initialDeposit fields that load reads afterwards, so parsing must
 * finish before the per-symbol loop. The shared date parser learns the report's date format from
 * all deal times before any time is parsed.
 */
package com.sysarex.plugin.Loader.impl.MT5Report;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.loader.LoaderProgress;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQConst;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.DateTimeParser;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MT5Report {

    static public final Logger Log = LoggerFactory.getLogger("MT5Report");

    /**
     * Symbols in the order their first closed order was saved; "Balance" is never added, and
     * "Portfolio" is appended by load only when more than one symbol was found.
     */
    private ArrayList<String> symbols = new ArrayList<String>();
    /**
     * Kept at 10000 unless the first saved item is a balance operation, in which case saveOrder
     * replaces it with that operation's amount.
     */
    private double initialDeposit = 10000;
    /**
     * Shared by every time parse in this class; recognizeDateFormat must configure it before
     * parseOrders reads any times.
     */
    DateTimeParser fdtp;

    public MT5Report() {
        fdtp = new DateTimeParser();
    }

    /**
     * Builds one SQResult per symbol, each with a copy of the parsed settings, its own Symbol,
     * date range and initial deposit. Throws when no closed order was produced, for example when
     * the report holds only balance rows.
     */
    public SQResultsGroup load(String fileName, LoaderProgress progress, LoadCache cache) throws Exception {
        File file = new File(fileName);
        SQResultsGroup results = new SQResultsGroup();
        results.set("SourceType", "MT5Report");
        results.set("StrategyName", SQUtils.stripExtension(file.getName()));

        if (progress != null) {
            progress.printTask("Loading file.");
        }
        Document doc = getDoc(file, cache);

        if (progress != null) {
            progress.printTask("Recognizing settings.");
        }
        SQSettings settings = parseSettings(doc);
        SQOrderList orders = parseOrders(doc, progress);
        if (orders.isEmpty()) {
            throw new Exception("No orders found!");
        }

        // portfolio
        if (symbols.size() > 1) {
            // Appended last so that the loop below has already gathered the earliest open time and
            // latest close time over all real symbols before it reaches Portfolio.
            symbols.add("Portfolio");
        }

        SymbolsTable symbolsTable = new SymbolsTable();
        results.setSymbolsTable(symbolsTable);

        // Earliest open and latest close over all symbols; -1 means nothing has been seen yet.
        long dateFrom = -1;
        long dateTo = -1;
        for (int i=0; i < symbols.size(); i++) {

            String symbol = symbols.get(i);

            SQOrderList tmpOrders = orders.filterBySymbol(symbol, false);
            symbolsTable.addToSymbolInfo(symbol, symbolsTable.recognizeSymbolInfo(symbol, tmpOrders, "MetaTrader5"));

            // create settings
            SQSettings tmpSettings = new SQSettings();
            tmpSettings.setAll(settings.getAll());
            tmpSettings.set("Symbol", symbol);
            // Portfolio takes the range gathered over the other symbols. Example: EURUSD spans
            // 1000..5000 and GBPUSD spans 800..4000, so Portfolio gets 800..5000.
            if (symbol.equals("Portfolio")) {
                tmpSettings.set("DateFrom", new SQTime(dateFrom));
                tmpSettings.set("DateTo", new SQTime(dateTo));
            } else {
                // Orders are saved in close order, so the first order's open time and the last
                // order's close time bound this symbol's range.
                tmpSettings.set("DateFrom", new SQTime(tmpOrders.get(0).OpenTime));
                tmpSettings.set("DateTo", new SQTime(tmpOrders.get(tmpOrders.size()-1).CloseTime));

                if (dateFrom == -1 || dateFrom > tmpOrders.get(0).OpenTime) {
                    dateFrom = tmpOrders.get(0).OpenTime;
                }
                if (dateTo == -1 || dateTo < tmpOrders.get(tmpOrders.size()-1).CloseTime) {
                    dateTo = tmpOrders.get(tmpOrders.size()-1).CloseTime;
                }
            }
            // Read only now, because the deposit is known only after parseOrders has run.
            tmpSettings.set("InitialDeposit", initialDeposit);

            SQResult tmpResult = new SQResult();
            tmpResult.setSettings(tmpSettings);
            tmpResult.setOrders(tmpOrders);

            results.addResult(symbol, tmpResult);
        }

        return results;
    }

    /**
     * Parses as UTF-16 first and falls back to UTF-8 only when the UTF-16 parse yields no table
     * element. Both parses are stored in the cache under separate keys, so a later load of the
     * same file skips reparsing.
     */
    private Document getDoc(File file, LoadCache cache) throws Exception {
        Document doc;

        if (cache != null && cache.containsKey("html_document_utf16")) {

            doc = (Document) cache.get("html_document_utf16");

        } else {

            // Try UTF-16 first
            doc = Jsoup.parse(file, "UTF-16");
            if (cache != null) {
                cache.put("html_document_utf16", doc);
            }
        }

        // Try UTF-8 if UTF-16 returned 0 tables
        if (doc.select("table").size() == 0) {

            if (cache != null && cache.containsKey("html_document_utf8")) {

                doc = (Document) cache.get("html_document_utf8");

            } else {

                doc = Jsoup.parse(file, "UTF-8");
                if (cache != null) {
                    cache.put("html_document_utf8", doc);
                }
            }
        }

        return doc;
    }

    /**
     * Two passes: the first keeps data rows keyed by ticket, and the second replays them in
     * ascending ticket order, keeping a per-symbol list of open entries and producing closed
     * orders. Any failure in the second pass is logged and rethrown with the offending row's HTML.
     */
    private SQOrderList parseOrders(Document doc, LoaderProgress progress) throws Exception {

        // TreeMap sorts the deals by ticket number; a repeated ticket replaces the earlier row.
        TreeMap<Long, Elements> tickets = new TreeMap<Long, Elements>();

        // parse and load trades
        if (progress != null) {
            progress.printTask("Sorting orders.");
        }
        Elements tables = doc.select("table");
        Element ordersTable = null;
        // With one table it holds the deals; with two, the first holds settings (see
        // parseSettings) and the second holds the deals.
        if (tables.size() == 1) {

            ordersTable = tables.get(0);

        } else if (tables.size() == 2) {

            ordersTable = tables.get(1);

        } else {

            Log.error("Invalid MT5 report file. Table with orders not found.");

            throw new Exception("Invalid MT5 report file. Table with orders not found.");
        }

        Elements rows = ordersTable.select("tr");

        if (progress != null) {
            // Counted twice because each row advances progress once while being read, and each
            // kept ticket advances it once while orders are composed.
            progress.setTotalLength(rows.size() * 2);
        }

        for (Element line : rows) {

            Elements columns = line.select("td");

            if (progress != null) {
                progress.increaseReadLength(1);
            }

            // check if data format is correct
            if (columns.size() < 13) {
                // Rows with fewer than 13 cells cannot hold a deal, since cells up to index 12 are
                // read later.
                continue;
            }

            long ticket;

            try {

                // Header and caption rows have no numeric ticket in cell 1 and are skipped by the
                // catch below.
                ticket = Long.valueOf(columns.get(1).text());

            } catch (Exception e) {
                continue;
            }

            // check for a possibility of an empty line or rows with empty first columns
            if (columns.get(0).text().trim().isEmpty()) {
                Log.info("Skipped empty line while loading the orders - '" + columns.html() + "'");
                continue;
            }

            // Cells used later: 0 time, 1 ticket, 2 symbol, 3 type, 4 direction, 5 size, 6 price,
            // 8 and 9 added to CommSwap, 10 profit, 12 comment.
            tickets.put(ticket, columns);
        }

        // compose orders
        if (progress != null) {
            progress.printTask("Recognizing orders.");
        }

        // detect date format
        recognizeDateFormat(tickets);

        SQOrderList closedOrders = new SQOrderList();
        HashMap<String, ArrayList<SQOrder>> openOrders = new HashMap<String, ArrayList<SQOrder>>();

        int order = 0;
        for (Map.Entry<Long, Elements> entry : tickets.entrySet()) {
            Elements e = entry.getValue();

            if (progress != null) {
                progress.increaseReadLength(1);
            }

            byte type;
            try {

                // Rows whose type mentions neither buy, sell nor balance are ignored.
                type = parseType(e.get(3).text());

                if (type == -1) {
                    continue;
                }

                // balance operation
                if (type == 25) {
                    // Becomes a closed order of type 7 when the amount is positive and type 8
                    // otherwise (zero counts as 8); open and close time are the same.
                    SQOrder o = new SQOrder();
                    o.OpenTime = fdtp.parse(e.get(0).text()).getMilis();
                    o.Type = type;
                    o.Ticket = Long.valueOf(e.get(1).text());
                    o.CloseTime = o.OpenTime;
                    o.Symbol = "Balance";
                    o.PL = SQUtils.parseDoubleStr(e.get(10).text());
                    if (o.PL > 0) {
                        o.OriginalType = 7;
                        o.Type = 7;
                    } else {
                        o.OriginalType = 8;
                        o.Type = 8;
                    }
                    o.CloseType = 10;
                    o.Order = order++;
                    saveOrder(o, closedOrders);
                    continue;
                }

                double size = 1;
                String symbol = e.get(2).text();
                // Only "in", "out" and "in/out" are accepted, case-insensitively; any other value
                // aborts the whole load.
                String commandType = e.get(4).text().toLowerCase();

                // close orders
                if (commandType.equals("in") || commandType.equals("out") || commandType.equals("in/out")) {

                    if ((commandType.equals("out") || commandType.equals("in/out"))
                            && !openOrders.containsKey(symbol)) {
                        throw new Exception("No open orders found for symbol: " + symbol);
                    }

                    // find open orders
                    if (commandType.equals("out") || commandType.equals("in/out")) {

                        // single close order
                        size = SQUtils.parseOrderSize(e.get(5).text());
                        // The exception above guarantees this list exists and holds at least one
                        // entry, since empty lists are always removed from the map.
                        ArrayList<SQOrder> od = openOrders.get(symbol);

                        // get entry orders matching the close order
                        SQOrder newOrder = findEntryOrderFIFO(od, negateType(type), symbol, size);
                        // The matched entry is turned into the closed order in place. A profit of
                        // exactly zero is marked CloseType 2, the same as a loss.
                        newOrder.CloseTime = fdtp.parse(e.get(0).text()).getMilis();
                        newOrder.ClosePrice = SQUtils.parseDoubleStr(e.get(6).text());
                        newOrder.PL = SQUtils.parseDoubleStr(e.get(10).text());
                        if (newOrder.PL > 0) {
                            newOrder.CloseType = 3;
                        } else {
                            newOrder.CloseType = 2;
                        }
                        newOrder.CommSwap += SQUtils.parseDoubleStr(e.get(8).text());
                        newOrder.CommSwap += SQUtils.parseDoubleStr(e.get(9).text());
                        newOrder.Comment = e.get(12).text();
                        newOrder.Order = order++;

                        // in/out
                        if (commandType.equals("in/out")) {

                            // TODO comm swap!
                            size -= newOrder.Size;
                            // A reversal closes the whole entry. Example: open buy 1.0, in/out
                            // sell 1.5 gives a closed order of 1.0, and size becomes 0.5 for the
                            // new sell opened further down.
                            saveOrder(newOrder, closedOrders);
                            od.remove(newOrder); // remove original entry order
                                                 // from list of open orders
                            if (od.isEmpty()) {
                                openOrders.remove(symbol);
                            }

                        } else if (newOrder.Size == size) { // normal case, single close order

                            saveOrder(newOrder, closedOrders);
                            od.remove(newOrder); // remove original entry order
                                                 // from list of open orders
                            if (od.isEmpty()) {
                                openOrders.remove(symbol);
                            }
                        }

                        // size < single entry order
                        else if (newOrder.Size > size) {

                            // Partial close. Example: entry 1.0, close 0.3 saves a 0.3 copy
                            // carrying the close data, and the entry stays open with 0.7.
                            newOrder.Size -= size;
                            SQOrder closedOrder = newOrder.clone();
                            closedOrder.Size = size;
                            saveOrder(closedOrder, closedOrders);
                            // The costs added so far travel with the saved copy, so they are
                            // cleared on the still-open remainder to avoid counting them twice.
                            newOrder.CommSwap = 0;
                        }

                        // size > single entry order
                        else {

                            // loop open orders to sum size
                            double sumSize = 0;
                            // Walks the open entries from the start of the list, closing whole
                            // entries until the next one would exceed the requested size, then
                            // trims that one. Example: open [A 0.5, B 0.5], close 0.8 matched to A
                            // removes A, trims B to 0.2, and saves A with size 0.8.
                            double sumComm = 0;
                            ListIterator<SQOrder> iter = od.listIterator();

                            while (iter.hasNext()) {
                                SQOrder oo = iter.next();
                                if ((sumSize + oo.Size) > size) {
                                    // the entry that is partly closed stays open with the rest
                                    oo.Size -= size - sumSize;
                                    break;
                                }
                                sumSize += oo.Size;
                                // the matched entry's CommSwap is already in newOrder's
                                if (oo != newOrder) {
                                    // Costs of the other fully closed entries are merged into the
                                    // single saved order.
                                    sumComm += oo.CommSwap;
                                }
                                iter.remove();
                                if (od.isEmpty()) {
                                    openOrders.remove(symbol);
                                }
                            }

                            newOrder.Size = size;
                            newOrder.CommSwap += sumComm;
                            saveOrder(newOrder, closedOrders);
                        }
                    }
                } else {
                    // Unreachable for the accepted directions; reached for any other direction
                    // text.
                    throw new Exception("Column 'Direction' contains an unsupported command: " + commandType);
                }

                // For "in/out", size is the remainder left after the reversal; for "in", it is
                // read from the row.
                if (commandType.equals("in") || commandType.equals("in/out")) {
                    // open order
                    SQOrder newOrder = new SQOrder();
                    newOrder.OpenTime = fdtp.parse(e.get(0).text()).getMilis();
                    newOrder.Type = type;
                    newOrder.Ticket = Long.valueOf(e.get(1).text());
                    newOrder.OpenPrice = SQUtils.parseDoubleStr(e.get(6).text());
                    newOrder.Symbol = symbol;
                    // Only cell 8 is added on entry; cell 9 is added when the position closes.
                    newOrder.CommSwap += SQUtils.parseDoubleStr(e.get(8).text());

                    if (commandType.equals("in/out")) {
                        newOrder.Size = size;
                    } else {
                        newOrder.Size = SQUtils.parseOrderSize(e.get(5).text());
                    }

                    // Entries are appended, so each list keeps ascending ticket order, which the
                    // closing logic walks from the front.
                    ArrayList<SQOrder> od = new ArrayList<SQOrder>();
                    if (openOrders.containsKey(symbol)) {
                        od = openOrders.get(symbol);
                    }

                    od.add(newOrder);
                    openOrders.put(symbol, od);
                }

            } catch (Exception ex) {

                Log.error("Unable to parse order. Reason: " + ex.getMessage() + "\nLine: " + e.html(), ex);

                throw new Exception("Unable to parse order. Reason: " + ex.getMessage() + "\nLine: " + e.html(), ex);
            }
        }

        return closedOrders;
    }

    /**
     * Returns the entry type a closing deal must match: a sell deal closes a buy, and a buy deal
     * closes a sell. Any other type fails.
     */
    private byte negateType(byte type) throws Exception {
        // 1 = buy, 2 = sell
        if (type == 1) {

            return 2;

        } else if (type == 2) {

            return 1;
        }

        throw new Exception("Unexpected order type, must be buy or sell and got " + type);
    }

    /**
     * Prefers an entry of the given type with exactly the closing size, then the first entry of
     * that type, and otherwise the first open entry of any type. The list must not be empty.
     */
    private SQOrder findEntryOrderFIFO(ArrayList<SQOrder> od, byte type, String symbol, double size) {

        // size + type entry order exists
        for (SQOrder order : od) {
            if (order.Size == size && order.Type == type) {
                return order;
            }
        }

        // type entry order exists
        for (SQOrder order : od) {
            if (order.Type == type) {
                return order;
            }
        }

        // no entry order of this type, fall back to the first one
        return od.get(0);
    }

    /**
     * Feeds the time text of every kept deal, in ticket order, to the shared parser so it can pick
     * one format. Every error is rethrown with a common prefix, and format errors also carry the
     * first sample.
     */
    private void recognizeDateFormat(TreeMap<Long, Elements> tickets) throws Exception {
        try {

            // collect open time of every ticket
            List<String> datetimes = new ArrayList<String>();
            Elements last = null;
            for (Map.Entry<Long, Elements> entry : tickets.entrySet()) {

                try {

                    last = entry.getValue();
                    datetimes.add(last.get(0).text());

                } catch (Exception e) {

                    throw new Exception("Incorrect trade definition!?\nLine: " + last.html(), e);
                }
            }

            // Reached when no row passed the filters in parseOrders, so a report without deals
            // fails here.
            if (datetimes.isEmpty()) {

                throw new Exception("No trades found.");

            } else {

                try {

                    fdtp.recognizeDateFormat(datetimes);

                } catch (Exception e) {

                    throw new Exception(e.getMessage() + "\nSample: " + datetimes.get(0), e);
                }
            }

        } catch (Exception e) {

            throw new Exception("Automatic detection of date format failed. Reason: " + e.getMessage(), e);
        }
    }

    /**
     * A deposit or withdrawal saved before any other closed order only sets initialDeposit and is
     * not added to the list. Later balance operations are added but are not registered as symbols.
     */
    private void saveOrder(SQOrder order, SQOrderList closedOrders) {
        // balance operation (7 = deposit, 8 = withdrawal)
        if (closedOrders.isEmpty() && (order.Type == 7 || order.Type == 8)) {
            initialDeposit = order.PL;
            return;
        }

        // symbol
        if (!symbols.contains(order.Symbol) && !order.Symbol.equals("Balance")) {
            symbols.add(order.Symbol);
        }

        closedOrders.add(order);
    }

    /**
     * Matching is by substring, checked in the order buy, sell, balance, and returns -1 when none
     * matches.
     */
    private byte parseType(String type) {

        if (type.toLowerCase().contains("buy")) {

            return 1;

        } else if (type.toLowerCase().contains("sell")) {

            return 2;

        } else if (type.toLowerCase().contains("balance")) {

            return 25;
        }

        return -1;
    }

    /**
     * Reads only when the report has exactly two tables: the first row of the first table whose
     * name cell contains "period" sets Timeframe. Rows that cannot be read are skipped, and any
     * other failure leaves the settings empty.
     */
    private SQSettings parseSettings(Document doc) {
        SQSettings s = new SQSettings();

        try {
            Elements tables = doc.select("table");

            if (tables.size() == 2) {
                Elements table = tables.get(0).select("tr");

                for (Element line : table) {
                    try {
                        Elements attributes = line.select("td");

                        String name = attributes.get(0).text();
                        String value = attributes.get(1).text();

                        if (name.toLowerCase().contains("period")) {

                            s.set("Timeframe", recognizeTimeframe(value));

                            break;
                        }

                    } catch (Exception e) {

                        // invalid entry
                    }
                }
            }
        } catch (Exception e) {

            // table wasn't found - use defaults
        }

        return s;
    }

    private int recognizeTimeframe(String frame) {

        // M15 is tested before M1 because "m15" also contains "m1". Anything unrecognised maps to
        // the "unknown" timeframe code.
        if (frame.toLowerCase().contains("m15")) {

            return SQConst.translateTFToInt("M15");

        } else if (frame.toLowerCase().contains("m1")) {

            return SQConst.translateTFToInt("M1");

        } else if (frame.toLowerCase().contains("m5")) {

            return SQConst.translateTFToInt("M5");

        } else if (frame.toLowerCase().contains("m30")) {

            return SQConst.translateTFToInt("M30");

        } else if (frame.toLowerCase().contains("h1")) {

            return SQConst.translateTFToInt("H1");

        } else if (frame.toLowerCase().contains("h4")) {

            return SQConst.translateTFToInt("H4");

        } else if (frame.toLowerCase().contains("daily")) {

            return SQConst.translateTFToInt("D1");
        }

        return SQConst.translateTFToInt("unknown");
    }
}
