package com.sysarex.extend.WhatIf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.extend.Fixtures;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.snippets.ParametrizedSnippet;
import com.sysarex.lib.snippets.WhatIf;
import com.sysarex.lib.snippets.WhatIfSimulator;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The what-ifs as the host runs them, on a loaded statement (10000 deposit). By close time: 1002 EURUSD buy
 * +400 (0.5 lot, 80 pips), 1003 sell -200 (0.5, -40), 1004 GBPUSD buy +200 (2 lots, 10), deposit 1005 +1000,
 * 1007 EURUSD buy 0 (opened during 1006), 1006 GBPUSD sell +500 (50), 1008 EURUSD sell -400 (2 lots, -20),
 * withdrawal 1009 -500; in February 1010 GBPUSD buy -300 (0.5, -60), 1011 EURUSD buy +600 (60), 1012
 * GBPUSD sell +100 (10), 1013 EURUSD buy -200 (-20). Net profit 700.
 */
public class WhatIfTest {
	static final List<Long> ALL = List.of(1002L, 1003L, 1004L, 1005L, 1007L, 1006L, 1008L, 1009L, 1010L, 1011L, 1012L, 1013L);

	static SQResultsGroup group;

	/** The shared fixture, loaded through the Loader program. */
	public static SQResultsGroup load() throws Exception {
		return Fixtures.load("/snippets_statement.htm");
	}

	@BeforeAll
	static void loadFixture() throws Exception {
		group = load();
	}

	/** Sets the Key=Value parameters as the example does. */
	public static <T extends ParametrizedSnippet> T with(T plugin, String... params) {
		for (String p : params) plugin.setParameterValue(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		return plugin;
	}

	static SQResultsGroup after(WhatIf whatIf, String... params) throws Exception {
		return WhatIfSimulator.apply(group, with(whatIf, params));
	}

	/** The tickets of the orders the what-if leaves, balance orders included, by close time. */
	static List<Long> kept(WhatIf whatIf, String... params) throws Exception {
		return after(whatIf, params).copyPortfolioOrders().stream().map(o -> o.Ticket).toList();
	}

	static List<Long> allBut(Long... removed) {
		return ALL.stream().filter(t -> !List.of(removed).contains(t)).toList();
	}

	public static double netProfit(SQResultsGroup g) {
		return g.getResult("Portfolio").getStats("All", "$", "All").getDouble("NetProfit");
	}

	@Test
	void byDirection() throws Exception {
		assertEquals(List.of(1002L, 1004L, 1007L, 1010L, 1011L, 1013L), kept(new ByDirection()));
		assertEquals(List.of(1003L, 1006L, 1008L, 1012L), kept(new ByDirection(), "Direction=Short"));
	}

	@Test
	void byPeriod() throws Exception {
		// the default month up to today holds none of the 2023 orders
		assertEquals(List.of(), kept(new ByPeriod()));
		// 1013 closes on the day after DateTo
		assertEquals(List.of(1010L, 1011L, 1012L), kept(new ByPeriod(), "DateFrom=01.02.2023", "DateTo=13.02.2023"));
	}

	@Test
	void excludeTradesWithBiggestPlSkipsTheDeposit() throws Exception {
		assertEquals(allBut(1011L, 1006L), kept(new ExcludeTradesWithBiggestPl()));
		assertEquals(allBut(1002L, 1011L), kept(new ExcludeTradesWithBiggestPl(), "ProfitType=pips"));
	}

	@Test
	void excludeTradesWithLowestPlSkipsTheWithdrawal() throws Exception {
		assertEquals(allBut(1008L, 1010L), kept(new ExcludeTradesWithLowestPl()));
		assertEquals(allBut(1010L, 1003L), kept(new ExcludeTradesWithLowestPl(), "ProfitType=pips"));
	}

	@Test
	void removals() throws Exception {
		assertEquals(allBut(1006L), kept(new ExludeOverlappingTrades()));
		assertEquals(allBut(1005L, 1009L), kept(new RemoveBalanceTransactions()));
		assertEquals(allBut(1005L, 1009L), kept(new RemovePendingTrades()));
		assertEquals(allBut(1007L), kept(new RemoveZeroTrades()));
		assertEquals(List.of(1002L, 1004L, 1007L, 1008L, 1010L, 1012L), kept(new TakeEverySecondTrade()));
	}

	@Test
	void useDifferentInitialBalance() throws Exception {
		assertEquals(1400, netProfit(after(new UseDifferentInitialBalance())), 1e-9);
		SQResultsGroup half = after(new UseDifferentInitialBalance(), "New initial balance=5000");
		assertEquals(350, netProfit(half), 1e-9);
		assertEquals(0.25, half.getOrdersForResultKey("Portfolio").get(0).Size, 1e-9);
	}

	@Test
	void useFixedLots() throws Exception {
		// 0.1 lot is 1 per pip: 70 pips in all
		assertEquals(70, netProfit(after(new UseFixedLots())), 1e-9);
		SQResultsGroup lots = after(new UseFixedLots(), "Size=0.2");
		assertEquals(140, netProfit(lots), 1e-9);
		for (SQOrder o : lots.getOrdersForResultKey("Portfolio")) assertEquals(0.2, o.Size);
	}
}
