/*
 * Plain holder of one bar's prices, filled by DataLoader.
 */
package com.sysarex.plugin.Analyzer.impl.OpenBalances.logic;

/**
 * One one-minute bar.
 */
public class OHLCData {
	public double open;
	public double high;
	public double low;
	public double close;
}
