// Host stand-in (not the real host application): a named list of result groups, as one databank table shows them.
package com.sysarex.lib.databank;

import com.sysarex.lib.results.SQResultsGroup;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

/** The rows are the groups in the order added; the selected ones are those whose check box is on. */
public class Databank {

	private final String name;
	private final ArrayList<SQResultsGroup> results = new ArrayList<>();
	private final Set<SQResultsGroup> selected = Collections.newSetFromMap(new IdentityHashMap<>());
	private DatabankTableModel model;
	private JTable table;

	public Databank(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void add(SQResultsGroup result) {
		results.add(result);
		changed();
	}

	/** False when the group is not in the databank. */
	public boolean delete(SQResultsGroup result) {
		selected.remove(result);
		boolean deleted = results.remove(result);
		changed();
		return deleted;
	}

	/** Removes every group, selected or not. */
	public void deleteAll() {
		results.clear();
		selected.clear();
		changed();
	}

	/** The live list of groups, by row. */
	public ArrayList<SQResultsGroup> getResults() {
		return results;
	}

	/** The selected groups themselves (not copies), by row. */
	public ArrayList<SQResultsGroup> getSelectedResults() {
		ArrayList<SQResultsGroup> list = new ArrayList<>();
		for (SQResultsGroup r : results) {
			if (selected.contains(r)) list.add(r);
		}
		return list;
	}

	public int getNumberOfSelectedResults() {
		return getSelectedResults().size();
	}

	public void setSelected(SQResultsGroup result, boolean isSelected) {
		if (isSelected) selected.add(result);
		else selected.remove(result);
		changed();
	}

	public boolean isSelected(SQResultsGroup result) {
		return selected.contains(result);
	}

	/** True when no group other than exceptThis has the strategy name. */
	public boolean isStrategyNameUnique(String name, SQResultsGroup exceptThis) {
		for (SQResultsGroup r : results) {
			if (r != exceptThis && name.equals(r.getString("StrategyName"))) return false;
		}
		return true;
	}

	/** The table of the databank window (made on first use); its model is a DatabankTableModel. */
	public synchronized JTable getDatabankTable() {
		if (table == null) {
			try {
				model = new DatabankTableModel(this);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot create the databank columns", e);
			}
			table = new JTable(model);
			// each value in the colour its column gives it
			table.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {
				@Override
				public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
					Color color = model.getColor(row, t.convertColumnIndexToModel(column));
					setForeground(color != null ? color : isSelected ? t.getSelectionForeground() : t.getForeground());
					return this;
				}
			});
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			for (int c = 0; c < model.getColumnCount(); c++) table.getColumnModel().getColumn(c).setPreferredWidth(model.getWidth(c));
		}
		return table;
	}

	private void changed() {
		if (model == null) return;
		if (SwingUtilities.isEventDispatchThread()) model.fireTableDataChanged();
		else SwingUtilities.invokeLater(model::fireTableDataChanged);
	}
}
