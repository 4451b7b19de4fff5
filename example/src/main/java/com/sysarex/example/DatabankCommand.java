/*
 * Loads each file into one named databank, then builds a Swing window on the event thread, in
 * which a combo box switches the shown databank. Each switch swaps the table in the scroll pane
 * and rebuilds the shared Actions menu from the plug-in actions. Those actions are sorted once by
 * preferred position and filtered by what the shown databank allows. A global "SelectDatabank"
 * event also moves the combo box selection. Files that fail to load are reported and skipped.
 */
package com.sysarex.example;

import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.databank.DatabanksRegistry;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * databank [--databank NAME] FILE... : loads the files into the databank (default "Results") and shows the
 * databank window: a table of the databank columns with a check box per row, a choice of databank, and a
 * menu of the actions allowed for the shown databank ("Save:..." names go to a Save submenu).
 */
class DatabankCommand implements Command {
	static final String[] DATABANKS = {"Results", "Portfolios", "SimpleStrategies", "MMSimDatabank", "Retester"};

	private final JComboBox<String> databankChoice = new JComboBox<>(DATABANKS);
	private final JScrollPane tablePane = new JScrollPane();
	private final JMenu actionsMenu = new JMenu("Actions");
	private List<DatabankAction> actions;

	public String usage() {
		return "[--databank NAME] FILE...";
	}

	public void run(String[] args) throws Exception {
		// For example, {"--databank", "Portfolios", "a.sqx"} gives first 2 and name "Portfolios",
		// while a lone "--databank" is treated as a file name.
		int first = args.length > 1 && args[0].equals("--databank") ? 2 : 0;
		String name = first == 2 ? args[1] : "Results";
		for (String file : Arrays.copyOfRange(args, first, args.length)) {
			try {
				// A failing file only prints its message, and the files after it still load.
				DatabanksRegistry.get(name).add((SQResultsGroup) Program.get("Loader").call("loadFile", file));
			} catch (Exception e) {
				System.err.println(file + ": " + e.getMessage());
			}
		}
		actions = Plugins.create(DatabankAction.class);
		// Sorting once here fixes the order in which every rebuild of the Actions menu adds its
		// items.
		actions.sort(Comparator.comparingInt(DatabankAction::getPreferredPosition));
		// Runs the window set-up on the Swing event thread and waits until it is done;
		// EXIT_ON_CLOSE ends the process when the frame is closed.
		SwingUtilities.invokeAndWait(() -> show(name));
	}

	private void show(String databankName) {
		JFrame frame = new JFrame("Databank");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(actionsMenu);
		frame.setJMenuBar(menuBar);
		frame.add(databankChoice, BorderLayout.NORTH);
		frame.add(tablePane);
		databankChoice.addActionListener(e -> showDatabank((String) databankChoice.getSelectedItem()));
		SQGlobalEvents.getInstance().addListener((event, value) -> {
			// Events may arrive on any thread, so the selection change is posted to the event
			// thread.
			if (event.equals("SelectDatabank")) SwingUtilities.invokeLater(() -> databankChoice.setSelectedItem(value));
		});
		databankChoice.setSelectedItem(databankName);
		// showDatabank is also called directly, because a name missing from DATABANKS cannot be
		// selected in the uneditable combo box.
		showDatabank(databankName);
		frame.setSize(1200, 500);
		frame.setVisible(true);
	}

	private void showDatabank(String databankName) {
		tablePane.setViewportView(DatabanksRegistry.get(databankName).getDatabankTable());
		// The menu is cleared first, so the items from the previous databank do not pile up.
		actionsMenu.removeAll();
		for (DatabankAction action : actions) {
			if (!action.isAllowedFor(databankName)) continue;
			// Colons in a name make nested submenus: "Save:As CSV" goes into a Save submenu as "As
			// CSV", and a name without a colon goes straight into Actions.
			String[] path = action.getName().split(":");
			JMenu menu = actionsMenu;
			for (int i = 0; i < path.length - 1; i++) menu = submenu(menu, path[i]);
			JMenuItem item = new JMenuItem(path[path.length - 1]);
			item.addActionListener(e -> {
				// The lambda uses the databank name that was shown when this menu was built.
				action.execute(DatabanksRegistry.get(databankName));
				// the action may have changed values of the shown groups
				tablePane.repaint();
			});
			menu.add(item);
		}
	}

	/**
	 * An existing submenu with the same label is reused, so actions sharing a prefix land
	 * together; only JMenu children are matched, so a plain item with the same text is passed
	 * over.
	 */
	private static JMenu submenu(JMenu parent, String name) {
		for (Component c : parent.getMenuComponents()) {
			if (c instanceof JMenu m && m.getText().equals(name)) return m;
		}
		JMenu menu = new JMenu(name);
		parent.add(menu);
		return menu;
	}
}
