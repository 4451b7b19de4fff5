// Host stand-in (not the real host application): one direction x P/L type x sample.
package com.sysarex.lib.results;

public class StatsTypeCombination {
	private final String direction;
	private final String plType;
	private final String sampleType;

	/** direction "All"/"Long"/"Short", plType "$"/"pips"/"%", sampleType "All"/"InSample"/"OutOfSample". */
	public StatsTypeCombination(String direction, String plType, String sampleType) {
		this.direction = direction;
		this.plType = plType;
		this.sampleType = sampleType;
	}

	public String getDirection() {
		return direction;
	}

	public String getPLType() {
		return plType;
	}

	public String getSampleType() {
		return sampleType;
	}

	/** Every trade: direction All and sample All. */
	public boolean isFull() {
		return direction.equals("All") && sampleType.equals("All");
	}
}
