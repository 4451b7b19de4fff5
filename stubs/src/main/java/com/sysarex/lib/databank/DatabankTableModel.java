// Host stand-in (not the real host application): the databank window's table, a row per result group.
package com.sysarex.lib.databank;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQResultsGroup;

import java.awt.Color;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Column 0 is the selection check box, then one column per DatabankColumn plug-in, shown for
 * direction All, sample All and the "ResultsPlType" P/L type; a value that can't be computed shows "N/A".
 */
public class DatabankTableModel extends AbstractTableModel {
	private final Databank databank;
	private final List<DatabankColumn> columns;

	public DatabankTableModel(Databank databank) throws Exception {
		this.databank = databank;
		this.columns = Plugins.create(DatabankColumn.class);
	}

	public int getRowCount() {
		return databank.getResults().size();
	}

	public int getColumnCount() {
		return columns.size() + 1;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? "" : columns.get(column - 1).getName();
	}

	/** The width the column asks for. */
	public int getWidth(int column) {
		return column == 0 ? 25 : columns.get(column - 1).getWidth();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0 || columns.get(column - 1).isEditable();
	}

	public Object getValueAt(int row, int column) {
		SQResultsGroup group = databank.getResults().get(row);
		if (column == 0) return databank.isSelected(group);
		try {
			return columns.get(column - 1).displayString(group, databank.getName(), "All", "All", plType());
		} catch (Exception e) {
			return "N/A";
		}
	}

	/** The colour the column gives the row's value; null for the table's own. */
	public Color getColor(int row, int column) {
		try {
			return column == 0 ? null : columns.get(column - 1).getColorByValue(databank.getResults().get(row), databank.getName(), "All", "All", plType());
		} catch (Exception e) {
			return null;
		}
	}

	/** The column's export string of the row's group. */
	public String exportString(int row, int column) {
		try {
			return columns.get(column - 1).exportString(databank.getResults().get(row), databank.getName(), "All", "All", plType());
		} catch (Exception e) {
			return "N/A";
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		SQResultsGroup group = databank.getResults().get(row);
		if (column == 0) databank.setSelected(group, (Boolean) value);
		else columns.get(column - 1).setValue(group, value, "All", databank.getName());
		fireTableRowsUpdated(row, row);
	}

	private static String plType() {
		return (String) MainApp.getValue("ResultsPlType", "$");
	}
}
