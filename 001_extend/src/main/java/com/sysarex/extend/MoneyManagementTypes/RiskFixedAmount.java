package com.sysarex.extend.MoneyManagementTypes;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.MoneyManagementSim.MoneyManagementType;
import com.sysarex.lib.utils.SQUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RiskFixedAmount extends MoneyManagementType {

	// Logger
	public static final Logger Log = LoggerFactory.getLogger("RiskFixedAmount");
	
	private double mmRiskInMoney = 0;
	private double mmLots = 0;
	private double mmMaxLots = 0;
	private double mmSL = 0;
	
	public RiskFixedAmount(){
		setName(L.t("Risk fixed amount"));		
		setNote(L.tHtml("<b>Risk fixed amount of money on every trade</b><br/>"+
						"Strategy will risk a given amount of money for every trade.<br/><br/>"+
						"This is a basic money management without compounding. It can be used to test real performance of strategies where Stop loss is based on volatility (ATR)."));
		addDoubleParameter("RiskInMoney",L.t("Risk in $"),500,1,10000,10, L.t("How much money will be risked in every trade?"));
		addIntParameter("StopLoss",L.t("StopLoss in pips"),100,0,1000000,10, L.t("If order doesn't have SL then this predefined StopLoss will be used to compute the correct trade size according to money management"));
		addDoubleParameter("Lots",L.t("Lots if no MM"),1,0.01,1000000,0.1, L.t("How many lots should be traded if we disable or cannot use Money Management - for example when computed trade size is 0"));
		addDoubleParameter("MaxLots",L.t("Maximum lots"),5,0.01,1000000,0.1, L.t("The biggest lot size allowed"));
		
		setFormatedName(L.t("Fixed amount: ${RiskInMoney}, {Lots} lots, {MaxLots} max. lots"));
	}
	
	public void init(SQOrderList orders, SymbolsTable symbolsTable) throws Exception {
		mmRiskInMoney = getDoubleParameterValue("RiskInMoney");
		mmSL = getDoubleParameterValue("StopLoss");
		mmLots = getDoubleParameterValue("Lots");
		mmMaxLots = getDoubleParameterValue("MaxLots");
	}
	
	/**
	 * The size is the risk divided by the money at stake per lot, rounded down to getDecimals()
	 * places and capped at MaxLots. With a stop set, tickSize cancels out and tradeValue becomes
	 * |OpenPrice - StopLoss| * pointValue. For example, open 1.1000, stop 1.0950, tickSize 0.0001
	 * and pointValue 100000 give maxSL 50 and tradeValue 500, so a risk of 500 gives 1 lot.
	 */
	public double computeTradeSize(SQOrder order, double tickSize, double pointValue) throws Exception{

		if (mmRiskInMoney <0) throw new Exception("Money management wasn't properly initialized. Call init() method before computing trade size!");
		
		double size = 0;
		double maxSL = 0;
		
		if(order.StopLoss != 0){
			 maxSL = Math.abs(order.OpenPrice - order.StopLoss)/tickSize;
		} else {
			// Without an order stop, the StopLoss parameter is used as is, already counted in
			// tickSize steps.
			maxSL = mmSL;
		}

		double tradeValue = maxSL * tickSize * pointValue;
		Log.info("maxSL * tickSize * pointValue = " + maxSL + " * " + tickSize + " * " + pointValue + " = " + tradeValue);
		size = SQUtils.roundDown(SQUtils.safeDivide(mmRiskInMoney, tradeValue), getDecimals());
		
		// if Trade size == 0 -> using backup option (mmLots)
		if(size == 0 && order.Size != 0) size = mmLots;
		
    	// The cap is applied after the fallback, so a Lots value above MaxLots is capped too.
    	if (size > mmMaxLots) size = mmMaxLots;
    	
    	return size;
    }
    
	
}
