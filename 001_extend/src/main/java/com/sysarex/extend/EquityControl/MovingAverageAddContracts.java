package com.sysarex.extend.EquityControl;

import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.EquityControlSim.EquityControl;
import com.sysarex.lib.snippets.Trade;

/**
 * Uses the same moving-average line, but trades below it are resized by a coefficient instead of
 * skipped. Trades on or above the line keep their size.
 */
public class MovingAverageAddContracts extends EquityControl {

	/*
	 * constructor sets name and parameters for validation purposes
	 */
	
	public MovingAverageAddContracts() {
		setName(L.t("Moving Avg Add Contracts"));
		addIntParameter("Period", L.t("Period"), 20, 2, 1000, 1);
		// The coefficient ranges from 0.01 to 10, so values under 1 shrink the trade rather than
		// add to it.
		addDoubleParameter("AddCoeficient", L.t("Add coeficient"), 2, 0.01, 10, 0.5);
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
				// The same -1E09 marker is tested for exact equality when sizing.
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
		
		SMA = SMA / numTrades;
		
		return SMA;
	}
		
	/*
	 * final method to set sizes of trade to take them or to skip them  
	 */
	
	@Override
	public void computeNewTradeSizes(Trade[] trades, double[] controlline) throws Exception {

		double addCoeff = getDoubleParameterValue("AddCoeficient");
		
		/*
		 * -- loop through all trades
		 */
		
		for (int i = 0; i < trades.length; ++i) {

			// skip if control line is not defined
			if(controlline[i] == -1E09)
				continue;	
			
			// size of the trade is original trade size multiplied by coefficient
			if(trades[i].balanceOnOpen < controlline[i]) {
				// For example, coefficient 2 turns size 1.5 into 3. Each trade is scaled once,
				// from its incoming size.
				trades[i].size = addCoeff * trades[i].size;
			}
		}			
	}		
	
}
