// Host stand-in (not the real host application): computes the statistics of results with the StatValue plug-ins.
package com.sysarex.core.stats;

import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.comparators.OrderComparatorByCloseTime;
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
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;
import java.util.List;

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
	 * time. Each order first gets PL (with CommSwap when AddCommSwapToPL), PipsPL and PctPL.
	 */
	public void computeStats(SQResultsGroup group, String resultKey) throws Exception {
		SQResult result = group.getResult(resultKey);
		SQSettings settings = result.getSettings();
		SQOrderList orders = group.getOrdersForResultKey(resultKey);
		if (group.getBalanceOrders() != null) orders.addAll(group.getBalanceOrders());
		orders.sort(new OrderComparatorByCloseTime());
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
			result.setStats(stc, stats);
		}
	}

	private static void prepareOrders(SQOrderList orders, SQSettings settings, SymbolsTable symbols) {
		boolean addCommSwap = Boolean.TRUE.equals(settings.get("AddCommSwapToPL"));
		double deposit = settings.getDouble("InitialDeposit");
		for (SQOrder o : orders) {
			if (o.CommSwapApplied != addCommSwap) {
				o.PL += addCommSwap ? o.CommSwap : -o.CommSwap;
				o.CommSwapApplied = addCommSwap;
			}
			SymbolInfo info = symbols == null ? null : symbols.getSymbolInfoFor(o.Symbol);
			double move = o.isLong() ? o.ClosePrice - o.OpenPrice : o.OpenPrice - o.ClosePrice;
			o.PipsPL = o.isBalanceOrder() || info == null ? 0 : SQUtils.safeDivide(move, info.tickSize);
			o.PctPL = SQUtils.safeDivide(o.PL * 100, deposit);
		}
	}

	private static boolean inDirection(SQOrder o, String direction) {
		return direction.equals("All") || o.isLong() == direction.equals("Long");
	}

	private static boolean inSample(SQOrder o, String sample) {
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
