// Host stand-in (not the real host application): the base of the what-if plug-ins.
package com.sysarex.lib.snippets;

import com.sysarex.lib.results.SQOrderList;

public abstract class WhatIf extends ParametrizedSnippet {
	/** Changes the orders in place (removes some, or changes their figures). */
	public abstract void filter(SQOrderList orders) throws Exception;
}
