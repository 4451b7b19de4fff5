// Host stand-in (not the real host application): told by MultiSavePanel where to save.
package com.sysarex.gui.panels;

import com.sysarex.lib.results.SQResultsGroup;

import java.util.ArrayList;

public interface MultiSaveListener {
	void directorySelected(String directory, String customName, ArrayList<SQResultsGroup> results);
}
