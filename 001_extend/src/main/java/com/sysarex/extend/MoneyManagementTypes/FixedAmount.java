/*
 * Registers three double parameters, Risk, Lots and MaxLots, with their labels and help text, and
 * copies them into fields when init runs. computeTradeSize returns the Lots value for every order,
 * whatever the order, tick size or point value.
 */
package com.sysarex.extend.MoneyManagementTypes;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.MoneyManagementSim.MoneyManagementType;

public class FixedAmount extends MoneyManagementType {

	private double mmRisk;
	private double mmLots;
	private double mmMaxLots;
	
	public FixedAmount(){
		setName(L.t("Fixed amount"));
		setNote(L.tHtml("<b>Risk fixed amount of money</b><br/>"+
						"Strategy will risk a given amount of money for every trade.<br/><br/>"+
						"This is a basic money management without compounding. It can be used to test real performance of strategies where Stop loss is based on volatility (ATR)."));
		addDoubleParameter("Risk",L.t("Risk in $"),500,1,10000,10, L.t("How much money will be risked in every trade?"));
		addDoubleParameter("Lots",L.t("Lots if no MM"),1,0.01,1000000,0.1, L.t("How many lots should be traded if we disable or cannot use Money Management - for example when no Stop Loss is defined for the order"));
		addDoubleParameter("MaxLots",L.t("Maximum lots"),5,0.01,1000000,0.1, L.t("The biggest lot size allowed"));
		// The placeholders in braces match the parameter keys registered above.
		setFormatedName(L.t("Fixed amount: ${Risk}, {Lots} lots, {MaxLots} max. lots"));
	}
	
	/**
	 * Must run before computeTradeSize; until it does, the fields stay 0 and every computed trade
	 * size is 0 lots.
	 */
	public void init(SQOrderList orders, SymbolsTable symbolsTable) throws Exception {
		mmRisk = getDoubleParameterValue("Risk");
		mmLots = getDoubleParameterValue("Lots");
		mmMaxLots = getDoubleParameterValue("MaxLots");
	}
	
	public double computeTradeSize(SQOrder order, double tickSize, double pointValue){		
		return mmLots;
	}

}
