// Host stand-in (not the real host application): asks for the folder and a custom name to save several results.
package com.sysarex.gui.panels;

import com.sysarex.lib.files.RecentFilesAndPaths;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts in the folder remembered under the key. Save remembers the folder, closes the window and
 * calls the listener back; Cancel only closes the window.
 */
public class MultiSavePanel extends JPanel {
	private final JTextField directory = new JTextField();
	private final JTextField customName = new JTextField();

	public MultiSavePanel(ArrayList<SQResultsGroup> results, String recentPathKey, MultiSaveListener listener) {
		super(new BorderLayout());
		directory.setText(RecentFilesAndPaths.getPath(recentPathKey));

		JButton browse = new JButton("...");
		browse.addActionListener(e -> {
			JFileChooser fc = new JFileChooser(directory.getText());
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) directory.setText(fc.getSelectedFile().getAbsolutePath());
		});
		JPanel dirRow = new JPanel(new BorderLayout());
		dirRow.add(directory);
		dirRow.add(browse, BorderLayout.EAST);

		JPanel fields = new JPanel(new GridLayout(2, 2));
		fields.add(new JLabel(L.t("Directory") + " (" + results.size() + " " + L.t("files") + ")"));
		fields.add(dirRow);
		fields.add(new JLabel(L.t("Custom name")));
		fields.add(customName);
		add(fields, BorderLayout.NORTH);

		JButton save = new JButton(L.t("Save"));
		save.addActionListener(e -> {
			String dir = new File(directory.getText()).getAbsolutePath();
			RecentFilesAndPaths.savePath(recentPathKey, dir);
			SwingUtilities.getWindowAncestor(this).dispose();
			listener.directorySelected(dir, customName.getText(), results);
		});
		JButton cancel = new JButton(L.t("Cancel"));
		cancel.addActionListener(e -> SwingUtilities.getWindowAncestor(this).dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(save);
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
	}
}
