// Host stand-in (not the real host application): where a loader reports its progress.
package com.sysarex.lib.loader;

public interface LoaderProgress {
	void printTask(String task);

	void setTotalLength(long total);

	void increaseReadLength(long by);
}
