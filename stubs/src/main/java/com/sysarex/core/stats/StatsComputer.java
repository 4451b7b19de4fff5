// Host stand-in (not the real host application): computes the statistics of results with the StatValue plug-ins.
package com.sysarex.core.stats;

import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.fitness.FitnessFunction;
import com.sysarex.lib.plugins.Plugins;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsConst;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.math3.special.Erf;
import org.apache.commons.math3.stat.descriptive.moment.Mean;
import org.apache.commons.math3.stat.descriptive.moment.StandardDeviation;

public class StatsComputer {
	/** The SamplePart that marks an out-of-sample trade; every other value is in sample. */
	private static final int OUT_OF_SAMPLE = 2;

	private static final StatsComputer instance = new StatsComputer();

	private final ArrayList<StatsTypeCombination> combinations = new ArrayList<>();

	private StatsComputer() {
		for (String plType : new String[] {"$", "pips", "%"}) {
			for (String sample : new String[] {"All", "InSample", "OutOfSample"}) {
				// Long and Short come before All, which gets them as its last two arguments.
				for (String direction : new String[] {"Long", "Short", "All"}) {
					combinations.add(new StatsTypeCombination(direction, plType, sample));
				}
			}
		}
	}

	public static StatsComputer getInstance() {
		return instance;
	}

	public ArrayList<StatsTypeCombination> getAllTradeFiltersCombinations() {
		return combinations;
	}

	/**
	 * Computes every combination of the result: its trades plus the group's balance orders, by close
	 * time. Each order first gets PL (with CommSwap when AddCommSwapToPL), PipsPL, PctPL and PctPL_TWR (% of
	 * the balance before it).
	 */
	public void computeStats(SQResultsGroup group, String resultKey) throws Exception {
		SQResult result = group.getResult(resultKey);
		SQSettings settings = result.getSettings();
		SQOrderList orders = group.getOrdersWithBalanceOrders(resultKey);
		prepareOrders(orders, settings, group.getSymbolsTable());

		List<StatValue> statValues = Plugins.create(StatValue.class);
		for (StatsTypeCombination stc : combinations) {
			SQOrderList list = new SQOrderList();
			for (SQOrder o : orders) {
				if (o.isBalanceOrder() || inDirection(o, stc.getDirection()) && inSample(o, stc.getSampleType())) list.add(o);
			}
			boolean all = stc.getDirection().equals("All");
			SQStats longStats = all ? result.getStats("Long", stc.getPLType(), stc.getSampleType()) : null;
			SQStats shortStats = all ? result.getStats("Short", stc.getPLType(), stc.getSampleType()) : null;
			SQStats stats = new SQStats();
			List<StatValue> pending = new ArrayList<>(statValues);
			while (!pending.isEmpty()) {
				StatValue v = nextReady(pending, stats);
				pending.remove(v);
				v.initCompute(stats, stc, list, settings, longStats, shortStats);
				for (SQOrder o : list) v.computeForOrder(stats, stc, o, settings, longStats, shortStats);
				v.endCompute(stats, stc, list, settings, longStats, shortStats);
			}
			computeOwnKeys(stats, stc, list);
			result.setStats(stc, stats);
		}
	}

	/**
	 * The Fitness key: for each sample, the fitness function named by the MainApp value "FitnessFunction"
	 * (default NetProfit) set in every result's stats of that sample; the group keeps the sample All's.
	 */
	public void computeFitness(SQResultsGroup group) throws Exception {
		String name = (String) MainApp.getValue("FitnessFunction", "NetProfit");
		for (FitnessFunction function : Plugins.create(FitnessFunction.class)) {
			if (!function.getClass().getSimpleName().equals(name)) continue;
			for (String sample : new String[] {"All", "InSample", "OutOfSample"}) {
				double fitness = function.computeFitness(group, sample);
				if (sample.equals("All")) group.setFitness(fitness);
				for (String key : group.getResultKeysList()) {
					for (StatsTypeCombination stc : combinations) {
						if (stc.getSampleType().equals(sample)) group.getResult(key).getStats(stc.getDirection(), stc.getPLType(), sample).set("Fitness", fitness);
					}
				}
			}
		}
	}

	private static void prepareOrders(SQOrderList orders, SQSettings settings, SymbolsTable symbols) {
		boolean addCommSwap = Boolean.TRUE.equals(settings.get("AddCommSwapToPL"));
		double deposit = settings.getDouble("InitialDeposit");
		double balance = deposit;
		for (SQOrder o : orders) {
			if (o.CommSwapApplied != addCommSwap) {
				o.PL += addCommSwap ? o.CommSwap : -o.CommSwap;
				o.CommSwapApplied = addCommSwap;
			}
			SymbolInfo info = symbols == null ? null : symbols.getSymbolInfoFor(o.Symbol);
			double move = o.isLong() ? o.ClosePrice - o.OpenPrice : o.OpenPrice - o.ClosePrice;
			o.PipsPL = o.isBalanceOrder() || info == null ? 0 : SQUtils.safeDivide(move, info.tickSize);
			o.PctPL = SQUtils.safeDivide(o.PL * 100, deposit);
			o.PctPL_TWR = SQUtils.safeDivide(o.PL * 100, balance);
			balance += o.PL;
		}
	}

	/**
	 * The keys that the plug-ins read and no StatValue sets, from the live trades (by close time) in the
	 * combination's P/L type: StagnationPeriod (longest run of days without a new equity high) and
	 * StagnationPeriodPct (of the tested days), Exposure (% of the tested time with a position open),
	 * MaxPosExposure and MaxLotsExposure (most positions and lots open at once), sqn (sqrt(n) x mean /
	 * stdev of the trades' P/L), Sqn_score (sqn for 100 trades) and ZProbability (the two-sided normal
	 * probability of ZScore, in %).
	 */
	private static void computeOwnKeys(SQStats stats, StatsTypeCombination stc, SQOrderList orders) {
		SQOrderList trades = new SQOrderList();
		for (SQOrder o : orders) {
			if (o.isRealOrder() && o.isFilledOrder()) trades.add(o);
		}
		SQTime days = new SQTime();
		long first = Long.MAX_VALUE;
		long last = Long.MIN_VALUE;
		TreeMap<Long, double[]> openChanges = new TreeMap<>();
		double[] pl = new double[trades.size()];
		for (int i = 0; i < pl.length; i++) {
			SQOrder o = trades.get(i);
			first = Math.min(first, o.OpenTime);
			last = Math.max(last, o.CloseTime);
			openChanges.merge(o.OpenTime, new double[] {1, o.Size}, StatsComputer::add);
			openChanges.merge(o.CloseTime, new double[] {-1, -o.Size}, StatsComputer::add);
			pl[i] = o.getPL(stc.getPLType());
		}

		int stagnation = 0;
		double equity = 0;
		double high = 0;
		long highTime = first;
		for (int i = 0; i < pl.length; i++) {
			equity += pl[i];
			if (equity > high) {
				stagnation = Math.max(stagnation, days.getDaysBetween(highTime, trades.get(i).CloseTime));
				high = equity;
				highTime = trades.get(i).CloseTime;
			}
		}
		if (pl.length > 0) stagnation = Math.max(stagnation, days.getDaysBetween(highTime, last));
		stats.set("StagnationPeriod", stagnation);
		stats.set("StagnationPeriodPct", SQUtils.round2(SQUtils.safeDivide(stagnation * 100.0, pl.length > 0 ? days.getDaysBetween(first, last) : 0)));

		double[] open = {0, 0};
		double[] most = {0, 0};
		long openSince = 0;
		long exposed = 0;
		for (Map.Entry<Long, double[]> change : openChanges.entrySet()) {
			if (open[0] > 0) exposed += change.getKey() - openSince;
			add(open, change.getValue());
			openSince = change.getKey();
			most[0] = Math.max(most[0], open[0]);
			most[1] = Math.max(most[1], open[1]);
		}
		stats.set("Exposure", SQUtils.round2(SQUtils.safeDivide(exposed * 100.0, pl.length > 0 ? last - first : 0)));
		stats.set("MaxPosExposure", most[0]);
		stats.set("MaxLotsExposure", SQUtils.round2(most[1]));

		double mean = new Mean().evaluate(pl);
		double stdev = new StandardDeviation().evaluate(pl);
		boolean spread = pl.length > 1 && stdev > 0;
		stats.set("sqn", SQUtils.round2(spread ? Math.sqrt(pl.length) * mean / stdev : 0));
		stats.set("Sqn_score", SQUtils.round2(spread ? 10 * mean / stdev : 0));
		stats.set("ZProbability", SQUtils.round2(100 * Erf.erf(Math.abs(stats.getDouble("ZScore", 0)) / Math.sqrt(2))));
	}

	/** Adds b into a, element by element; returns a. */
	private static double[] add(double[] a, double[] b) {
		for (int i = 0; i < a.length; i++) a[i] += b[i];
		return a;
	}

	/** direction "All", "Long" or "Short". */
	public static boolean inDirection(SQOrder o, String direction) {
		return direction.equals("All") || o.isLong() == direction.equals("Long");
	}

	/** sample "All", "InSample" or "OutOfSample". */
	public static boolean inSample(SQOrder o, String sample) {
		return sample.equals("All") || (o.SamplePart == OUT_OF_SAMPLE) == sample.equals("OutOfSample");
	}

	/** The first value whose dependsOn keys are all computed; when none is, keys nobody produces don't block. */
	private static StatValue nextReady(List<StatValue> pending, SQStats stats) {
		for (StatValue v : pending) {
			boolean ready = true;
			for (String key : v.dependsOn().split(StatsConst.SEPARATOR)) {
				if (!key.isBlank() && !stats.contains(key.trim())) ready = false;
			}
			if (ready) return v;
		}
		return pending.get(0);
	}
}
