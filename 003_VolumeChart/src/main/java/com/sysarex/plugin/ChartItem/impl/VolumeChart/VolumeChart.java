/*
 * Adds a volume sub-chart to the equity chart. addControlComponents must run before draw, because
 * draw reads the combo box it builds. draw collects order sizes as bars: on a time axis it sums
 * sizes per close-time key, and otherwise it gives each order one bar at its sequence index. It
 * also tracks whether any two bar values differ. Off never draws, On always draws, and Auto draws
 * only when the values differ.
 */
package com.sysarex.plugin.ChartItem.impl.VolumeChart;

import com.sysarex.gui.charts.equitychart.ChartData;
import com.sysarex.gui.charts.equitychart.SQEquityChart;
import com.sysarex.gui.charts.equitychart.renderers.SQChartBarRenderer;
import com.sysarex.gui.components.controls.SQToolbarComboBox;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.time.SQTime;
import com.sysarex.plugin.Analyzer.AnalyzerToolbarPanel;
import com.sysarex.plugin.ChartItem.EquityChartItem;
import com.sysarex.plugin.annotations.Category;
import com.sysarex.plugin.annotations.License;
import com.sysarex.plugin.annotations.Name;
import com.sysarex.plugin.annotations.ShortDesc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;

import net.xeoh.plugins.base.annotations.PluginImplementation;
import net.xeoh.plugins.base.annotations.meta.Author;

@Author(name = "Sample Author")
@Name(name = "Volume")
@Category(name = "Equity Chart addons") 
@License(text = "Starter + Pro")
@ShortDesc(text = "Displays Volume chart in equity chart")
@PluginImplementation	
public class VolumeChart extends EquityChartItem {
	
	/**
	 * Serves as the combo box action id, the translation key for its label, and the sub-chart
	 * title.
	 */
	public static final String ACTION = "Volume";
	
	public static final String AUTO = "Auto";
	public static final String ON = "On";
	public static final String OFF = "Off";
	
	/**
	 * Stays null until addControlComponents runs, yet draw dereferences it.
	 */
	SQToolbarComboBox volumeCmbx;

	@Override
	public void addControlComponents(AnalyzerToolbarPanel toolbar) {

		toolbar.addSeparator();
		
		volumeCmbx = new SQToolbarComboBox(ACTION, L.t(ACTION), this);
		volumeCmbx.add(AUTO, L.t(AUTO), new ImageIcon(VolumeChart.class.getResource("/com/sysarex/plugin/ChartItem/impl/VolumeChart/volume_auto.png")));
		volumeCmbx.add(ON, L.t(ON), new ImageIcon(VolumeChart.class.getResource("/com/sysarex/plugin/ChartItem/impl/VolumeChart/volume_on.png")));
		volumeCmbx.add(OFF, L.t(OFF), new ImageIcon(VolumeChart.class.getResource("/com/sysarex/plugin/ChartItem/impl/VolumeChart/volume_off.png")), false);
		volumeCmbx.render(toolbar);
	}

	@Override
	public void draw(SQResultsGroup result, SQOrderList list, String line_color_hex, String line_color_name, String line_string, String xAxisType, SQEquityChart equityChart) {

		String mode = volumeCmbx.getSelected();
		
		if(mode.equals(OFF)) {
			return;
		}
		
		// sentinel meaning no value has been seen yet
		double defaultValue = -11111;
		double previousValue = defaultValue;
		boolean differentValues = false;
		
		ArrayList<ChartData> sizes = new ArrayList<>();
		
		if(xAxisType.equals("xAxisTime")) {
			
			// Sizes that share a key merge into one bar; for example, sizes 1 and 2 with the same
			// key give a single bar of 3.
			HashMap<Long, ChartData> aggregatedSizes = new HashMap<>();
			ChartData chartData;
			long time;
			
			SQTime tmpTime = new SQTime();
			
			for(Iterator iterator = list.iterator(); iterator.hasNext();) {
				SQOrder order = (SQOrder) iterator.next();
				// Balance orders are left out of the time buckets, while the index branch below
				// keeps them.
				if(order.isBalanceOrder()) continue;
				
				// One SQTime instance is overwritten for each order.
				tmpTime.set(order.CloseTime);
				time = tmpTime.getDateInMs();
				
				if(aggregatedSizes.containsKey(time)) {
					chartData = aggregatedSizes.get(time);
					chartData.yValue += order.Size;
				}
				else {
					chartData = new ChartData(time, order.Size);
					aggregatedSizes.put(time, chartData);
				}
			}
			
			// HashMap iteration order is unspecified, so bars are added unordered. The
			// differentValues result does not depend on that order, because any mismatch with the
			// first value sets it.
			for(Long key : aggregatedSizes.keySet()) {
				chartData = aggregatedSizes.get(key);
				sizes.add(chartData);
				
				if(previousValue == defaultValue) {
					previousValue = chartData.yValue;
				}
				else if(previousValue != chartData.yValue){
					differentValues = true;
				}
			}
		}
		else {
			
			// X values start at 1, so the nth order is plotted at n.
			int index = 1;			
			for(Iterator iterator = list.iterator(); iterator.hasNext();) {
				SQOrder order = (SQOrder) iterator.next();
				sizes.add(new ChartData(index, order.Size));
				
				if(previousValue == defaultValue) {
					previousValue = order.Size;
				}
				else if(previousValue != order.Size){
					differentValues = true;
				}
				
				index++;
			}
		}
		
		// In Auto, sizes 1,1,1 leave differentValues false and nothing is drawn, while 1,2 draws;
		// an empty list also draws nothing.
		if(mode.equals(AUTO) && differentValues == false) {
			return;
		}
		
		SQChartBarRenderer barRenderer = new SQChartBarRenderer();
		barRenderer.setColor(Color.BLUE);
		barRenderer.setMargin(0.2);
		
		// The 20 here matches getPreferredPosition.
		equityChart.addSubChart(20, L.t(ACTION), barRenderer, sizes);
	}
	
	
	public int getPreferredPosition() {
		return 20;
	}
}
