// Host stand-in (not the real host application): one order or balance operation of a result.
package com.sysarex.lib.results;

import com.sysarex.lib.utils.SQUtils;

import java.io.Serializable;

/**
 * Type: 1 buy, 2 sell, 3 buy limit, 4 sell limit, 5 buy stop, 6 sell stop, 7 deposit, 8 withdrawal.
 * Times are epoch milliseconds.
 */
public class SQOrder implements Cloneable, Serializable {
	public long Ticket;
	public int Order;
	public String Symbol = "";
	public String Comment = "";
	public String StrategyName;
	public byte Type;
	public byte OriginalType;
	public byte CloseType;
	public byte SamplePart;
	public long OpenTime;
	public long CloseTime;
	public long OpenStopLimitTime;
	public double Size;
	public double OpenPrice;
	public double ClosePrice;
	public double OriginalPrice;
	public double StopLoss;
	public double TakeProfit;
	public double PL;
	public double CommSwap;
	/** True while CommSwap is included in PL. */
	public boolean CommSwapApplied;
	public int BarsInTrade;
	public double PctPL;
	public double PctPL_TWR;
	public double PipsPL;
	public double DD;
	public double PctDD;
	public double PipsDD;
	public double MAE;
	public double MFE;
	public double AccountBalance;
	public double PctAccountBalance;
	public double PipsAccountBalance;
	public double MonteCarloPctPL;
	public int MagicNumber;
	/** Extra values, e.g. "MAEInMoney" and "MFEInMoney" from the Open balances computation. */
	public SQData extend = new SQData();

	public boolean isLong() {
		return Type == 1 || Type == 3 || Type == 5;
	}

	public boolean isBalanceOrder() {
		return Type == 7 || Type == 8;
	}

	public boolean isMarketOrder() {
		return Type == 1 || Type == 2;
	}

	public boolean isCanceledOrder() {
		return CloseType == 6;
	}

	public boolean isFilledOrder() {
		return !isCanceledOrder();
	}

	public boolean isRealOrder() {
		return !isBalanceOrder();
	}

	/** "pips" PipsPL, "%" PctPL, anything else PL. */
	public double getPL(String plType) {
		return plType.equals("pips") ? PipsPL : plType.equals("%") ? PctPL : PL;
	}

	/** "closeTime" CloseTime, anything else OpenTime. */
	public long getTime(String period) {
		return period.equals("closeTime") ? CloseTime : OpenTime;
	}

	/**
	 * MAE (kept at most 0) in "pips" as stored, in "$" as the Open balances computation stored it
	 * (extend "MAEInMoney"), else in "$" or "%" through this order's own P/L per pip.
	 */
	public double getMAE(String plType) {
		double pips = Math.min(MAE, 0);
		if (plType.equals("$") && extend.contains("MAEInMoney")) return extend.getDouble("MAEInMoney", 0);
		return plType.equals("pips") ? pips : SQUtils.safeDivide(pips * getPL(plType), PipsPL);
	}

	/** The type named by a text such as "Buy", "sell limit", "Buy Stop" or "Deposit"; 0 when none fits. */
	public static byte getOpenType(String text) {
		String s = text.toLowerCase();
		boolean buy = s.contains("buy"), sell = s.contains("sell");
		if (s.contains("limit")) return buy ? (byte) 3 : sell ? (byte) 4 : 0;
		if (s.contains("stop")) return buy ? (byte) 5 : sell ? (byte) 6 : 0;
		if (buy) return 1;
		if (sell) return 2;
		if (s.contains("deposit")) return 7;
		if (s.contains("withdrawal")) return 8;
		return 0;
	}

	@Override
	public SQOrder clone() {
		try {
			return (SQOrder) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
