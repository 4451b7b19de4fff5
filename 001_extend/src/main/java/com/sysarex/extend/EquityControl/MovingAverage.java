package com.sysarex.extend.EquityControl;

import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.EquityControlSim.EquityControl;
import com.sysarex.lib.snippets.Trade;

/**
 * Equity control that skips trades whose balance on open is below the simple average of the
 * previous period balances.
 */
public class MovingAverage extends EquityControl {

	/*
	 * constructor sets name and parameters for validation purposes
	 */
	
	public MovingAverage() {
		setName(L.t("Moving Average"));
		addIntParameter("Period", L.t("Period"), 20, 2, 1000, 1);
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
				// Trades up to index period get this marker, which computeNewTradeSizes must match
				// exactly to leave them untouched.
				controlline[i] = -1E09;
				continue;
			}
			
			controlline[i] = computeSMA(trades, i, period);
		}

		return controlline;
	}		
	
	/*
	 * compute simple moving average
	 */
	
	private double computeSMA(Trade[] trades, int i, int numTrades) {
		
		double SMA = 0;
		
		for(int j = i-1; j > i-1-numTrades; j--) {
			SMA += trades[j].balanceOnOpen;
		}
		
		// For example, period 3 with balances 1000, 1100 and 1200 gives 1100. Trade i itself is
		// not in the window.
		SMA = SMA / numTrades;
		
		return SMA;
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
				// Size 0 skips the trade. A balance equal to the line keeps it.
				trades[i].size = 0;
			}
		}			
	}		
	
}
