// Host stand-in (not the real host application): one point of a chart series.
package com.sysarex.gui.charts.equitychart;

/**
 * One point of a chart series: x (a time in ms or an index) and y.
 */
public class ChartData {

	public long xValue;
	public double yValue;

	public ChartData(long x, double y) {
		xValue = x;
		yValue = y;
	}
}
