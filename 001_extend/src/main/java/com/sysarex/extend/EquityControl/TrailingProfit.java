package com.sysarex.extend.EquityControl;

import com.sysarex.lib.language.L;
import com.sysarex.lib.snippets.EquityControlSim.EquityControl;
import com.sysarex.lib.snippets.Trade;

/**
 * Equity control that skips trades once the balance falls more than Profit below the highest
 * balance seen from StartAtTrade on.
 */
public class TrailingProfit extends EquityControl {

	/*
	 * constructor sets name and parameters for validation purposes
	 */
	
	public TrailingProfit() {
		setName(L.t("TrailingProfit"));
		addIntParameter("StartAtTrade", L.t("Start at trade"), 20, 2, 1000, 1);
		addIntParameter("Profit", L.t("Trailing Profit"), 200, 2, 1000, 1);
	}

	/*
	 * computes control line from calculated balance only to speed up simulation without regards what
	 * trades should be skipped 
	 */
	
	@Override
	public double[] computeBalanceControlLine(Trade[] trades) throws Exception {

		double controlline[] = new double[trades.length];
		
		int startAtTrade = getIntParameterValue("StartAtTrade");
		int profit   	 = getIntParameterValue("Profit");
		double balanceLessProfit;
		
		// This start value is replaced by the first computed line, unless balance minus profit is
		// at or below -99999.
		double lastProfitValue = -99999;
		
		for (int i = 0; i < trades.length; ++i) {
			
			// This uses < rather than <=, so the line starts at index startAtTrade itself, one
			// trade earlier than the moving-average controls.
			if(i < startAtTrade) {
				// it is too early to compute trailing profits until number of trades is bigger than startAtTrade
				controlline[i] = -1E09;
				continue;
			}
			
			balanceLessProfit = (trades[i].balanceOnOpen-profit);
			// The line only ratchets up. For example, profit 200 with balances 1000, 1300 and 1100
			// gives lines 800, 1100 and 1100, and the last trade is kept since 1100 is not below
			// 1100.
			if(balanceLessProfit > lastProfitValue) lastProfitValue = balanceLessProfit;
						
			controlline[i] = lastProfitValue;
			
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
