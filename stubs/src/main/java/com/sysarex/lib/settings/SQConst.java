// Host stand-in (not the real host application): timeframe codes.
package com.sysarex.lib.settings;

public class SQConst {
	/** Returned for a timeframe that is not known. */
	private static final int TF_UNKNOWN = -2;

	/** The code of a timeframe in minutes ("H1" for 60); "unknown" for TF_UNKNOWN. */
	public static String translateTFToString(int tf) {
		for (String code : new String[] {"M1", "M5", "M15", "M30", "H1", "H4", "D1", "W1", "MN1"}) {
			if (translateTFToInt(code) == tf) return code;
		}
		return tf == TF_UNKNOWN ? "unknown" : "M" + tf;
	}

	/** Minutes of a timeframe code such as "M15", "H1", "D1", "W1", "MN1"; TF_UNKNOWN otherwise. */
	public static int translateTFToInt(String tf) {
		if (tf == null) return TF_UNKNOWN;
		switch (tf.trim().toUpperCase()) {
			case "M1": return 1;
			case "M5": return 5;
			case "M15": return 15;
			case "M30": return 30;
			case "H1": return 60;
			case "H4": return 240;
			case "D1": return 1440;
			case "W1": return 10080;
			case "MN1": return 43200;
			default: return TF_UNKNOWN;
		}
	}
}
