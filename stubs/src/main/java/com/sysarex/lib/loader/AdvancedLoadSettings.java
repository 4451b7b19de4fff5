// Host stand-in (not the real host application): the user's choices between loading a file and finishing the load.
package com.sysarex.lib.loader;

/**
 * loadType 1 keeps only the result named by symbol (a result key, "SymbolMainResult" or
 * "AllAsOneSingleResult"); portfolioRecognition bits: 1 symbol, 2 comment, 4 magic number.
 */
public class AdvancedLoadSettings {
	private int loadType = 0;
	private String symbol = "";
	private int portfolioRecognition = 1;
	private boolean addCommSwapToPL = false;
	private double initialDeposit = 10000;

	public int getLoadType() {
		return loadType;
	}

	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public int getPortfolioRecognition() {
		return portfolioRecognition;
	}

	public void setPortfolioRecognition(int portfolioRecognition) {
		this.portfolioRecognition = portfolioRecognition;
	}

	public boolean getAddCommSwapToPL() {
		return addCommSwapToPL;
	}

	public void setAddCommSwapToPL(boolean addCommSwapToPL) {
		this.addCommSwapToPL = addCommSwapToPL;
	}

	public double getInitialDeposit() {
		return initialDeposit;
	}

	public void setInitialDeposit(double initialDeposit) {
		this.initialDeposit = initialDeposit;
	}
}
