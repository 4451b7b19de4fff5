// Host stand-in (not the real host application): what the host calls on a loader plug-in.
package com.sysarex.plugin.Loader;

import com.sysarex.lib.loader.AdvancedLoadSettings;
import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.loader.LoadException;
import com.sysarex.lib.loader.LoaderProgress;
import com.sysarex.lib.results.SQResultsGroup;

/** The host calls init, setProgressBar, load; the user changes getAdvancedLoadSettings(); then finishLoad. */
public interface EAALoaderPlugin {
	void init();

	void setProgressBar(LoaderProgress progressBar);

	/** Extensions (without the dot) of the files this loader reads. */
	String[] getFileExtensions();

	/** Loaders with a lower position are tried first. */
	int getPreferredPosition();

	SQResultsGroup load(String filename, LoadCache loadCache) throws Exception;

	AdvancedLoadSettings getAdvancedLoadSettings();

	SQResultsGroup finishLoad(SQResultsGroup results, AdvancedLoadSettings advSettings) throws LoadException;
}
