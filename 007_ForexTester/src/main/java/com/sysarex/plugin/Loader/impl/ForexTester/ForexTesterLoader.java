/*
 * Loader plugin for Forex Tester CSV exports. load reads the trades through
 * ForexTesterOrdersLoader. It then passes them to createResults under the format name
 * "ForexTester", together with the symbols and initial deposit that the orders loader gathered.
 * The annotations give the plugin framework its name, category and license.
 */
package com.sysarex.plugin.Loader.impl.ForexTester;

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
 * CSV loader for Forex Tester
 */
 
@Author(name = "Sample Author")
@Name(name = "Forex Tester loader")
@Category(name = "Loaders")
@License(text = "Starter + Pro")
@ShortDesc(text="Loads Forex Tester CSV exports")
@LongDesc(text="Loads the trades of a Forex Tester CSV export, one result per symbol.")
@PageUrl(url="http://www.plugins.example/wiki/SomePlugin.htm")
@PluginImplementation
public class ForexTesterLoader extends EAALoaderClass {

	/**
	 * Shares the csv extension with FxBlueLoader.
	 */
	public String[] getFileExtensions() {
		return new String[] {"csv"};
	}

	public SQResultsGroup load(String filename, LoadCache loadCache) throws Exception {
		ForexTesterOrdersLoader orderLoader = new ForexTesterOrdersLoader();
		// symbols and initialDeposit are set during loadOrders, so they are read only afterwards.
		SQOrderList orders = orderLoader.loadOrders(new File(filename), progressBar, loadCache);
		return createResults(filename, "ForexTester", orders, orderLoader.symbols, orderLoader.initialDeposit, null);
	}

	/**
	 * FxBlueLoader returns 0 here.
	 */
	public int getPreferredPosition() {
		return 1;
	}
}
