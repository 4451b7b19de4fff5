/*
 * Registers an MT4 HTML account statement loader with the host's plug-in system for .htm and .html
 * files. load reads the whole file into a string and passes it to MT4StatementOrdersLoader. It
 * then builds the results group from the returned orders and from the symbols and initial deposit
 * held by that same order loader.
 */
package com.sysarex.plugin.Loader.impl.MT4Statement;

import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;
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
 * HTML Statement loader for MetaTrader4
 */
 
@Author(name = "Sample Author")
@Name(name = "MT4 Statement loader")
@Category(name = "Loaders")
@License(text = "Starter + Pro")
@ShortDesc(text="Loads MT4 account statements")
@LongDesc(text="Loads the closed trades of a MetaTrader 4 account statement, one result per symbol.")
@PageUrl(url="http://www.plugins.example/wiki/SomePlugin.htm")
@PluginImplementation
public class MT4StatementLoader extends EAALoaderClass {

	public String[] getFileExtensions() {
		return new String[] {"htm","html"};
	}

	public SQResultsGroup load(String filename, LoadCache loadCache) throws Exception {
		MT4StatementOrdersLoader orderLoader = new MT4StatementOrdersLoader();
		// The symbols and initialDeposit fields of orderLoader are read on the next line, only
		// after loadOrders has gone over the text.
		SQOrderList orders = orderLoader.loadOrders(SQUtils.fileToString(new File(filename), null), progressBar);
		return createResults(filename, "MT4Statement", orders, orderLoader.symbols, orderLoader.initialDeposit, null);
	}

	/**
	 * Position 2 is a higher number than the MT5 report loader's 1, and that loader claims the
	 * same htm and html extensions.
	 */
	public int getPreferredPosition() {
		return 2;
	}
}
