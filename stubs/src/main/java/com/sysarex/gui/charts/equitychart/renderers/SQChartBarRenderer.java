// Host stand-in (not the real host application): the bar renderer of the equity chart's sub-charts.
package com.sysarex.gui.charts.equitychart.renderers;

import java.awt.Color;

import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;

/** Flat bars of one colour; setMargin (the part of each bar's width left empty) comes from XYBarRenderer. */
public class SQChartBarRenderer extends XYBarRenderer {

	public SQChartBarRenderer() {
		setBarPainter(new StandardXYBarPainter());
		setShadowVisible(false);
	}

	public void setColor(Color color) {
		setSeriesPaint(0, color);
	}
}
