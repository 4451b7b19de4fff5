// Host stand-in (not the real host application): the limits of the free version, which this stand-in always is.
package com.sysarex.core.programLimitation;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.results.SQOrderList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ProgramLimitation {
	public static final int MAX_ORDERS = 200;

	/** The first 30% of the orders (rounded up), at most 200; a list of the same size when nothing is cut. */
	public static SQOrderList getMax30PctOfTotalOrders(SQOrderList orders) {
		int count = Math.min(MAX_ORDERS, (orders.size() * 3 + 9) / 10);
		SQOrderList list = new SQOrderList();
		list.addAll(orders.subList(0, count));
		return list;
	}

	public static void displayLimitationDialog(String htmlMessage) {
		JOptionPane.showMessageDialog(MainApp.getFrame(), new JLabel("<html>" + htmlMessage + "</html>"), "Free version", JOptionPane.INFORMATION_MESSAGE);
	}
}
