// Host stand-in (not the real host application): the toolbar above the equity chart, where chart items put their controls.
package com.sysarex.plugin.Analyzer;

import javax.swing.JToolBar;

public class AnalyzerToolbarPanel extends JToolBar {
}
