/*
 * Registers the loader for .sqx strategy files, which it opens as JAR archives. load reads the
 * orders and the saved settings from the same open archive. It builds the results group from the
 * settings' InitialDeposit and the settings themselves. It then replaces the symbol info of each
 * loaded symbol with the entry in the settings' Resources table, where one exists. The archive is
 * closed on return and on any exception.
 */
package com.sysarex.plugin.Loader.impl.SQXStrategy;

import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.plugin.Loader.EAALoaderClass;
import com.sysarex.plugin.annotations.Category;
import com.sysarex.plugin.annotations.License;
import com.sysarex.plugin.annotations.LongDesc;
import com.sysarex.plugin.annotations.Name;
import com.sysarex.plugin.annotations.PageUrl;
import com.sysarex.plugin.annotations.ShortDesc;

import java.util.jar.JarFile;

import net.xeoh.plugins.base.annotations.PluginImplementation;
import net.xeoh.plugins.base.annotations.meta.Author;

/*
 * Scanner/Loader Plugin
 * Strategy file loader for SQX strategies
 */
 
@Author(name = "Sample Author")
@Name(name = "SQX strategy loader")
@Category(name = "Loaders")
@License(text = "Starter + Pro")
@ShortDesc(text="Loads the backtest saved in SQX strategy files")
@LongDesc(text="Loads the orders and the settings of the backtest saved in an SQX strategy file, one result per symbol.")
@PageUrl(url="http://www.plugins.example/wiki/SomePlugin.htm")
@PluginImplementation
public class SQXStrategyLoader extends EAALoaderClass {

	public String[] getFileExtensions() {
		return new String[] {"sqx"};
	}

	public SQResultsGroup load(String filename, LoadCache loadCache) throws Exception {
		// The jar stays open for both readers and is closed only after the results group has been
		// built.
		try (JarFile jar = new JarFile(filename)) {
			SQXOrdersLoader orderLoader = new SQXOrdersLoader();
			SQOrderList orders = orderLoader.loadOrders(jar, progressBar, loadCache, false);
			SQSettings settings = new SQXSettingsLoader().parseSettings(jar);
			// The deposit comes from the file's saved settings and is not derived from the orders.
			SQResultsGroup results = createResults(filename, "SQXStrategy", orders, orderLoader.getSymbols(), settings.getDouble("InitialDeposit"), settings);
			// the file's own symbol infos replace the guessed ones
			SymbolsTable resources = (SymbolsTable) settings.get("Resources");
			for (String symbol : orderLoader.getSymbols()) {
				// When the Resources table is missing, or has no entry for the symbol, the guessed
				// info is kept. For example, a Resources tick size of 0.0001 makes a 1.3 to 1.304
				// trade count 40 pips, where the guessed 0.01 would give far fewer.
				SymbolInfo info = resources == null ? null : resources.getSymbolInfoFor(symbol);
				if (info != null) results.getSymbolsTable().addToSymbolInfo(symbol, info);
			}
			return results;
		}
	}

	/**
	 * Position 0 is the lowest of the positions these loaders return.
	 */
	public int getPreferredPosition() {
		return 0;
	}
}
