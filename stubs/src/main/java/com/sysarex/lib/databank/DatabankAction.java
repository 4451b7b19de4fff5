// Host stand-in (not the real host application): base of the actions in the databank window's menu.
package com.sysarex.lib.databank;

import java.util.Arrays;

/**
 * The name is a menu path: "Save:Report (.sqa)" sits in the "Save" submenu. The menu lists the
 * actions allowed for the shown databank, by preferred position.
 */
public abstract class DatabankAction {
	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract void execute(Databank databank);

	/** "any", or the product the action belongs to ("SQ", "EAA"). */
	public abstract String getProduct();

	public int getPreferredPosition() {
		return 50;
	}

	/** {allowed databank names, comma separated, or "*" for all; excluded names, comma separated}. */
	public String[] getAllowedDatabanks() {
		return new String[] {"*", ""};
	}

	/** Whether the action belongs in the menu of the named databank. */
	public boolean isAllowedFor(String databankName) {
		String[] allowed = getAllowedDatabanks();
		return (allowed[0].equals("*") || Arrays.asList(allowed[0].split(",")).contains(databankName))
				&& !Arrays.asList(allowed[1].split(",")).contains(databankName);
	}
}
