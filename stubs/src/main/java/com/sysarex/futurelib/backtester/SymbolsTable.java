// Host stand-in (not the real host application): the symbols of a loaded file.
package com.sysarex.futurelib.backtester;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.utils.SQUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SymbolsTable implements Serializable {
	private final LinkedHashMap<String, SymbolInfo> symbols = new LinkedHashMap<>();

	public void addToSymbolInfo(String symbol, SymbolInfo info) {
		symbols.put(symbol, info);
	}

	/** The live object (changes apply to later computations); null for an unknown symbol. */
	public SymbolInfo getSymbolInfoFor(String symbol) {
		return symbols.get(symbol);
	}

	/** A new table of the same symbols. */
	@Override
	public SymbolsTable clone() {
		SymbolsTable copy = new SymbolsTable();
		copy.symbols.putAll(symbols);
		return copy;
	}

	/**
	 * Guesses from the trades: tickSize of a six-letter currency pair is its pip (0.01 quoted in JPY,
	 * else 0.0001); of another symbol, from the most decimals of their prices (5 or 3 decimals quote
	 * a tenth of a pip: 1.23456 -> 0.0001, 123.456 -> 0.01); pointValue = sum |PL| / sum |price move x size|.
	 */
	public SymbolInfo recognizeSymbolInfo(String symbol, SQOrderList orders, String platform) {
		int decimals = 0;
		double pl = 0, moveSize = 0;
		for (SQOrder o : orders) {
			if (o.isBalanceOrder()) continue;
			decimals = Math.max(decimals, Math.max(decimalsOf(o.OpenPrice), decimalsOf(o.ClosePrice)));
			pl += Math.abs(o.PL);
			moveSize += Math.abs((o.ClosePrice - o.OpenPrice) * o.Size);
		}
		if (decimals == 3 || decimals == 5) decimals--;
		// a currency pair's pip is fixed by convention; X... codes are metals (XAUUSD) and the like
		if (symbol.matches("[A-WYZ][A-Z]{2}[A-WYZ][A-Z]{2}")) decimals = symbol.endsWith("JPY") ? 2 : 4;
		SymbolInfo info = new SymbolInfo();
		info.symbol = symbol;
		info.tickSize = BigDecimal.ONE.movePointLeft(decimals).doubleValue();
		info.tickStep = info.tickSize;
		info.pointValue = moveSize == 0 ? 1 : SQUtils.round(pl / moveSize, 2);
		return info;
	}

	/** Logs each symbol with its tick size, tick step and point value. */
	public void print() {
		Logger log = LoggerFactory.getLogger("SymbolsTable");
		for (SymbolInfo info : symbols.values()) {
			log.info(info.symbol + ": tickSize " + info.tickSize + ", tickStep " + info.tickStep + ", pointValue " + info.pointValue);
		}
	}

	private static int decimalsOf(double price) {
		return Math.min(8, Math.max(0, BigDecimal.valueOf(price).stripTrailingZeros().scale()));
	}
}
