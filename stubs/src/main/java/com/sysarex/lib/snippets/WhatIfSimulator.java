// Host stand-in (not the real host application): what the host does with a what-if plug-in.
package com.sysarex.lib.snippets;

import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;

public class WhatIfSimulator {
	/** Filters a copy of the group's Portfolio orders (balance orders included): the recomputed group. */
	public static SQResultsGroup apply(SQResultsGroup group, WhatIf whatIf) throws Exception {
		SQOrderList orders = group.copyPortfolioOrders();
		whatIf.filter(orders);
		return group.withPortfolioOrders(orders);
	}
}
