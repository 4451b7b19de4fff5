// Host stand-in (not the real host application): the host's default advanced-settings panel of a load, left blank here.
package com.sysarex.plugin.Loader;

import com.sysarex.lib.results.SQResultsGroup;

public class EAADefaultAdvancedPanel extends EAALoaderAdvancedPanel {
	public EAADefaultAdvancedPanel(SQResultsGroup results) {
	}
}
