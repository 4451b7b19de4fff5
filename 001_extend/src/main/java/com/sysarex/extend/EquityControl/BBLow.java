package com.sysarex.extend.EquityControl;

import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.EquityControlSim.EquityControl;
import com.sysarex.lib.snippets.Trade;

/**
 * Equity control that skips trades whose balance on open is below the lower Bollinger band of
 * earlier balances.
 */
public class BBLow extends EquityControl {

	/*
	 * constructor sets name and parameters for validation purposes
	 */
	
	public BBLow() {
		setName(L.t("BB Low"));
		addIntParameter("Period", L.t("Period"), 20, 2, 1000, 1);
		addDoubleParameter("Deviation", L.t("Deviation"), 2, 0, 10, 2);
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
			
			// The first period+1 trades get no band. With period 20 the first band is at trade 21,
			// built from trades 1 to 20.
			if(i <= period) {
				// computeNewTradeSizes tests for this exact value, so both places must keep the
				// same marker.
				controlline[i] = -1E09;
				continue;
			}
			
			controlline[i] = computeLowerBBand(trades, i, period);
		}

		return controlline;
	}		
	
	/*
	 * computed value of lower BB
	 */
	
	private double computeLowerBBand(Trade[] trades, int i, int numTrades) throws Exception {
		
		double SMA = 0;
		
		// The window is the period trades before i. Trade i's own balance is not included.
		for(int j = i-1; j > i-1-numTrades; j--) {
			SMA += trades[j].balanceOnOpen;
		}
		
		SMA = SMA / numTrades;
		
		
		double STDDev = 0;
		double deviation = 0;
		
		double W    = getDoubleParameterValue("Deviation");
		
		for(int j = i-1; j > i-1-numTrades; j--) {
			deviation = trades[j].balanceOnOpen - SMA;
			STDDev += (deviation * deviation);
		}
		
		// Divides by numTrades, not numTrades-1. For example, balances 90 and 110 give SMA 100 and
		// deviation 10, so Deviation 2 gives a band of 80.
		STDDev = Math.sqrt(STDDev / numTrades);
		
		return SMA - (W * STDDev);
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
