package com.sysarex.extend.DatabankActions;

import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs a databank action on the event thread, as the window's menu does, and answers its dialogs as a
 * user would: finds the showing dialog and presses its buttons.
 */
public class Ui {

	/** Starts the action; it may wait in a modal dialog, so this returns at once. */
	static CompletableFuture<Void> start(DatabankAction action, Databank databank) {
		CompletableFuture<Void> done = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> {
			try {
				action.execute(databank);
				done.complete(null);
			} catch (Throwable t) {
				done.completeExceptionally(t);
			}
		});
		return done;
	}

	/** Waits until the action has finished. */
	static void finish(CompletableFuture<Void> running) throws Exception {
		running.get(20, TimeUnit.SECONDS);
	}

	/** The showing dialog with the title (waits for it). */
	public static JDialog dialog(String title) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog d && d.isShowing() && title.equals(d.getTitle())) return d;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No dialog '" + title + "' shown");
	}

	/** The message of the showing option dialog with the title. */
	static String message(String title) throws Exception {
		return find(dialog(title), JOptionPane.class, p -> true).getMessage().toString();
	}

	/** Presses the button with the text in the showing dialog with the title. */
	public static void press(String title, String button) throws Exception {
		press(dialog(title), button);
	}

	static void press(JDialog dialog, String button) throws Exception {
		AbstractButton b = find(dialog, AbstractButton.class, c -> button.equals(c.getText()));
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** Answers the showing save-file chooser: types the file and presses Save. */
	static void saveAs(File file) throws Exception {
		JDialog dialog = dialog("Save");
		JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
		SwingUtilities.invokeAndWait(() -> chooser.setSelectedFile(file));
		press(dialog, "Save");
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
			if (c instanceof Container inner) {
				T found = find(inner, type, test);
				if (found != null) return found;
			}
		}
		if (root instanceof Window) throw new AssertionError("No " + type.getSimpleName() + " in " + root);
		return null;
	}
}
