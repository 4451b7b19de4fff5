/*
 * Draws the overview HTML of a loaded statement with SQDefault and looks for exact table cells in
 * it, for both the $ and the pips combination. A second case draws a bare result that holds only a
 * CAGR value. Open balances are attached to the group under the OpenBalances key before drawing,
 * and they feed the monthly ending equity table.
 */
package com.sysarex.extend.OverviewTab;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.extend.Fixtures;
import com.sysarex.lib.openBalances.OpenBalance;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsTypeCombination;

import java.time.Instant;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The overview of a loaded statement: a 10000 deposit and four trades, +100 closed in March 2021,
 * -40, +30 and 0 closed in April 2021.
 */
public class SQDefaultTest {

	/**
	 * An OpenBalance at the given ISO instant, converted to epoch ms, with its openBalance field
	 * set.
	 */
	static OpenBalance openBalance(String time, double value) {
		OpenBalance ob = new OpenBalance(Instant.parse(time).toEpochMilli());
		ob.openBalance = value;
		return ob;
	}

	@Test
	void fillsEverySlotAndBothMonthlyTables() throws Exception {
		SQResultsGroup group = Fixtures.load("/trade_analysis.htm");
		ArrayList<OpenBalance> openBalances = new ArrayList<>();
		// These are added out of time order, so the table must not depend on list order; March has
		// two values and the later 50 is the one shown.
		openBalances.add(openBalance("2021-04-30T23:59:00Z", -20));
		openBalances.add(openBalance("2020-12-31T23:59:00Z", 5));
		openBalances.add(openBalance("2021-03-30T23:59:00Z", 70));
		openBalances.add(openBalance("2021-03-31T23:59:00Z", 50));
		group.set("OpenBalances", openBalances);

		String html = new SQDefault().drawValues(group, "Portfolio", new StatsTypeCombination("All", "$", "All"));

		// No template slot such as {x.value} may be left unfilled.
		assertFalse(html.matches("(?s).*\\{\\w+\\.(label|value|class)}.*"), html);
		assertTrue(html.contains("<td>TOTAL PROFIT</td><td class=\"positiveNum\">90.00 $</td>"), html);
		assertTrue(html.contains("<td>PROFIT IN PIPS</td><td class=\"positiveNum\">9.00 pips</td>"), html);
		assertTrue(html.contains("<td># OF TRADES</td><td class=\"\">4</td>"), html);
		// 40 lost after the 10100 peak: 40 / 10100 * 100 = 0.396, shown as 0.40.
		assertTrue(html.contains("<td>% DRAWDOWN</td><td class=\"\">0.40 %</td>"), html);
		// monthly performance, then the monthly ending equity: one row a year, newest first, then the marker
		String months = "<td>0.00</td><td>0.00</td>";
		// January and February are 0, March is +100, and April is -40 + 30 + 0 = -10.
		assertTrue(html.contains("<td class=\"bold\">2021</td>" + months + "<td>100.00</td><td class=\"negativeNum\">-10.00</td>"), html);
		int equity = html.indexOf("Monthly Ending Equity");
		int row2021 = html.indexOf("<td class=\"bold\">2021</td>" + months + "<td>50.00</td><td class=\"negativeNum\">-20.00</td>", equity);
		// The performance table comes first, then the equity table with 2021 ahead of 2020.
		assertTrue(html.indexOf("Monthly Performance ($)") < equity && equity < row2021 && row2021 < html.indexOf("<td class=\"bold\">2020</td>", equity), html);
		// The 2020 row is the last one before the table closes and the end marker.
		assertTrue(html.contains("<td>5.00</td><td>5.00</td></tr></table></div>\n<!-- end of data -->"), html);

		// in pips the first small box shows the money and the drawdown is in pips
		html = new SQDefault().drawValues(group, "Portfolio", new StatsTypeCombination("All", "pips", "All"));
		assertTrue(html.contains("<td>PROFIT IN MONEY</td><td class=\"positiveNum\">90.00 $</td>"), html);
		assertTrue(html.contains("<td>DRAWDOWN</td><td class=\"\">4.00 pips</td>"), html);
	}

	@Test
	void cagrIsStyledFromItsOwnStatsWithoutPercentStats() throws Exception {
		SQStats stats = new SQStats();
		stats.set("CAGR", 5);
		SQResult result = new SQResult();
		result.setStats(new StatsTypeCombination("All", "$", "All"), stats);
		SQResultsGroup group = new SQResultsGroup();
		group.addResult("Portfolio", result);

		String html = new SQDefault().drawValues(group, "Portfolio", new StatsTypeCombination("All", "$", "All"));
		// 5 is above zero, so the cell gets positiveNum, even with no % stats in the result.
		assertTrue(html.contains("<td>CAGR</td><td class=\"positiveNum\">5.00 %</td>"), html);
	}
}
