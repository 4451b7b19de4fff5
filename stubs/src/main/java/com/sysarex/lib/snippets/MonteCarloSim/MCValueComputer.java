// Host stand-in (not the real host application): base of the Monte Carlo value plug-ins.
package com.sysarex.lib.snippets.MonteCarloSim;

/**
 * One value computed for every simulation, stored under its key. Type 1 = lower is better, 2 = higher
 * is better (it orders the confidence levels).
 */
public abstract class MCValueComputer {
	private final String key;
	private final int type;
	private String columnName;

	public MCValueComputer(String key, int type) {
		this.key = key;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}

	/** For the host's results table; the example prints the values as text. */
	public void setColumnWidth(int columnWidth) {
	}

	/** For the host's results table; the example prints the values as text. */
	public void setTooltip(String tooltip) {
	}

	/** stats holds the values of this simulation computed so far (every key of dependsOn among them). */
	protected abstract double compute(MonteCarloStatValues stats, double startingBalance, double[] profitLossArray, double multiplier) throws Exception;

	public abstract String formatValue(double value);

	/** Keys (joined by StatsConst.join) that must be computed before this value; null for none. */
	public String dependsOn() {
		return null;
	}
}
