// Host stand-in (not the real host application): what the host does with an equity-control plug-in.
package com.sysarex.lib.snippets.EquityControlSim;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.snippets.Trade;

import java.util.Comparator;

public class EquityControlSimulator {
	/**
	 * One Trade per Portfolio trade by open time, size 1, balanceOnOpen = InitialDeposit plus the P/L of
	 * every order (balance orders included) closed by then. After the plug-in sets the sizes, each trade's
	 * P/L and size are multiplied by its Trade's size, and a trade of size 0 is left out: the recomputed group.
	 */
	public static SQResultsGroup apply(SQResultsGroup group, EquityControl control) throws Exception {
		SQOrderList orders = group.copyPortfolioOrders();
		SQOrderList trades = orders.filterBySymbol("Portfolio", false);
		trades.sort(Comparator.comparingLong(o -> o.OpenTime));
		double balance = group.getResult("Portfolio").getSettings().getDouble("InitialDeposit");
		Trade[] simTrades = new Trade[trades.size()];
		int closed = 0;
		for (int i = 0; i < simTrades.length; i++) {
			// orders are by close time
			for (; closed < orders.size() && orders.get(closed).CloseTime <= trades.get(i).OpenTime; closed++) {
				balance += orders.get(closed).PL;
			}
			simTrades[i] = new Trade();
			simTrades[i].balanceOnOpen = balance;
		}

		control.computeNewTradeSizes(simTrades, control.computeBalanceControlLine(simTrades));

		for (int i = 0; i < simTrades.length; i++) {
			SQOrder o = trades.get(i);
			if (simTrades[i].size == 0) {
				orders.remove(o);
			} else {
				o.PL *= simTrades[i].size;
				o.Size *= simTrades[i].size;
			}
		}
		return group.withPortfolioOrders(orders);
	}
}
