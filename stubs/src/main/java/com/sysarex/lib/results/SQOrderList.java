// Host stand-in (not the real host application): a list of orders.
package com.sysarex.lib.results;

import java.util.ArrayList;

public class SQOrderList extends ArrayList<SQOrder> {

	/** The trades of the symbol ("Portfolio" = the trades of every symbol), plus the balance orders when asked. */
	public SQOrderList filterBySymbol(String symbol, boolean includeBalanceOrders) {
		SQOrderList list = new SQOrderList();
		for (SQOrder o : this) {
			if (o.isBalanceOrder() ? includeBalanceOrders : symbol.equals("Portfolio") || symbol.equals(o.Symbol)) list.add(o);
		}
		return list;
	}

	/** Trades matching every given part; a null symbol or comment and a magic number 0 match anything. */
	public SQOrderList filterBySymbolCommentMN(String symbol, String comment, int magicNumber) {
		SQOrderList list = new SQOrderList();
		for (SQOrder o : this) {
			if (o.isBalanceOrder()) continue;
			if (symbol != null && !symbol.equals(o.Symbol)) continue;
			if (comment != null && !comment.equals(o.Comment)) continue;
			if (magicNumber != 0 && magicNumber != o.MagicNumber) continue;
			list.add(o);
		}
		return list;
	}

	/** A new list of the same orders. */
	@Override
	public SQOrderList clone() {
		return (SQOrderList) super.clone();
	}

	public SQOrderList getBalanceOrders() {
		SQOrderList list = new SQOrderList();
		for (SQOrder o : this) {
			if (o.isBalanceOrder()) list.add(o);
		}
		return list;
	}
}
