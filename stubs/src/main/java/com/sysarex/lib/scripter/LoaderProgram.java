// Host stand-in (not the real host application): the "Loader" program, loading files through the loader plug-ins.
package com.sysarex.lib.scripter;

import com.sysarex.lib.files.NewFileHandler;
import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.loader.LoadException;
import com.sysarex.lib.loader.LoaderProgress;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;
import com.sysarex.plugin.Loader.EAALoaderPlugin;
import com.sysarex.plugin.annotations.Name;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.xeoh.plugins.base.annotations.PluginImplementation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Methods: loadFile(path) = preloadFile + finishLoad; preloadFile(path); getAdvancedLoadSettings and
 * getSymbolsTable (the live objects of the last preload, for changes before finishLoad); finishLoad.
 */
class LoaderProgram extends Program {
	private static final Logger Log = LoggerFactory.getLogger("LoaderProgram");

	private static final LoaderProgress progress = new LoaderProgress() {
		public void printTask(String task) {
			Log.info(task);
		}

		public void setTotalLength(long total) {
		}

		public void increaseReadLength(long by) {
		}
	};

	private EAALoaderPlugin loader;
	private SQResultsGroup results;

	@Override
	public Object call(String methodName, Object argument) throws Exception {
		switch (methodName) {
			case "loadFile":
				preloadFile((String) argument);
				return finishLoad();
			case "preloadFile":
				preloadFile((String) argument);
				return results;
			case "getAdvancedLoadSettings":
				// null for the host's own files, which no loader plug-in reads
				return loader == null ? null : loader.getAdvancedLoadSettings();
			case "getSymbolsTable":
				return results.getSymbolsTable();
			case "finishLoad":
				return finishLoad();
			default:
				throw new IllegalArgumentException("Loader has no method " + methodName);
		}
	}

	/**
	 * Tries the loaders whose extensions hold the file's, by preferred position, until one gives results;
	 * when none does, the LoadException names each loader tried with its message.
	 * The advanced settings start from the deposit the loader found. The host's own files (.str, .sqa,
	 * .stp) are read back by the stand-in itself, as "SQ strategy loader".
	 */
	private void preloadFile(String path) throws Exception {
		// a failed preload leaves nothing of the previous file to finish
		loader = null;
		results = null;
		if (!new File(path).isFile()) throw new LoadException("File not found: " + path);
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		if (List.of("str", "sqa", "stp").contains(ext)) {
			// the host's own files, written by NewFileHandler
			results = NewFileHandler.getInstance().loadResultFromFile(path);
			results.set("StrategyName", SQUtils.stripExtension(new File(path).getName()));
			results.set("PluginLoaderName", "SQ strategy loader");
			loader = null;
			return;
		}
		List<EAALoaderPlugin> loaders = new ArrayList<>();
		for (EAALoaderPlugin p : Plugins.create(EAALoaderPlugin.class)) {
			if (p.getClass().isAnnotationPresent(PluginImplementation.class) && List.of(p.getFileExtensions()).contains(ext)) loaders.add(p);
		}
		loaders.sort(Comparator.comparingInt(EAALoaderPlugin::getPreferredPosition));
		LoadCache cache = new LoadCache();
		Exception last = null;
		List<String> failures = new ArrayList<>();
		for (EAALoaderPlugin p : loaders) {
			Name name = p.getClass().getAnnotation(Name.class);
			String loaderName = name != null ? name.name() : p.getClass().getSimpleName();
			try {
				p.init();
				p.setProgressBar(progress);
				SQResultsGroup r = p.load(path, cache);
				if (r == null || r.getResultKeysList().isEmpty()) {
					failures.add(loaderName + ": no results");
					continue;
				}
				r.set("PluginLoaderName", loaderName);
				p.getAdvancedLoadSettings().setInitialDeposit(r.getResult("Portfolio").getSettings().getDouble("InitialDeposit"));
				loader = p;
				results = r;
				return;
			} catch (Exception e) {
				Log.debug("Loader " + p.getClass().getSimpleName() + " failed", e);
				failures.add(loaderName + ": " + (e.getMessage() != null ? e.getMessage() : e.toString()));
				last = e;
			}
		}
		if (failures.isEmpty()) throw new LoadException("No loader reads ." + ext + " files: " + path);
		throw new LoadException(String.join("; ", failures), last);
	}

	private SQResultsGroup finishLoad() throws LoadException {
		return loader == null ? results : loader.finishLoad(results, loader.getAdvancedLoadSettings());
	}
}
