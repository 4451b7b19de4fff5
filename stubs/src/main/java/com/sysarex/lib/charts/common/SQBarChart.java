// Host stand-in (not the real host application): a bar chart over JFreeChart.
package com.sysarex.lib.charts.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/** Values by series (row) and category (column), as DefaultCategoryDataset.setValue takes them. */
public class SQBarChart {
	private static final Color POSITIVE = new Color(60, 160, 60);
	private static final Color NEGATIVE = new Color(220, 50, 50);

	/** The x-axis legend. */
	public String xLegend = "";

	private final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	private Font domainAxisLabelFont;
	private boolean invertIfNegative;
	private boolean integerRangeAxis;

	public void setValue(double value, String rowKey, Comparable columnKey) {
		dataset.setValue(value, rowKey, columnKey);
	}

	/** The font of the category labels along the x axis. */
	public void setDomainAxisLabelFont(Font font) {
		domainAxisLabelFont = font;
	}

	/** Negative bars in red, the others in green. */
	public void invertIfNegative(boolean invert) {
		invertIfNegative = invert;
	}

	/** Whole-number ticks on the value axis. */
	public void setIntegerRangeAxis(boolean integer) {
		integerRangeAxis = integer;
	}

	public JFreeChart render() {
		JFreeChart chart = ChartFactory.createBarChart(null, xLegend, null, dataset);
		CategoryPlot plot = chart.getCategoryPlot();
		if (invertIfNegative) {
			plot.setRenderer(new BarRenderer() {
				@Override
				public Paint getItemPaint(int row, int column) {
					Number v = dataset.getValue(row, column);
					return v != null && v.doubleValue() < 0 ? NEGATIVE : POSITIVE;
				}
			});
			ChartUtils.applyCurrentTheme(chart);
			plot.getRenderer().setSeriesPaint(0, POSITIVE);
		}
		if (domainAxisLabelFont != null) plot.getDomainAxis().setTickLabelFont(domainAxisLabelFont);
		if (integerRangeAxis) plot.getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		return chart;
	}
}
