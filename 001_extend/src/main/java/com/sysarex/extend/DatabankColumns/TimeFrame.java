/*
 * Databank column showing the timeframe that the results of a group were tested on, or "multiple"
 * when they disagree. displayString only casts what getValue returns.
 */
package com.sysarex.extend.DatabankColumns;

import com.sysarex.lib.databank.DatabankColumn;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQConst;

import java.util.ArrayList;
import java.util.Iterator;

public class TimeFrame extends DatabankColumn {

	public TimeFrame() {
		setName( L.t("TimeFrame"));
		setTooltip( L.t("Timeframe on which te test was made"));
		setWidth(35);
	}

	public Object getValue(SQResultsGroup resultsGroup, String databankName, String direction, String sample, String plType) {

		ArrayList allKeys = resultsGroup.getResultKeysList();

		// -2 means both "setting absent" and "nothing found yet". A result without a Timeframe
		// setting is skipped and never causes "multiple".
		int foundTF = -2;

		for (Iterator it = allKeys.iterator(); it.hasNext();) {

			String key = (String) it.next();

			int tf = resultsGroup.getResult(key).getSettings().getInt("Timeframe", -2);
			if(tf == -2) continue;

			if(foundTF == -2) {
				foundTF = tf;
			} else {
				// Returns on the first mismatch without reading the remaining keys. For example,
				// 60 then 240 gives "multiple", while 60 and 60 translate 60.
				if(foundTF != tf) return "multiple";
			}
		}

		return SQConst.translateTFToString(foundTF);
	}

	public String displayString(SQResultsGroup resultsGroup, String databankName, String direction, String sample, String plType) {

		return (String) getValue(resultsGroup, databankName, direction, sample, plType);
	}
}
