/*
 * Sorts SQOrder values from highest to lowest profit. The type string chosen at construction picks
 * which profit it compares: "pips" uses PipsPL, "%" uses PctPL, and any other string uses the
 * money PL.
 */
package com.sysarex.extend.Functions;

import com.sysarex.lib.results.SQOrder;

import java.util.Comparator;

public class ComparatorByProfit implements Comparator<SQOrder>{
 
	private String type = "$";
	
	public ComparatorByProfit(String type){
		this.type = type;
	}
	
    @Override
    public int compare(SQOrder order1, SQOrder order2) {
    	if (type.equals("pips")){
	        if( order1.PipsPL > order2.PipsPL) return -1;
	        if( order1.PipsPL < order2.PipsPL) return 1;
    	}
    	else if (type.equals("%")){
	        if( order1.PctPL > order2.PctPL) return -1;
	        if( order1.PctPL < order2.PctPL) return 1;
    	}
    	else {
	        if( order1.PL > order2.PL) return -1;
	        if( order1.PL < order2.PL) return 1;
    	}
        // Equal values end here as a tie, as do comparisons involving NaN.
        return 0;
    } 	

}
