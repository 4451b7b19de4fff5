// Host stand-in (not the real host application): the base of the money-management plug-ins.
package com.sysarex.lib.snippets.MoneyManagementSim;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.ParametrizedSnippet;

/** The host calls init with the orders, then computeTradeSize for each trade. */
public abstract class MoneyManagementType extends ParametrizedSnippet {
	/** The help text (HTML) of the host's dialog; the example shows none. */
	public void setNote(String html) {
	}

	/** Decimals of a trade size: lots in hundredths. */
	public int getDecimals() {
		return 2;
	}

	public abstract void init(SQOrderList orders, SymbolsTable symbolsTable) throws Exception;

	/** The trade's new size in lots; tickSize and pointValue are those of its symbol. */
	public abstract double computeTradeSize(SQOrder order, double tickSize, double pointValue) throws Exception;
}
