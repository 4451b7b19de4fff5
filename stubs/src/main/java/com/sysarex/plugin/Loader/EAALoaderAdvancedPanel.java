// Host stand-in (not the real host application): the panel a loader shows for its advanced load settings.
package com.sysarex.plugin.Loader;

import javax.swing.JPanel;

public abstract class EAALoaderAdvancedPanel extends JPanel {
}
