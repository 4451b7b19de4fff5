package com.sysarex.extend.EquityControl;

import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.EquityControlSim.EquityControl;
import com.sysarex.lib.snippets.Trade;

/**
 * Equity control that skips trades whose balance on open is below the midpoint of the highest and
 * lowest of the previous period balances.
 */
public class IchimokuKijunSen extends EquityControl {

	/*
	 * constructor sets name and parameters for validation purposes
	 */
	
	public IchimokuKijunSen() {
		setName(L.t("Ichimoku Kijun-Sen"));
		addIntParameter("Period", L.t("Period"), 26, 0, Integer.MAX_VALUE, 1);
	}

	/*
	 * computes control line from calculated balance only to speed up simulation without regards what
	 * trades should be skipped 
	 */
	
	@Override
	public double[] computeBalanceControlLine(Trade[] trades) throws Exception {

		double controlline[] = new double[trades.length];
		
		int period   	= getIntParameterValue("Period");
		
		for (int i = 0; i < trades.length; ++i) {
			
			if(i <= period) {
				// This marker must match the exact value tested in computeNewTradeSizes.
				controlline[i] = -1E09;
				continue;
			}
			
			controlline[i] = computeIchimoku(trades, i, period);
		}

		return controlline;
	}		
	
	/*
	 * computed ichimoku value
	 */
	
	private double computeIchimoku(Trade[] trades, int i, int numTrades) {
		
		double highestHigh = 0;
		double lowestLow = 0;

		// Both extremes are seeded from trade i-1 rather than 0, so lowestLow is not pulled down.
		// With period 0 the window is just this trade.
		highestHigh = lowestLow = trades[i-1].balanceOnOpen;
		
		for(int j = i-1; j > i-1-numTrades; j--) {
			if(highestHigh < trades[j].balanceOnOpen) {
				highestHigh = trades[j].balanceOnOpen;
			}
			if(lowestLow > trades[j].balanceOnOpen) {
				lowestLow = trades[j].balanceOnOpen;
			}
		}
				
		// For example, balances 900, 1200 and 1000 give (1200 + 900) / 2 = 1050.
		return (highestHigh + lowestLow) / 2.0;
	}
		
	/*
	 * final method to set sizes of trade to take them or to skip them  
	 */
	
	@Override
	public void computeNewTradeSizes(Trade[] trades, double[] controlline) {

		/*
		 * -- loop through all trades
		 */
		
		for (int i = 0; i < trades.length; ++i) {

			// skip if control line is not defined
			if(controlline[i] == -1E09)
				continue;	
			
			// skip the trade when balance is below the control line
			if(trades[i].balanceOnOpen < controlline[i]) {
				trades[i].size = 0;
			}
		}			
	}		
	
}
