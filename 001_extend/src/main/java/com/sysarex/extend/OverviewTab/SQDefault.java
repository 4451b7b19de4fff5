/*
 * Fills an HTML overview template with the statistics of one backtest result and appends monthly
 * tables to it. drawValues first assigns the inherited template string from loadTemplate, then
 * replaceValues fills each named slot through replace with a label and a value, falling back to NA
 * when no stats exist. After the slots, it appends a monthly performance table and, when the group
 * holds open balances, a monthly ending equity table, each spliced in just before the "<!-- end of
 * data -->" marker. The main stats come from statsType, while the alternate profit boxes fetch
 * pips, $ or % stats from the same result with the same direction and sample type. Every step
 * edits the shared template field, so it must be loaded before any replacement runs.
 */
package com.sysarex.extend.OverviewTab;

import com.sysarex.lib.computers.MonthlyPerformanceComputer;
import com.sysarex.lib.language.L;
import com.sysarex.lib.openBalances.MonthlyEndingOpenBalance;
import com.sysarex.lib.openBalances.OpenBalance;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.snippets.OverviewTemplate;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SQDefault extends OverviewTemplate {

    /**
     * Passes the display name, produced by L.t, plus the screenshot and HTML template file names
     * to the base class setters.
     */
    public SQDefault() {
        super();
        setName(L.t("SQ Default"));
        setScreenshotName("sqdefault_screenshot.jpg");
        setHtmlTemplateName("sqdefault_template.htm");
    }

    /**
     * template is reassigned from loadTemplate on every call, so each call starts from that result
     * rather than from the text filled by a previous call; the filled string is returned.
     */
    @Override
    public String drawValues(SQResultsGroup backtest, String key, StatsTypeCombination statsType) throws Exception
    {
        // load the report template
        template = loadTemplate();

        // fill it with data
        replaceValues(backtest, key, statsType);

        // return template to outside
        return template;
    }

    /**
     * Precondition: template must already hold the loaded text, as drawValues arranges, and
     * statsType must be non-null because getPLType is called unconditionally. backtest, or its
     * result for key, may be null.
     */
    public void replaceValues(SQResultsGroup backtest, String key, StatsTypeCombination statsType)
    {
        SQStats stats = null;
        SQResult result = null;

        // stats stays null when backtest is null or has no result for key; every slot below then
        // shows NA and gets no colour class.
        if (backtest != null)
        {
            result = backtest.getResult(key);
            if (result != null)
                stats = result.getStats(statsType);
        }

        // In pips mode the big total-profit box also gets " small" appended to its class, giving
        // for example "positiveNum small".
        String extraClass = (statsType.getPLType().equals("pips")) ? " small" : "";

        // big boxes first
        replace("Big", "TOTAL PROFIT", stats == null ? NA : d2WithPlType(stats.getDouble("NetProfit"), statsType.getPLType()), stats == null ? null : (stats.getDouble("NetProfit") > 0) ? "positiveNum" + extraClass : "negativeNum" + extraClass);

        // stats for Pips, $ or % - based on plType
        if (statsType.getPLType().equals("$")) {
            // Money mode: Small1 shows profit in pips instead, fetched with the same direction and
            // sample type as stats.
            SQStats pipsStats = null;
            if (result != null)
                pipsStats = result.getStats(statsType.getDirection(), "pips", statsType.getSampleType());

            // A net profit of exactly 0 gets negativeNum, since only values above zero count as
            // positive; the same rule holds for every coloured box here.
            replace("Small1", "PROFIT IN PIPS", pipsStats == null ? NA : d2WithPlType(pipsStats.getDouble("NetProfit"), "pips"), pipsStats == null ? null : (pipsStats.getDouble("NetProfit") > 0) ? "positiveNum" : "negativeNum");
        }
        else {
            // Any other mode, pips or %, shows profit in money in Small1.
            SQStats moneyStats = null;
            if (result != null)
                moneyStats = result.getStats(statsType.getDirection(), "$", statsType.getSampleType());

            replace("Small1", "PROFIT IN MONEY", moneyStats == null ? NA : d2WithPlType(moneyStats.getDouble("NetProfit"), "$"), moneyStats == null ? null : (moneyStats.getDouble("NetProfit") > 0) ? "positiveNum" : "negativeNum");
        }

        // common stats - always from same source for current plType
        replace("Small2", "YEARLY AVG PROFIT", stats == null ? NA : d2WithPlType(stats.getDouble("AvgProfitByYear"), statsType.getPLType()), stats == null ? null : (stats.getDouble("AvgProfitByYear") > 0) ? "positiveNum" : "negativeNum");

        // % stats
        SQStats pctStats = null;
        // Percent stats are fetched separately, so Small3 reads from the % source in every mode.
        // Small4 CAGR instead reads stats but is formatted with the % unit.
        if (result != null)
            pctStats = result.getStats(statsType.getDirection(), "%", statsType.getSampleType());

        replace("Small3", "YEARLY AVG % RETURN", pctStats == null ? NA : d2WithPlType(pctStats.getDouble("AvgProfitByYear"), "%"), pctStats == null ? null : (pctStats.getDouble("AvgProfitByYear") > 0) ? "positiveNum" : "negativeNum");

        // CAGR from all stats
        replace("Small4", "CAGR", stats == null ? NA : d2WithPlType(stats.getDouble("CAGR"), "%"), stats == null ? null : (stats.getDouble("CAGR") > 0) ? "positiveNum" : "negativeNum");
        // Counts are read with getInt and turned into strings by concatenating with "", while
        // other values go through d2 or d2WithPlType.
        replace("1_1", "# OF TRADES", stats == null ? NA : stats.getInt("NumberOfTrades") + "");
        replace("1_2", "SHARPE RATIO", stats == null ? NA : d2(stats.getDouble("SharpeRatio")));
        replace("1_3", "PROFIT FACTOR", stats == null ? NA : d2(stats.getDouble("ProfitFactor")));
        replace("1_4", "RETURN / DD RATIO", stats == null ? NA : d2(stats.getDouble("ReturnDDRatio")));
        // The percent sign is appended by hand here and for Z-Probability, not through
        // d2WithPlType.
        replace("1_5", "WINNING PERCENTAGE", stats == null ? NA : d2(stats.getDouble("WinningPct")) + " %");

        // The drawdown key follows the P/L type: % reads PctDrawdown, pips reads PipsDrawdown, and
        // anything else, such as $, reads Drawdown.
        String DDkey = statsType.getPLType().equals("%") ? "PctDrawdown" : (statsType.getPLType().equals("pips") ? "PipsDrawdown" : "Drawdown");
        replace("2_1", "DRAWDOWN", stats == null ? NA : d2WithPlType(stats.getDouble(DDkey), statsType.getPLType()));
        // Percent drawdown is shown next to it in every mode, so in % mode both slots read
        // PctDrawdown.
        replace("2_2", "% DRAWDOWN", stats == null ? NA : d2WithPlType(stats.getDouble("PctDrawdown"), "%"));
        replace("2_3", "DAILY AVG PROFIT", stats == null ? NA : d2WithPlType(stats.getDouble("AvgProfitByDay"), statsType.getPLType()));
        replace("2_4", "MONTHLY AVG PROFIT", stats == null ? NA : d2WithPlType(stats.getDouble("AvgProfitByMonth"), statsType.getPLType()));
        replace("2_5", "AVERAGE TRADE", stats == null ? NA : d2WithPlType(stats.getDouble("AvgTrade"), statsType.getPLType()));

        replace("3_1", "ANNUAL % / Max DD %", stats == null ? NA : d2(stats.getDouble("AarDDRatio")));
        // R expectancy values use the unit "R" instead of the current P/L type.
        replace("3_2", "R EXPECTANCY", stats == null ? NA : d2WithPlType(stats.getDouble("RExpectancy"), "R"));
        replace("3_3", "R EXPECTANCY SCORE", stats == null ? NA : d2WithPlType(stats.getDouble("RExpectancyscore"), "R"));
        replace("3_4", "STR QUALITY NUMBER", stats == null ? NA : d2(stats.getDouble("sqn")));
        replace("3_5", "SQN SCORE", stats == null ? NA : d2(stats.getDouble("Sqn_score")));

        replace("S1_1", "Wins / Losses Ratio", stats == null ? NA : d2(stats.getDouble("WinLossRatio")));
        replace("S1_2", "Payout Ratio (Avg Win/Loss)", stats == null ? NA : d2(stats.getDouble("PayoutRatio")));
        replace("S1_3", "Average # of Bars in Trade", stats == null ? NA : d2(stats.getDouble("AvgBarsTrade")));

        replace("S2_1", "AHPR", stats == null ? NA : d2(stats.getDouble("Ahpr")));
        replace("S2_2", "Z-Score", stats == null ? NA : d2(stats.getDouble("ZScore")));
        replace("S2_3", "Z-Probability", stats == null ? NA : d2(stats.getDouble("ZProbability")) + " %");

        replace("S3_1", "Expectancy", stats == null ? NA : d2(stats.getDouble("Expectancy")));
        replace("S3_2", "Deviation", stats == null ? NA : d2WithPlType(stats.getDouble("StandardDev"), statsType.getPLType()));
        replace("S3_3", "Max Pos. Exposure", stats == null ? NA : stats.getInt("MaxPosExposure") + "");

        replace("S4_1", "Stagnation in Days", stats == null ? NA : stats.getInt("StagnationPeriod") + "");
        replace("S4_2", "Stagnation in %", stats == null ? NA : d2WithPlType(stats.getDouble("StagnationPeriodPct"), "%"));
        // This is the only lookup given a second argument, 0.
        replace("S4_3", "Max Lots Exposure", stats == null ? NA : d2(stats.getDouble("MaxLotsExposure", 0)));

        // T1_1 always gets an empty label and an empty value, whatever the stats.
        replace("T1_1", "", "");
        replace("T1_2", "# of Wins", stats == null ? NA : stats.getInt("NumberOfProfits") + "");
        replace("T1_3", "# of Losses", stats == null ? NA : stats.getInt("NumberOfLosses") + "");
        replace("T1_4", "# of Cancelled/Expired", stats == null ? NA : stats.getInt("NumberOfCanceled") + "");
        replace("T2_1", "Gross Profit", stats == null ? NA : d2WithPlType(stats.getDouble("GrossProfit"), statsType.getPLType()));
        replace("T2_2", "Gross Loss", stats == null ? NA : d2WithPlType(stats.getDouble("GrossLoss"), statsType.getPLType()));
        replace("T2_3", "Average Win", stats == null ? NA : d2WithPlType(stats.getDouble("AvgWin"), statsType.getPLType()));
        replace("T2_4", "Average Loss", stats == null ? NA : d2WithPlType(stats.getDouble("AvgLoss"), statsType.getPLType()));
        replace("T3_1", "Largest Win", stats == null ? NA : d2WithPlType(stats.getDouble("MaxProfit"), statsType.getPLType()));
        replace("T3_2", "Largest Loss", stats == null ? NA : d2WithPlType(stats.getDouble("MaxLoss"), statsType.getPLType()));
        replace("T3_3", "Max Consec Wins", stats == null ? NA : stats.getInt("MaxConsecWins") + "");
        replace("T3_4", "Max Consec Losses", stats == null ? NA : stats.getInt("MaxConsecLoss") + "");
        replace("T4_1", "Avg Consec Wins", stats == null ? NA : d2(stats.getDouble("AvgConsecWin")));
        replace("T4_2", "Avg Consec Loss", stats == null ? NA : d2(stats.getDouble("AvgConsecLoss")));
        replace("T4_3", "Avg # of Bars in Wins", stats == null ? NA : d2(stats.getDouble("AvgBarsWin")));
        replace("T4_4", "Avg # of Bars in Losses", stats == null ? NA : d2(stats.getDouble("AvgBarsLoss")));

        // add tables
        addMonthlyPerformanceTable(backtest, key, statsType);

        //monthly ending (real)open balances
        ArrayList<OpenBalance> openBalanceList = backtest == null ? null : (ArrayList)backtest.get("OpenBalances");
        // The monthly performance table above is added in every case, with an NA row when backtest
        // is null. The equity table, by contrast, is skipped when backtest is null or getting
        // "OpenBalances" yields null.
        if (openBalanceList != null)
            addOpenBalancesTable(openBalanceList);
    }

    /**
     * Builds the Monthly Ending Equity table: a header row with Year, twelve months and YTD,
     * followed by the body rows from printOpenBalanceListTableBody.
     */
    private void addOpenBalancesTable(ArrayList<OpenBalance> list){
        String data = printOpenBalanceListTableBody(list);
        String table =
                "<div class=\"performance\"><h1>Monthly Ending Equity ($)</h1>" +
                        "<h4 style=\"text-align: left\">Displays equity (including open trades, excluding initial capital) at the end of each month</h4>" +
                        "<table class=\"calendar\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">" +
                        "<tr class=\"months\">" +
                        "<td>Year</td>" +
                        "<td>Jan</td>" +
                        "<td>Feb</td>" +
                        "<td>Mar</td>" +
                        "<td>Apr</td>" +
                        "<td>May</td>" +
                        "<td>Jun</td>" +
                        "<td>Jul</td>" +
                        "<td>Aug</td>" +
                        "<td>Sep</td>" +
                        "<td>Oct</td>" +
                        "<td>Nov</td>" +
                        "<td>Dec</td>" +
                        "<td>YTD</td>" +
                        "</tr>" +
                        data + "</table>" + "</div>";

        // The marker is kept after the inserted table, so a later table lands below this one. If
        // the template lacks the marker, String.replace changes nothing and the table is not
        // shown.
        template = template.replace("<!-- end of data -->", table + "\n<!-- end of data -->");
    }

    /**
     * Rows come from MonthlyEndingOpenBalance.compute, keyed by year. html stays empty when no
     * years come back, leaving only the header row.
     */
    private String printOpenBalanceListTableBody(ArrayList<OpenBalance> openBalanceList) {
        String html = "";
        TreeMap<Integer, Double[]> equityChangesByMonth = MonthlyEndingOpenBalance.compute(openBalanceList);
        int i = 0;
        // descendingMap walks the years from highest to lowest, so the newest year is the top row.
        for (Map.Entry<Integer, Double[]> entry : equityChangesByMonth.descendingMap().entrySet()) {
            String year = entry.getKey().toString();
            Double[] numbers = entry.getValue();
            // Row classes alternate starting at i = 0, so the first, second and third rows get
            // oddrow, evenrow and oddrow.
            String extraCssStyle = (i % 2 == 0 ? "oddrow" : "evenrow");
            html += "<tr class=\"" + extraCssStyle + "\">";
            html += "<td class=\"bold\">" + year + "</td>";
            // Each array element becomes one cell, so a row lines up with the 13 header columns
            // only when the array has twelve months plus YTD.
            for (int j = 0; j < numbers.length; j++) {
                // Only strictly negative values get negativeNum, and zero is rendered plain. The
                // comparison unboxes the Double, so a null element throws a NullPointerException
                // here.
                if (numbers[j] < 0) // red color for negative numbers
                    html += "<td class=\"negativeNum\">" + d2(numbers[j]) + "</td>";
                else
                    html += "<td>" + d2(numbers[j]) + "</td>";
            }
            html += "</tr>";
            i++;
        }

        return html;
    }

    /**
     * Same layout as the equity table, but the heading names the current P/L type, for example
     * "Monthly Performance (pips)".
     */
    private void addMonthlyPerformanceTable(SQResultsGroup backtest, String key, StatsTypeCombination statsType) {
        String data = printMonthlyPerformanceTableBody(backtest, key, statsType);
        String table =
                "<div class=\"performance\"><h1>Monthly Performance (" + statsType.getPLType() + ")</h1>" +
                        "<table class=\"calendar\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">" +
                        "<tr class=\"months\">" +
                        "<td>Year</td>" +
                        "<td>Jan</td>" +
                        "<td>Feb</td>" +
                        "<td>Mar</td>" +
                        "<td>Apr</td>" +
                        "<td>May</td>" +
                        "<td>Jun</td>" +
                        "<td>Jul</td>" +
                        "<td>Aug</td>" +
                        "<td>Sep</td>" +
                        "<td>Oct</td>" +
                        "<td>Nov</td>" +
                        "<td>Dec</td>" +
                        "<td>YTD</td>" +
                        "</tr>" +
                        data + "</table>" + "</div>";

        // replaceValues calls this before addOpenBalancesTable, so the performance table ends up
        // above the equity table.
        template = template.replace("<!-- end of data -->", table + "\n<!-- end of data -->");
    }

    private String printMonthlyPerformanceTableBody(SQResultsGroup backtest, String key, StatsTypeCombination statsType) {
        String html = "";
        // With no backtest, a single row of 14 NA cells (year, twelve months, YTD) takes the place
        // of the data.
        if (backtest == null)
            return "<tr class=\"oddrow\"><td class=\"bold\">NA</td><td>NA</td><td>NA</td><td>NA</td><td>NA</td><td>NA</td><td>NA</td>" +
                    "<td>NA</td><td>NA</td><td>NA</td><td>NA</td><td>NA</td><td>NA</td><td>NA</td></tr>";

        // The orders for key go to MonthlyPerformanceComputer along with the P/L type named in the
        // heading. Years come back as keys of a TreeMap.
        TreeMap<Integer, Double[]> monthlyPerformance = MonthlyPerformanceComputer.compute(backtest.getOrdersForResultKey(key), statsType.getPLType());
        int i = 0;
        for (Map.Entry<Integer, Double[]> entry : monthlyPerformance.descendingMap().entrySet()) {
            String year = entry.getKey().toString();
            Double[] numbers = entry.getValue();
            // Rows alternate oddrow and evenrow from the newest year down, as in the equity table.
            String extraCssStyle = (i % 2 == 0 ? "oddrow" : "evenrow");
            html += "<tr class=\"" + extraCssStyle + "\">";
            html += "<td class=\"bold\">" + year + "</td>";
            for (int j = 0; j < numbers.length; j++) {
                // Only values below zero are coloured, and zero cells stay plain.
                if (numbers[j] < 0) // red color for negative numbers
                    html += "<td class=\"negativeNum\">" + d2(numbers[j]) + "</td>";
                else
                    html += "<td>" + d2(numbers[j]) + "</td>";
            }
            html += "</tr>";
            i++;
        }

        return html;
    }

}
