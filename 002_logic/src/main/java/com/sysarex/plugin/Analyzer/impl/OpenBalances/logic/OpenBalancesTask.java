/*
 * Rebuilds per-day open balances and per-order MAE/MFE for the "Portfolio" orders of a results
 * group, using one-minute price bars per symbol, on a SwingWorker background thread.
 * doInBackground sorts the orders and stretches their time span to whole days. It then loads bars
 * through loadSymbolsData, resets MAE/MFE, gets closed equity per minute, and checks every minute
 * against every order. Each minute sums the worst-case open profit of the orders open at that
 * time, and the minutes are folded into one record per calendar day. The day records replace the
 * group's "OpenBalances" entry, and the worst adverse excursion is written into the stats; the
 * volatile stop flag ends the loops early, and done() restores the panel.
 */
package com.sysarex.plugin.Analyzer.impl.OpenBalances.logic;

import com.sysarex.core.programLimitation.ProgramLimitation;
import com.sysarex.core.stats.StatsComputer;
import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.comparators.OrderComparatorByCloseTime;
import com.sysarex.lib.language.L;
import com.sysarex.lib.openBalances.OpenBalance;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.SQUtils;
import com.sysarex.plugin.Analyzer.impl.OpenBalances.OpenBalancesPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenBalancesTask extends SwingWorker<Void, Void> {
	public static final Logger Log = LoggerFactory.getLogger("OpenBalancesTask");

	/**
	 * Maps each symbol to its data file; every key becomes a key of the loaded bar map that orders
	 * are looked up in by Symbol.
	 */
	private HashMap<String, File> dataFiles;
	private SQResultsGroup strategyResult;
	private OpenBalancesPanel openBalancesPanel;

	/**
	 * Set only when the free-version cut shortened the order list; done() reads it to decide on
	 * the limitation dialog.
	 */
	private boolean limited = false;
	/**
	 * Volatile because stop() is called from another thread while the background loops poll it.
	 */
	private volatile boolean stop = false;
	private long startTime;

	public OpenBalancesTask(HashMap<String, File> dataFiles, SQResultsGroup strategyResult, OpenBalancesPanel openBalancesPanel) {
		this.dataFiles = dataFiles;
		this.strategyResult = strategyResult;
		this.openBalancesPanel = openBalancesPanel;
	}

	@Override
	protected Void doInBackground() throws Exception {
		try {
			startTime = System.currentTimeMillis();
			// 104 = 3 setup steps plus 100 for the minute loop, plus 1; the minute loop maps its
			// progress into 3..103.
			openBalancesPanel.progressBar.setMaximum(104);
			openBalancesPanel.progressBar.setValue(0);
			openBalancesPanel.btnCompute.setEnabled(false);
			openBalancesPanel.btnStop.setEnabled(true);
			openBalancesPanel.btnRefresh.setEnabled(false);

			SymbolsTable symbolsTable = strategyResult.getSymbolsTable();

			// Only the "Portfolio" orders are used, and their MAE/MFE fields are changed in place
			// below.
			SQOrderList trades = strategyResult.getOrdersForResultKey("Portfolio");
				
				// add limitation
				if (MainApp.isItFreeVersion()) {
					// The shortened list replaces the orders only when its size differs, so
					// limited stays false when nothing was cut.
					SQOrderList f30 = ProgramLimitation.getMax30PctOfTotalOrders(trades);
					if (f30.size() != trades.size()) {
						trades = f30;
						limited = true;
					}
				}

			Collections.sort(trades, new OrderComparatorByCloseTime());

			// The start is moved back to 00:00 of its day and the end forward to 23:59, so the
			// minute grid covers whole days and the 23:59 equity lookups fall on grid keys.
			long[] tradesTimeRange = SQUtils.getTimeRangeOfOrders(trades);
			SQTime tradesFrom = new SQTime(tradesTimeRange[0]);
			tradesFrom.setTime(0, 0, 0, 0);
			tradesTimeRange[0] = tradesFrom.getMilis();

			SQTime tradesTo = new SQTime(tradesTimeRange[1]);
			tradesTo.setTime(23, 59, 0, 0);
			tradesTimeRange[1] = tradesTo.getMilis();

			Log.info("Trades range: " + tradesFrom.toDateMinuteString() + " - " + tradesTo.toDateMinuteString());

			// 1) Load data and check ranges
			openBalancesPanel.lblProgress.setText(L.t("Checking data ..."));
			openBalancesPanel.progressBar.setValue(1);
			HashMap<String, HashMap<Long, OHLCData>> data = loadSymbolsData(tradesTimeRange);
			// loadSymbolsData returns null after stop is set, either by stop() or because the user
			// declined the missing-data warning.
			if (stop) return null;
			
			// 2) Remove old OpenBalances
			openBalancesPanel.lblProgress.setText(L.t("Initializing ..."));
			strategyResult.remove("OpenBalances");
			
			// 3) Reset MAE/MFE 
			for(SQOrder order : trades) {
				order.MAE = 0;
				order.MFE = 0;
				order.extend.remove("MAEInMoney");
				order.extend.remove("MFEInMoney");
			}
			openBalancesPanel.progressBar.setValue(2);
			
			// 4) Compute equity
			HashMap<Long, Double> equityMap = OneMinuteEquity.compute(trades, tradesTimeRange);
			openBalancesPanel.progressBar.setValue(3);
			

			// 5) Create new OpenBalances
			ArrayList<OpenBalance> openBalances = createOneMinuteOpenBalances(tradesTimeRange);
			openBalancesPanel.lblProgress.setText(L.t("Computing Open balances"));

			double progressStep = 0;
			// Total work units are minutes times orders, and progressStep counts one unit per
			// inner iteration.
			double progressStepAll = (double) openBalances.size() * trades.size();
			ArrayList<OpenBalance> dayOB = new ArrayList<OpenBalance>();
			
			OpenBalance dayBalance = null;
			SQTime currDay = new SQTime();
			SQTime nextDay = new SQTime();
			
			// Smallest order MAE seen so far, in money and in pips; it never rises above 0.
			double MaxOpenDD = 0;
			double MaxOpenDD_Pips = 0;
			for (int i = 0; i < openBalances.size(); i++) {
				OpenBalance ob = openBalances.get(i);

				for (SQOrder o : trades) {
					if (stop) return null;
					
					progressStep++;
					openBalancesPanel.progressBar.setValue((int)(3 + (progressStep/progressStepAll) * 100));

					// An order counts as open on a minute when that minute lies between its open
					// and close times, both ends included.
					if (o.OpenTime <= ob.time && o.CloseTime >= ob.time) {
						HashMap<Long, OHLCData> oneMinuteBars = data.get(o.Symbol);

						// Minutes with no bar for the order's symbol are skipped, so they add
						// nothing to the balance or the position count.
						if (oneMinuteBars.containsKey(ob.time)) {
							SymbolInfo si = symbolsTable.getSymbolInfoFor(o.Symbol);
							
							double mae_ticks = computePlInTicks(o, symbolsTable, oneMinuteBars.get(ob.time), PL_MIN);
							double mae_money = computePLInMoney(mae_ticks, o, si);
							
							double mfe_ticks = computePlInTicks(o, symbolsTable, oneMinuteBars.get(ob.time), PL_MAX);
							
							// check for maxMAE/maxMFE
							if (mae_ticks < o.MAE) {
								o.MAE = mae_ticks;
								o.extend.set("MAEInMoney", mae_money);
							}
							if (mfe_ticks > o.MFE) {
								o.MFE = mfe_ticks;
								o.extend.set("MFEInMoney", computePLInMoney(mfe_ticks, o, si));
							}

							// update open balances
							ob.openBalance += mae_money;
							ob.openPositions++;
						}
					}
					
					// This runs for every order on every minute, open or not, and reads the
					// order's MAE as it stands so far.
					if (o.getMAE("$") < MaxOpenDD)
						MaxOpenDD = o.getMAE("$");
					if (o.getMAE("pips") < MaxOpenDD_Pips)
						MaxOpenDD_Pips = o.getMAE("pips");
				}

				// copy max open positions and max open drawdown to day OB
				if (dayBalance == null) {
					dayBalance = ob.clone();
				}
				if (dayBalance.openPositions < ob.openPositions)
					dayBalance.openPositions = ob.openPositions;
				if (dayBalance.openBalance > ob.openBalance)
					dayBalance.openBalance = ob.openBalance;


				// create new open balance at day change
				currDay.set(ob.time);
				// On the last minute nextDay is not updated, so the explicit last-index test below
				// closes the final day.
				if (i != openBalances.size() - 1)
						nextDay.set(openBalances.get(i + 1).time);

				if (currDay.getDate() != nextDay.getDate() || i == openBalances.size() - 1) {
					// set time to 23:59
					currDay.setTime(23, 59, 0, 0);
					
					// The closed equity at the day's 23:59 key is added, and a missing key adds 0.
					// For example, a day minimum of -150 with equity 1000 is stored as 850.
					Double equity = equityMap.get(currDay.getMilis());
					dayBalance.openBalance += (equity == null) ? 0 : equity.doubleValue();
					
					dayOB.add(dayBalance);
					dayBalance = null;
				}
			}

			openBalancesPanel.progressBar.setValue(104);
			
			strategyResult.set("OpenBalances", dayOB);
			
			// store max open DD into strategy result
			setMaxOpenDrawdown(MaxOpenDD, MaxOpenDD_Pips);
			
			JOptionPane.showMessageDialog(MainApp.getFrame(), L.t("Open equity, balance and MAE/MFE were computed. You can see it in Equity chart tab - you have to switch X-Axis to Time.\nIt is also visible in Overview tab in the new Monthly Ending Open Balances table."));
		} catch (Exception e) {
			Log.error("Exc.", e);
			SQUtils.showExceptionDialog(e, L.t("Failed to compute Open balances"));
		}

		return null;
	}
	
	/**
	 * Writes the absolute drawdowns, rounded to 2 decimals, into every trade-filter combination
	 * that already has stats. Combinations without stats are left as they are.
	 */
	private void setMaxOpenDrawdown(double maxDD, double maxDD_pips) {
		SQResult res = strategyResult.getResult("Portfolio");
		for(StatsTypeCombination combi : StatsComputer.getInstance().getAllTradeFiltersCombinations()) {
			SQStats stats = res.getStats(combi);
			if (stats != null) {
				stats.set("MaxOpenDD", SQUtils.round2(Math.abs(maxDD)));
				stats.set("PipsMaxOpenDD", SQUtils.round2(Math.abs(maxDD_pips)));
			}
		}
	}

	/**
	 * Mode selectors; only equality with PL_MIN is tested, so any other value selects the maximum.
	 */
	private final int PL_MIN = 5;
	private final int PL_MAX = 10;
	
	/**
	 * Computes the tick P/L at the bar's open, high, low and close, sorts the four values and
	 * returns the lowest or the highest. For a long order opened at 100 with tickSize 0.5 and a
	 * bar low of 99, the low gives -2 ticks.
	 */
	private double computePlInTicks(SQOrder o, SymbolsTable st, OHLCData data, int plMode) {
		SymbolInfo si = st.getSymbolInfoFor(o.Symbol);
		double[] plPips = new double[4]; 
		plPips[0] = computePlInTicks(data.open, o, si);
		plPips[1] = computePlInTicks(data.high, o, si);
		plPips[2] = computePlInTicks(data.low, o, si);
		plPips[3] = computePlInTicks(data.close, o, si);
		Arrays.sort(plPips);
		
		return plMode == PL_MIN ? plPips[0] : plPips[plPips.length-1] ;
	}
	
	/**
	 * A short order gains when the price falls, so its sign is reversed; any Type other than 1 or
	 * 2 yields 0.
	 */
	private double computePlInTicks(double price, SQOrder o, SymbolInfo si) {
		// type 1 = long, type 2 = short
		if (o.Type == 1) {
			return (price - o.OpenPrice) / si.tickSize;
		} else if (o.Type == 2) {
			return (o.OpenPrice - price) / si.tickSize;
		} else {
			return 0;
		}
	}
	
	/**
	 * With 4 ticks, Size 2, pointValue 50 and tickSize 0.25, this gives 4 × 2 × 50 × 0.25 = 100.
	 */
	public static double computePLInMoney(double ticks, SQOrder o, SymbolInfo si) {
		return ticks * o.Size * si.pointValue * si.tickSize;
	}


	/**
	 * Steps one minute at a time with both ends included, so a single day from 00:00 to 23:59
	 * gives 1440 entries.
	 */
	private ArrayList<OpenBalance> createOneMinuteOpenBalances(long[] timeRange) {
	  ArrayList<OpenBalance> openBalances = new ArrayList<OpenBalance>();

	  long oneMinuteInMilis = 1000 * 60;
	  for(long time = timeRange[0]; time <= timeRange[1]; time += oneMinuteInMilis) {
	    openBalances.add(new OpenBalance(time));
	  }

		Log.info("Number of minutes: " + openBalances.size());

	  return openBalances;
	}

	private HashMap<String, HashMap<Long, OHLCData>> loadSymbolsData(long[] tradesTimeRange) throws Exception {
		HashMap<String, HashMap<Long, OHLCData>> allSymbolsData = new HashMap<String, HashMap<Long, OHLCData>>();

		for(Map.Entry<String, File> entry : dataFiles.entrySet()) {
			String symbol = entry.getKey();
			openBalancesPanel.lblProgress.setText(String.format(L.t("Loading data for symbol '%s'"), symbol));
			if (stop) return null;

			DataLoader dl = new DataLoader();
			allSymbolsData.put(symbol, dl.load(entry.getValue()));

			SQTime rangeFrom = new SQTime(dl.timeFrom);
			SQTime rangeTo = new SQTime(dl.timeTo);

			Log.info(symbol + " symbol data range: " + rangeFrom.toDateMinuteString() + " - " + rangeTo.toDateMinuteString());

			// warn the user if the data doesn't cover the trades time range
			if (tradesTimeRange[0] + 10000000 < dl.timeFrom || tradesTimeRange[1] > dl.timeTo + 10000000) {
				SQTime tradesFrom = new SQTime(tradesTimeRange[0] );
				SQTime tradesTo = new SQTime(tradesTimeRange[1] );

				SQTime dataFrom = new SQTime(dl.timeFrom );
				SQTime dataTo = new SQTime(dl.timeTo + 10000000);

				String msg = String.format(L.t("Trades range from %s to %s, but the data for %s symbol is only from %s to %s.\nIf you'll continue the results will be not reliable for the missing data period."), tradesFrom.toDateString(), tradesTo.toDateString(), symbol, rangeFrom.toDateString(), rangeTo.toDateString()) + "\n\n" + L.t("Do you want to continue?");
				int answer = JOptionPane.showConfirmDialog(openBalancesPanel, msg, L.t("Missing data Warning!"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Declining sets stop, so doInBackground returns as soon as this method returns
				// null.
				if (answer == JOptionPane.NO_OPTION) {
					stop = true; return null;
				}
			}
		}

		return allSymbolsData;
	}

	public void stop() {
		stop = true;
	}

	@Override
	public void done() {
		openBalancesPanel.btnCompute.setEnabled(true);
		openBalancesPanel.btnRefresh.setEnabled(true);
		openBalancesPanel.btnStop.setEnabled(false);

		float time = ((float)(System.currentTimeMillis() - startTime))/1000;

		openBalancesPanel.lblProgress.setText("Finished in " + time + " s");
		openBalancesPanel.progressBar.setValue(0);

		// The dialog is shown only when the order list was really shortened and the run was not
		// stopped.
		if (limited && !stop)
			ProgramLimitation.displayLimitationDialog(L.tHtml("This functionality is limited in the free version to use only the first 30% / 200 orders.<br>Please consider purchasing full version to support the development."));
	}
}
