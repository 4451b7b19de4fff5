/*
 * Computes a runs-based Z score over the profit and loss of each trade in a sequence of orders.
 * initCompute empties the shared list, and computeForOrder appends the PL of every non-balance
 * order in the order it is called. endCompute then reads the AvgTrade statistic, stores the
 * rounded result as ZScore and empties the list again. A trade with a PL of zero counts as a win.
 */
package com.sysarex.extend.StatValues;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;

public class ZScoreValues extends StatValue {
	
	/**
	 * Holds the PLs in the order computeForOrder receives them, because the run count depends on
	 * that order.
	 */
	private ArrayList<Double> tradesResults = new ArrayList<Double>();

	@Override
	public String dependsOn() {
		return "AvgTrade";
	}	

	@Override
	public void initCompute(SQStats stats, StatsTypeCombination type, SQOrderList orders, SQSettings settings, SQStats statsLong, SQStats statsShort) throws Exception {
		tradesResults.clear();
	}

	@Override
	public void computeForOrder(SQStats stats, StatsTypeCombination type, SQOrder order, SQSettings settings, SQStats statsLong, SQStats statsShort) throws Exception {
		// Balance orders are not trades, so they are kept out of both the win and loss counts and
		// the runs.
		if (order.isBalanceOrder()) return;
		tradesResults.add(order.PL);
	}

	@Override
	public void endCompute(SQStats stats, StatsTypeCombination type, SQOrderList orders, SQSettings settings, SQStats statsLong, SQStats statsShort) throws Exception {
		double avgPl = stats.getDouble("AvgTrade");
		stats.set("ZScore", SQUtils.round2(computeZIndex(tradesResults, avgPl)));
		tradesResults.clear();
	}
            
    private double sign(double value){
        // Zero maps to 1, so a zero PL sits in the same run as a win.
        return (value<0)? -1 : 1;     
    }
    
    private double computeZIndex(ArrayList<Double> profits, double averageReturn){
        // With no trades the score is 0.
        if(profits.size()<=0){
        return 0;
        }else{
        int noWins = 0;
        int noLoss = 0;
        int c = profits.size();
        int seq = 0;
        double seqTemp; 
        double sdev = 0;
        double curProfit=0;
        double prevProfit=0;
        int sequences[] = new int[c];
        double zindex = 0;
        
        for(int i=0;i<c;i++){
        curProfit=profits.get(i);
        if(i==0) prevProfit=0; else prevProfit=profits.get(i-1);
        sdev=sdev+Math.pow((curProfit-averageReturn), 2);        
              
        if(i==0) sequences[i]=1;
        if(i>0){
            // The sign product is negative only when this trade and the previous one fall on
            // opposite sides, which starts a new run.
            if((sign(curProfit)*sign(prevProfit))<0) sequences[i]=sequences[i-1]+1; else sequences[i]=sequences[i-1];
            
        }else sequences[i]=1;
        
        if(curProfit>=0) noWins=noWins+1;
        if(curProfit<0) noLoss=noLoss+1;
         
        }
        
        if(c>1) sdev=(Math.sqrt(sdev/(c-1)));  
        // seq is the number of runs: one more than the sign changes between consecutive trades.
        seq=sequences[c-1];
        seqTemp=(double)2*noWins*noLoss;
        
        // Having both counts positive implies at least two trades, so c-1 is never zero in this
        // branch.
        if(noLoss>0 && noWins>0){
        // Example: PLs +10, -5, +3 give seq 3, 2 wins, 1 loss, seqTemp 4, and
        // (3*2.5-4)/sqrt(4*1/2) is about 2.47. One win and one loss make the divisor 0, which gives 0.
        zindex=SQUtils.safeDivide((c*(seq-0.5))-(seqTemp), Math.sqrt((seqTemp*(seqTemp-c))/(c-1)));  
        }else if(noLoss==0){
        // When every trade is a win or zero, the ratio is undefined, so a fixed large positive
        // value is used; with all losses the negative one below is used.
        zindex=100000;
        }else{
        zindex=-100000;
        }
        
        return zindex;
        }
    
    } 	

}
