package com.sysarex.extend.EquityControl;

import static com.sysarex.extend.WhatIf.WhatIfTest.netProfit;
import static com.sysarex.extend.WhatIf.WhatIfTest.with;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.extend.WhatIf.WhatIfTest;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.snippets.EquityControlSim.EquityControl;
import com.sysarex.lib.snippets.EquityControlSim.EquityControlSimulator;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The equity controls as the host simulates them, on WhatIfTest's statement. Its 10 trades by open time,
 * with the balance on open: 1002 +400 (10000), 1003 -200 (10400), 1004 +200 (10200), 1006 +500 (11400 after
 * a 1000 deposit), 1007 0 (11400), 1008 -400 (11900), 1010 -300 (11000 after a 500 withdrawal), 1011 +600
 * (10700), 1012 +100 (11300), 1013 -200 (11400). The defaults' periods are longer than the list: nothing changes.
 */
class EquityControlTest {
	static final List<Long> ALL = List.of(1002L, 1003L, 1004L, 1006L, 1007L, 1008L, 1010L, 1011L, 1012L, 1013L);

	static SQResultsGroup group;

	@BeforeAll
	static void load() throws Exception {
		group = WhatIfTest.load();
	}

	static SQResultsGroup after(EquityControl control, String... params) throws Exception {
		return EquityControlSimulator.apply(group, with(control, params));
	}

	/** The trades taken, by open time. */
	static List<Long> taken(EquityControl control, String... params) throws Exception {
		SQResultsGroup after = after(control, params);
		return after.getOrdersForResultKey("Portfolio").stream().sorted((a, b) -> Long.compare(a.OpenTime, b.OpenTime)).map(o -> o.Ticket).toList();
	}

	@Test
	void bbLow() throws Exception {
		assertEquals(ALL, taken(new BBLow()));
		// trade 1010: 11000 is below the band 11650 - 2 x 250 of 11400 and 11900
		assertEquals(List.of(1002L, 1003L, 1004L, 1006L, 1007L, 1008L, 1011L, 1012L, 1013L), taken(new BBLow(), "Period=2"));
		assertEquals(1000, netProfit(after(new BBLow(), "Period=2")), 1e-9);
	}

	@Test
	void ichimokuKijunSen() throws Exception {
		assertEquals(ALL, taken(new IchimokuKijunSen()));
		assertEquals(List.of(1002L, 1003L, 1004L, 1006L, 1007L, 1008L, 1012L, 1013L), taken(new IchimokuKijunSen(), "Period=2"));
	}

	@Test
	void movingAverage() throws Exception {
		assertEquals(ALL, taken(new MovingAverage()));
		SQResultsGroup after = after(new MovingAverage(), "Period=2");
		assertEquals(400, netProfit(after), 1e-9);
		assertEquals(8, after.getResult("Portfolio").getStats("All", "$", "All").getInt("NumberOfTrades"));
	}

	@Test
	void movingAverageAddContracts() throws Exception {
		assertEquals(700, netProfit(after(new MovingAverageAddContracts())), 1e-9);
		// 1010 and 1011 (below the average) doubled
		SQResultsGroup after = after(new MovingAverageAddContracts(), "Period=2");
		assertEquals(1000, netProfit(after), 1e-9);
		SQOrder o1011 = after.getOrdersForResultKey("Portfolio").stream().filter(o -> o.Ticket == 1011).findFirst().get();
		assertEquals(2, o1011.Size, 1e-9);
		assertEquals(1200, o1011.PL, 1e-9);
	}

	@Test
	void trailingProfit() throws Exception {
		assertEquals(ALL, taken(new TrailingProfit()));
		// the line climbs to 11400 - 500 at 1008 and stays; 1013 is on it, not below
		assertEquals(List.of(1002L, 1003L, 1004L, 1006L, 1007L, 1008L, 1013L), taken(new TrailingProfit(), "StartAtTrade=2", "Profit=500"));
	}
}
