/*
 * Registers the loader for Tradestation strategy performance reports saved as .xml. load wraps the
 * path in a File and lets TradestationXmlReportLoader parse it and build the results group, using
 * the inherited progress bar and the load cache.
 */
package com.sysarex.plugin.Loader.impl.Tradestation;

import com.sysarex.lib.loader.LoadCache;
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
 * XML report loader for Tradestation
 */
 
@Author(name = "Sample Author")
@Name(name = "Tradestation XML loader")
@Category(name = "Loaders")
@License(text = "Starter + Pro")
@ShortDesc(text="Loads Tradestation XML reports")
@LongDesc(text="Loads the trades of a Tradestation strategy performance report saved as XML.")
@PageUrl(url="http://www.plugins.example/wiki/SomePlugin.htm")
@PluginImplementation
public class TradestationLoader extends EAALoaderClass {

	public String[] getFileExtensions() {
		return new String[] {"xml"};
	}

	public SQResultsGroup load(String filename, LoadCache loadCache) throws Exception {
		return new TradestationXmlReportLoader().load(new File(filename), progressBar, loadCache);
	}

	/**
	 * Position 1 is the same value the MT5 report loader uses, but the two loaders claim different
	 * extensions.
	 */
	public int getPreferredPosition() {
		return 1;
	}
}
