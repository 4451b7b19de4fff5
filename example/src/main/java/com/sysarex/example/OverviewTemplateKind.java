/*
 * Renders the template for the group's "Portfolio" result under one stats combination, writes the
 * HTML to the working directory, and prints the file's path.
 */
package com.sysarex.example;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.snippets.OverviewTemplate;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** An overview template: the Portfolio's report for plType, direction and sample, saved as PLUGIN.html. */
class OverviewTemplateKind implements RunCommand.Kind<OverviewTemplate> {

	public Class<OverviewTemplate> base() {
		return OverviewTemplate.class;
	}

	public void run(OverviewTemplate overview, SQResultsGroup group, Map<String, String> params) throws Exception {
		// The constructor takes direction, P/L type and sample in that order, with defaults All, $
		// and All.
		StatsTypeCombination stc = new StatsTypeCombination(params.getOrDefault("direction", "All"), params.getOrDefault("plType", "$"),
				params.getOrDefault("sample", "All"));
		// The relative name puts the file in the working directory, and each run overwrites it.
		File html = new File(overview.getClass().getSimpleName() + ".html");
		Files.writeString(html.toPath(), overview.drawValues(group, "Portfolio", stc), StandardCharsets.UTF_8);
		System.out.println(html);
	}
}
