/*
 * Loader plugin for cTrader history exported as an XML spreadsheet. load reads the positions
 * through CTradeXmlOrdersLoader. It then passes them to createResults under the format name
 * "CTrade", together with the symbols and initial deposit that the orders loader collected while
 * reading. The annotations give the plugin framework its name, category and license.
 */
package com.sysarex.plugin.Loader.impl.CTrade;

import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.plugin.Loader.EAALoaderClass;
import com.sysarex.plugin.annotations.Category;
import com.sysarex.plugin.annotations.License;
import com.sysarex.plugin.annotations.LongDesc;
import com.sysarex.plugin.annotations.Name;
import com.sysarex.plugin.annotations.PageUrl;
import com.sysarex.plugin.annotations.ShortDesc;

import java.io.File;

import net.xeoh.plugins.base.annotations.PluginImplementation;
import net.xeoh.plugins.base.annotations.meta.Author;

/*
 * Scanner/Loader Plugin
 * XML spreadsheet history loader for cTrader
 */
 
@Author(name = "Sample Author")
@Name(name = "CTrade XML loader")
@Category(name = "Loaders")
@License(text = "Starter + Pro")
@ShortDesc(text="Loads cTrader history XML spreadsheets")
@LongDesc(text="Loads the positions of a cTrader history exported as an XML spreadsheet, one result per symbol.")
@PageUrl(url="http://www.plugins.example/wiki/SomePlugin.htm")
@PluginImplementation
public class CTradeXmlLoader extends EAALoaderClass {

	public String[] getFileExtensions() {
		// Offered only for .xml files.
		return new String[] {"xml"};
	}

	public SQResultsGroup load(String filename, LoadCache loadCache) throws Exception {
		CTradeXmlOrdersLoader orderLoader = new CTradeXmlOrdersLoader();
		// symbols and initialDeposit are filled by loadOrders, so they are read only after it
		// returns.
		SQOrderList orders = orderLoader.loadOrders(new File(filename), progressBar, loadCache);
		return createResults(filename, "CTrade", orders, orderLoader.symbols, orderLoader.initialDeposit, null);
	}

	/**
	 * CTradeWebLoader returns 3 here.
	 */
	public int getPreferredPosition() {
		return 0;
	}
}
