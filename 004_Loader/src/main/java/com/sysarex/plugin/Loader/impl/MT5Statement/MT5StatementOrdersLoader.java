package com.sysarex.plugin.Loader.impl.MT5Statement;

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

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses trade and balance rows from the first table of the statement into orders sorted by
 * ticket.
 */
public class MT5StatementOrdersLoader {
    public static final Logger Log = LoggerFactory.getLogger("MT5StatementOrdersLoader");

    private DateTimeParser fdtp = null;

    public ArrayList<String> symbols = new ArrayList<>();
    /**
     * Used when no deposit precedes the first trade.
     */
    public double initialDeposit = 10000;

    public boolean containsCommSwap = false;

    /**
     * Looked up by ticket in parseOrder to fill Comment and MagicNumber.
     */
    HashMap<Long, String> comments = new HashMap<>();
    HashMap<Long, Integer> mn = new HashMap<>();

    public MT5StatementOrdersLoader() {
        fdtp = new DateTimeParser();
    }

    public SQOrderList loadOrders(Document htmlDocument, LoaderProgress progressBar) throws Exception {
        comments.clear();

        if (progressBar!=null) progressBar.printTask("Sorting orders.");

        // TreeMap keeps elements sorted by order ticket automatically
        // so we don't need to sort orders later - "Map is sorted according to the natural ordering of its keys"
        TreeMap<Long, Elements> rawOrders = new TreeMap<>();

        Elements rows = htmlDocument.select("table").get(0).select("tr");

        if (progressBar!=null) progressBar.setTotalLength(rows.size());

        boolean started = false;

        // Parse all trades first into map of elements of each row
        // only rows at least 13 columns wide are trade lines
        // 2. column is order (ticket)
        for (Element row : rows) {
            Elements el = row.select("td");
            if (progressBar!=null) progressBar.increaseReadLength(1);
            // Only rows with 13 or more cells are trade or balance lines.
            if (el.size() < 13) continue;

            long ticket;
            try {
                ticket = Long.valueOf(el.get(1).text());
                started = true;
            } catch (Exception e) {
                // Rows before the first numeric ticket are headers and are skipped. The first
                // non-numeric ticket after that ends the scan.
                if (started) break; else continue;
            }
            // A repeated ticket replaces the earlier row.
            rawOrders.put(ticket, el);
        }
        // the orders are counted as well as the rows
        if (progressBar!=null) progressBar.setTotalLength(rows.size() + rawOrders.size());

        if (progressBar!=null) progressBar.printTask("Recognizing orders.");

        // recognize date format
        recognizeDateFormat(rawOrders);

        SQOrderList orders = new SQOrderList();
        int i = 1;

        for (Map.Entry<Long, Elements> entry : rawOrders.entrySet()) {
            Elements el = entry.getValue();
            if (progressBar!=null) progressBar.increaseReadLength(1);

            // recognize deposit/withdrawal orders
            SQOrder newOrder = parseOrder(el);

            if (newOrder == null) continue;

            // filter out all deposits before trade
            if (!orders.isEmpty() || newOrder.Type != 7) {
                newOrder.Order = i++;
                orders.add(newOrder);
            }
            else if (newOrder.Type == 7) {
                initialDeposit = newOrder.PL;
            }

            // and recognize total list of symbols
            if (!symbols.contains(newOrder.Symbol) && !newOrder.Symbol.equals("Balance")) symbols.add(newOrder.Symbol);
        }

        if (orders.isEmpty()) throw new Exception("No orders found!");

        return orders;
    }

    private void recognizeDateFormat(TreeMap<Long, Elements> rawOrders) throws Exception {
        try {
            // collect open times of all orders, then recognize the date mask
            List<String> data = new ArrayList<>();

            Elements last = null;

            for (Map.Entry<Long, Elements> entry : rawOrders.entrySet()) {
                try {
                    last = entry.getValue();
                    // The first cell is the open time.
                    data.add(last.get(0).text());
                } catch (Exception e) {
                    throw new Exception("Incorrect trade definition!?\nLine: "+last.html(), e);
                }
            }

            if (data.isEmpty()) {
                throw new Exception("No trades found.");
            }

            try {
                fdtp.recognizeDateFormat(data);
            } catch (Exception e) {
                throw new Exception(e.getMessage()+"\nSample: " + data.get(0), e);
            }
        } catch (Exception e) {
            throw new Exception("Automatic detection of date format failed. Reason: "+e.getMessage(), e);
        }

        // and we are done (fdtp is using the recognized date mask now)
    }

    private SQOrder parseOrder(Elements el) throws Exception {
        SQOrder order;
        try {

            order = new SQOrder();

            // remove Market Order Price
            // for balance operations, there is just one padding cell, so skip this
            if (el.size()>13) el.remove(4);

            // recognize deposit before trade
            String balanceIdentifier = el.get(3).text();
            // The type column decides; "balance" or "credit" in any case marks a balance
            // operation.
            if (balanceIdentifier.toLowerCase().contains("balance") || balanceIdentifier.toLowerCase().contains("credit")) {
                order.Ticket = Long.valueOf(el.get(1).text());
                order.Symbol = "Balance"; // set to "Balance" instead of default empty string since this is error-safe, report scanner will simply display correct values.
                order.OpenTime = fdtp.parse(el.get(0).text()).getMilis();
                // Balance operations open and close at the same moment.
                order.CloseTime = order.OpenTime;
                order.PL =  SQUtils.parseDoubleStr(el.get(12).text());

                // A positive amount is a deposit (7); zero or negative is a withdrawal (8).
                if (order.PL>0) {
                    order.OriginalType = 7;
                    order.Type = 7;
                } else {
                    order.OriginalType = 8;
                    order.Type = 8;
                }

                order.CloseType = 10;
            }
            else {
                order.Symbol = el.get(2).text().trim();

                // ticket
                order.Ticket = Long.valueOf(el.get(1).text());

                order.OpenTime = fdtp.parse(el.get(0).text()).getMilis();

                // type
                order.OriginalType = parseType(el.get(3).text());
                order.Type = parseType(el.get(3).text());

                // size/qty
                order.Size = SQUtils.parseOrderSize(el.get(4).text());

                // open price
                order.OpenPrice = Double.parseDouble(el.get(5).text());

                // close time
                order.CloseTime = fdtp.parse(el.get(8).text()).getMilis();

                // close price
                order.ClosePrice = Double.parseDouble(el.get(9).text());

                // pl
                order.PL =  SQUtils.parseDoubleStr(el.get(12).text());


                // open/close stoplimit times
                if (order.Type == 4 || order.Type == 6 ||
                        order.Type == 3 || order.Type == 5)
                    order.OpenStopLimitTime = order.OpenTime;


                // A PL of exactly 0 counts as type 2.
                if (order.PL > 0) order.CloseType = 3;
                else order.CloseType = 2;

                // Cells 10 and 11 are summed; any non-zero total sets containsCommSwap for the
                // whole load.
                order.CommSwap += SQUtils.parseDoubleStr(el.get(10).text());
                order.CommSwap += SQUtils.parseDoubleStr(el.get(11).text());
                if (order.CommSwap!=0) containsCommSwap = true;

                // Comment
                if (comments.containsKey(order.Ticket)) order.Comment = comments.get(order.Ticket);

                // Magic Number
                if (mn.containsKey(order.Ticket)) order.MagicNumber = mn.get(order.Ticket);
            }

        } catch (Exception e) {
            Log.error("Unable to parse order. Reason: " + e.getMessage()+"\nLine: "+el.html(), e);
            throw new Exception("Unable to parse order. Reason: " + e.getMessage()+"\nLine: "+el.html(), e);
        }

        return order;
    }

    /**
     * "buy" is tested before "sell", so text containing both gives 1. Unrecognized text gives 0.
     */
    private byte parseType(String type) {
        if (type.toLowerCase().contains("buy")) return 1;
        else if (type.toLowerCase().contains("sell")) return 2;
        else if (type.toLowerCase().contains("balance")) return 25;
        return 0;
    }


}
