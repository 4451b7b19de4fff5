// Host stand-in (not the real host application): orders by close time.
package com.sysarex.lib.comparators;

import com.sysarex.lib.results.SQOrder;

import java.util.Comparator;

public class OrderComparatorByCloseTime implements Comparator<SQOrder> {
	@Override
	public int compare(SQOrder a, SQOrder b) {
		return Long.compare(a.CloseTime, b.CloseTime);
	}
}
