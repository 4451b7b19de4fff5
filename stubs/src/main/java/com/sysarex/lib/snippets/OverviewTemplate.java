// Host stand-in (not the real host application): the base of the overview report templates.
package com.sysarex.lib.snippets;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.utils.SQUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * An HTML template, read from the plug-in's own package on the classpath, whose slots are filled by
 * replace: slot "X" stands in the template as {X.label}, {X.value} and {X.class}.
 */
public abstract class OverviewTemplate {
	protected static final String NA = "NA";

	protected String template;

	private String htmlTemplateName;

	/** The filled HTML of the group's result key for the combination. */
	public abstract String drawValues(SQResultsGroup backtest, String key, StatsTypeCombination statsType) throws Exception;

	/** The name and the screenshot show in the host's choice of templates; the example picks one by class name. */
	public void setName(String name) {
	}

	public void setScreenshotName(String fileName) {
	}

	public void setHtmlTemplateName(String fileName) {
		htmlTemplateName = fileName;
	}

	/** The template named by setHtmlTemplateName, from the subclass's package. */
	public String loadTemplate() throws Exception {
		try (InputStream in = getClass().getResourceAsStream(htmlTemplateName)) {
			if (in == null) throw new Exception("Template " + htmlTemplateName + " not found beside " + getClass().getName());
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public void replace(String slotId, String label, String value) {
		replace(slotId, label, value, null);
	}

	/** A null cssClass leaves the slot's class empty. */
	public void replace(String slotId, String label, String value, String cssClass) {
		template = template.replace("{" + slotId + ".label}", label)
				.replace("{" + slotId + ".value}", value)
				.replace("{" + slotId + ".class}", cssClass == null ? "" : cssClass);
	}

	/** As SQUtils.d2. */
	public String d2(double value) {
		return SQUtils.d2(value);
	}

	/** Two decimals and the unit after them, "$" too (unlike SQUtils.d2WithPlType): "$", "pips", "%" or "R". */
	public String d2WithPlType(double value, String plType) {
		return d2(value) + " " + plType;
	}
}
