// Host stand-in (not the real host application): the user-interface texts; English only, so a text is its own translation.
package com.sysarex.lib.language;

public class L {

	public static String t(String text) {
		return text;
	}

	/** A text holding HTML markup. */
	public static String tHtml(String html) {
		return html;
	}
}
