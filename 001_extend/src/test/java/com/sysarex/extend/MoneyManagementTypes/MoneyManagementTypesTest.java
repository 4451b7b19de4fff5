package com.sysarex.extend.MoneyManagementTypes;

import static com.sysarex.extend.WhatIf.WhatIfTest.netProfit;
import static com.sysarex.extend.WhatIf.WhatIfTest.with;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.extend.WhatIf.WhatIfTest;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.snippets.MoneyManagementSim.MoneyManagementSimulator;
import com.sysarex.lib.snippets.MoneyManagementSim.MoneyManagementType;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The money managements as the host applies them, on WhatIfTest's statement: 10 EURUSD and GBPUSD trades
 * of 0.5 to 2 lots making 70 pips in all (tick size 0.0001, point value 100000: 10 per pip and lot).
 */
class MoneyManagementTypesTest {

	/** Ticket -> order after the money management. */
	static Map<Long, SQOrder> resized(SQResultsGroup group, MoneyManagementType mm, String... params) throws Exception {
		SQResultsGroup after = MoneyManagementSimulator.apply(group, with(mm, params));
		Map<Long, SQOrder> orders = new HashMap<>();
		for (SQOrder o : after.getOrdersForResultKey("Portfolio")) orders.put(o.Ticket, o);
		assertEquals(netProfit(after), orders.values().stream().mapToDouble(o -> o.PL).sum(), 1e-6);
		return orders;
	}

	@Test
	void fixedAmount() throws Exception {
		SQResultsGroup group = WhatIfTest.load();
		Map<Long, SQOrder> orders = resized(group, new FixedAmount());
		// 1002: 400 on 0.5 lot
		assertEquals(1, orders.get(1002L).Size);
		assertEquals(800, orders.get(1002L).PL, 1e-9);
		assertEquals(700, orders.values().stream().mapToDouble(o -> o.PL).sum(), 1e-9);
		assertEquals(70, resized(group, new FixedAmount(), "Lots=0.1").values().stream().mapToDouble(o -> o.PL).sum(), 1e-9);
	}

	@Test
	void riskFixedAmountWithAndWithoutStops() throws Exception {
		SQResultsGroup group = WhatIfTest.load();
		// no stop on the orders: the StopLoss parameter's 100 pips risk 1000 a lot, so 500 buys 0.5 lot
		Map<Long, SQOrder> orders = resized(group, new RiskFixedAmount());
		assertEquals(0.5, orders.get(1008L).Size);
		assertEquals(350, orders.values().stream().mapToDouble(o -> o.PL).sum(), 1e-9);
		// a risk too small for 0.01 lot falls back to Lots
		assertEquals(1, resized(group, new RiskFixedAmount(), "RiskInMoney=4").get(1008L).Size);
		// and so does a StopLoss of 0, which sets no risk per lot
		assertEquals(1, resized(group, new RiskFixedAmount(), "StopLoss=0").get(1008L).Size);

		for (SQOrder o : group.getOrdersForResultKey("Portfolio")) {
			if (o.Ticket == 1002) o.StopLoss = 1.05812; // 20 pips: 2.5 lots
			if (o.Ticket == 1011) o.StopLoss = 1.07962; // 5 pips: 10 lots, capped at MaxLots 5
		}
		orders = resized(group, new RiskFixedAmount());
		assertEquals(2.5, orders.get(1002L).Size);
		assertEquals(2000, orders.get(1002L).PL, 1e-9);
		assertEquals(5, orders.get(1011L).Size);
		assertEquals(0.5, orders.get(1008L).Size);
	}
}
