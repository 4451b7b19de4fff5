// Host stand-in (not the real host application): a dialog of the given size showing one panel.
package com.sysarex.core.gui.windows.common;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class JCommonDialog extends JDialog {

	public JCommonDialog(JComponent content, Frame owner, boolean modal, String title, int width, int height) {
		super(owner, title, modal);
		setContentPane(content);
		setSize(width, height);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
