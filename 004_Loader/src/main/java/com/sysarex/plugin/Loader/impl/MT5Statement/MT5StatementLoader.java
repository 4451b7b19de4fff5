/*
 * Loads a MetaTrader 5 HTML statement into a results group with one result per traded symbol, plus
 * a combined "Portfolio" result when two or more symbols appear. load gets the parsed document
 * from getDoc, which tries UTF-16 and falls back to UTF-8, and shares it through the LoadCache.
 * Header key/value pairs from parseSettings are copied into every result, while
 * MT5StatementOrdersLoader supplies the orders, the symbol list and the initial deposit. Balance
 * orders are also stored on the group itself.
 */
package com.sysarex.plugin.Loader.impl.MT5Statement;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.loader.LoaderProgress;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.SQUtils;
import com.sysarex.plugin.Loader.EAALoaderClass;
import com.sysarex.plugin.annotations.Category;
import com.sysarex.plugin.annotations.License;
import com.sysarex.plugin.annotations.LongDesc;
import com.sysarex.plugin.annotations.Name;
import com.sysarex.plugin.annotations.PageUrl;
import com.sysarex.plugin.annotations.ShortDesc;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import net.xeoh.plugins.base.annotations.PluginImplementation;
import net.xeoh.plugins.base.annotations.meta.Author;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Scanner/Loader Plugin
 * HTML Statement loader for MetaTrader5
 */
 
@Author(name = "Sample Author")
@Name(name = "MT5 Statement loader")
@Category(name = "Loaders")
@License(text = "Starter + Pro")
@ShortDesc(text="Loads MT5 account statements")
@LongDesc(text="Long description text <br><br>new line...")
@PageUrl(url="http://www.plugins.example/wiki/SomePlugin.htm")
@PluginImplementation
public class MT5StatementLoader extends EAALoaderClass {
	public static final Logger Log = LoggerFactory.getLogger("MT5StatementLoader");
	
	// this loader reads HTML statement files
	public String[] getFileExtensions() {
		return new String[] {"htm","html"};
	}
	
	public SQResultsGroup load(String filename, LoadCache loadCache) throws Exception {
		File file = new File(filename);
		SQResultsGroup results = new SQResultsGroup();
        
        results.set("SourceType", "MT5Statement");
        results.set("StrategyName", SQUtils.stripExtension(file.getName()));

        // This reads the progressBar field declared in this class, the one setProgressBar below
        // fills.
        if (progressBar!=null) progressBar.printTask("Loading file.");

		Document htmlDocument = getDoc(file, loadCache);
		
		SQSettings initSettings = parseSettings(htmlDocument);
		
		MT5StatementOrdersLoader orderLoader = new MT5StatementOrdersLoader();
		
		SQOrderList orders = orderLoader.loadOrders(htmlDocument, progressBar);
		if (orders.isEmpty()) throw new Exception("No orders found!");
		
		ArrayList<String> symbols = orderLoader.symbols;
		
		// This appends to the list owned by orderLoader. Portfolio goes last, so minDateFrom and
		// maxDateTo already cover every symbol when its settings are written; with a single
		// symbol, that symbol's result stands alone.
		if (symbols.size()>1) {
			symbols.add("Portfolio");
		}
		
		SymbolsTable symbolsTable = new SymbolsTable();
		results.setSymbolsTable(symbolsTable);
		 
		results.setBalanceOrders(orders.getBalanceOrders());

		// -1 marks unset; the first real symbol in the loop always replaces both values.
		long minDateFrom = -1;
		long maxDateTo = -1;

		for(int i = 0; i < symbols.size(); i++) {
			String symbol = symbols.get(i);
			
			SQOrderList symOrders = orders.filterBySymbol(symbol, false);

            symbolsTable.addToSymbolInfo(symbol,
                    symbolsTable.recognizeSymbolInfo(symbol, symOrders, "MetaTrader5") );

            SQSettings newSettings = new SQSettings();
            newSettings.set("Symbol", symbol);
            newSettings.set("Timeframe", "unknown");
            // The header pairs are copied after Symbol and Timeframe, so a header key with either
            // exact name would replace them; DateFrom, DateTo and InitialDeposit are written
            // afterwards and so take precedence.
            newSettings.setAll(initSettings.getAll());

			// For example, EURUSD opening at 1000 and closing at 5000, and GBPUSD opening at 2000
			// and closing at 4000, give Portfolio a DateFrom of 1000 and a DateTo of 5000.
			if (symbol.equals("Portfolio")) {
                newSettings.set("DateFrom", new SQTime(minDateFrom));
                newSettings.set("DateTo", new SQTime(maxDateTo));
			}
			else {
                // Every listed symbol came from at least one loaded order. The orders run by ticket,
                // so DateTo is their latest close, not the last one's.
                long dateTo = symOrders.stream().mapToLong(o -> o.CloseTime).max().getAsLong();
                newSettings.set("DateFrom", new SQTime(symOrders.get(0).OpenTime));
				newSettings.set("DateTo", new SQTime(dateTo));

				if (minDateFrom == -1 || minDateFrom > symOrders.get(0).OpenTime) {
					minDateFrom = symOrders.get(0).OpenTime;
				}

				if (maxDateTo == -1 || maxDateTo < dateTo) {
					maxDateTo = dateTo;
				}
			}
            // This is the PL of the last deposit that came before the first trade, or 10000 when
            // no deposit precedes it.
            newSettings.set("InitialDeposit", orderLoader.initialDeposit);

			SQResult symbolResult = new SQResult();
			symbolResult.setSettings(newSettings);
			symbolResult.setOrders(symOrders);
			
			results.addResult(symbol, symbolResult);
		
		}
		
		return results;
	}

    private Document getDoc(File file, LoadCache loadCache) throws Exception {
        // Parse document since it is used for symbols, deposit, bars
        // caching it since its same for each final strategy
        Document htmlDocument = null;

        // Each encoding has its own cache key. A UTF-16 parse with no tables is cached too, so
        // later loads with the same cache find it and then go straight to the UTF-8 entry.
        if (loadCache!=null && loadCache.containsKey("html_document_utf16")) htmlDocument = (Document) loadCache.get("html_document_utf16");
        else {
            htmlDocument = Jsoup.parse(file, "UTF-16");
            if (loadCache!=null) loadCache.put("html_document_utf16", htmlDocument);
        }

        // document empty? maybe its UTF8 encoding
        if (htmlDocument.select("table").size() == 0) {
            if (loadCache!=null && loadCache.containsKey("html_document_utf8"))
                htmlDocument = (Document) loadCache.get("html_document_utf8");
            else {
                htmlDocument = Jsoup.parse(file, "UTF-8");
                if (loadCache!=null) loadCache.put("html_document_utf8", htmlDocument);
            }
        }

        return htmlDocument;
    }

    // Help method for conditions
    // <th>Symbol:</th><th>XCUUSD (Copper/US Dollar)&nbsp;&nbsp;</th> //<th style="width:12%">BALANCE:</th>
    private SQSettings parseSettings(Document document) {
        // Only rows of the first table with exactly two header cells count; the first cell's text
        // becomes the key and the second's the value. A document without any table ends in the
        // outer catch and yields empty settings.
        SQSettings settings = new SQSettings();
        try {
            // select all <table> elements from document, get first one
            Elements rows = document.select("table").get(0).select("tr");
            // Once a pair has been stored, a failure on a later row ends parsing and returns what
            // was collected; failures before the first pair are skipped.
            boolean started = false;
            for (Element row : rows) {
                Elements el = row.select("th");
                if (el.size()!=2) continue;

                try {
                    String skey = el.get(0).text();
                    String svalue = el.get(1).text();

                    settings.set(skey, svalue);
                    started=true;
                } catch (Exception e) {
                    if (started) return settings;
                }
            }
        }
        catch (Exception ex) {
        }
        return settings;
    }

	/**
	 * Change events, product name and menu handling give the same no-op or fixed answers as
	 * EAALoaderClass.
	 */
	public void changeEvent(String name, Object value) {		
	}

	public String registerForChangeEvents() {
		return null;
	}
	
	public String getProduct() {
		return "EAA";
	}
	
	public int getPreferredPosition() {
		return 0;
	}

	public void manageMenuToolbar(JMenuBar menuBar, JToolBar toolBar) {		
	}


    /**
     * This field shadows the progressBar of EAALoaderClass; setProgressBar writes this one, and
     * load reads this one.
     */
    private LoaderProgress progressBar = null;

    @Override
    public void setProgressBar(LoaderProgress progressBar) {
        this.progressBar = progressBar;
    }

}
