// Host stand-in (not the real host application): a toolbar combo box of items with a key, a label and an icon.
package com.sysarex.gui.components.controls;

import com.sysarex.plugin.Analyzer.AnalyzerToolbarPanel;
import com.sysarex.plugin.ChartItem.EquityChartItem;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

/** The items are the keys; they show as label and icon. The first item added is selected at start. */
public class SQToolbarComboBox extends JComboBox<String> {
	private final String label;
	private final HashMap<String, String> labels = new HashMap<>();
	private final HashMap<String, ImageIcon> icons = new HashMap<>();

	/** The owner is the chart item whose setting this is; the action command names the setting. */
	public SQToolbarComboBox(String actionCommand, String label, EquityChartItem owner) {
		this.label = label;
		setActionCommand(actionCommand);
		setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, labels.get(value), index, isSelected, cellHasFocus);
				setIcon(icons.get(value));
				return this;
			}
		});
	}

	public void add(String key, String label, ImageIcon icon) {
		add(key, label, icon, false);
	}

	/** selected: make this item the selected one. */
	public void add(String key, String label, ImageIcon icon, boolean selected) {
		labels.put(key, label);
		icons.put(key, icon);
		addItem(key);
		if (selected) setSelectedItem(key);
	}

	/** Puts the label and the combo box on the toolbar. */
	public void render(AnalyzerToolbarPanel toolbar) {
		toolbar.add(new JLabel(label + " "));
		toolbar.add(this);
	}

	/** The key of the selected item. */
	public String getSelected() {
		return (String) getSelectedItem();
	}
}
