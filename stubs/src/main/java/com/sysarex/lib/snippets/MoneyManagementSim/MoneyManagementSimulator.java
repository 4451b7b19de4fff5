// Host stand-in (not the real host application): what the host does with a money-management plug-in.
package com.sysarex.lib.snippets.MoneyManagementSim;

import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

public class MoneyManagementSimulator {
	/**
	 * Sizes each trade of a copy of the Portfolio orders with the plug-in, after its init; the P/L is
	 * scaled by new size / old size (0 for an old size of 0): the recomputed group.
	 */
	public static SQResultsGroup apply(SQResultsGroup group, MoneyManagementType mm) throws Exception {
		SQOrderList orders = group.copyPortfolioOrders();
		mm.init(orders, group.getSymbolsTable());
		for (SQOrder o : orders) {
			if (o.isBalanceOrder()) continue;
			SymbolInfo info = group.getSymbolsTable().getSymbolInfoFor(o.Symbol);
			double size = mm.computeTradeSize(o, info.tickSize, info.pointValue);
			o.PL *= SQUtils.safeDivide(size, o.Size);
			o.Size = size;
		}
		return group.withPortfolioOrders(orders);
	}
}
