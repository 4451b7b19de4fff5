/*
 * Registers the MetaTrader 5 strategy tester report loader for .htm and .html files. load hands
 * all parsing and result building to MT5Report, passing on the inherited progress bar and the load
 * cache.
 */
package com.sysarex.plugin.Loader.impl.MT5Report;

import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.plugin.Loader.EAALoaderClass;
import com.sysarex.plugin.annotations.Category;
import com.sysarex.plugin.annotations.License;
import com.sysarex.plugin.annotations.LongDesc;
import com.sysarex.plugin.annotations.Name;
import com.sysarex.plugin.annotations.PageUrl;
import com.sysarex.plugin.annotations.ShortDesc;

import net.xeoh.plugins.base.annotations.PluginImplementation;
import net.xeoh.plugins.base.annotations.meta.Author;

/*
 * Scanner/Loader Plugin
 * HTML Strategy Tester report loader for MetaTrader5
 */
 
@Author(name = "Sample Author")
@Name(name = "MT5 Report loader")
@Category(name = "Loaders")
@License(text = "Starter + Pro")
@ShortDesc(text="Loads MT5 strategy tester reports")
@LongDesc(text="Loads the deals of a MetaTrader 5 strategy tester report, one result per symbol.")
@PageUrl(url="http://www.plugins.example/wiki/SomePlugin.htm")
@PluginImplementation
public class MT5ReportLoader extends EAALoaderClass {

	public String[] getFileExtensions() {
		return new String[] {"htm","html"};
	}

	public SQResultsGroup load(String filename, LoadCache loadCache) throws Exception {
		return new MT5Report().load(filename, progressBar, loadCache);
	}

	/**
	 * Position 1 is below the MT4 statement loader's 2, which claims the same extensions.
	 */
	public int getPreferredPosition() {
		return 1;
	}
}
