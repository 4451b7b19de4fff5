// Host stand-in (not the real host application): orders by their Order number.
package com.sysarex.lib.comparators;

import com.sysarex.lib.results.SQOrder;

import java.util.Comparator;

public class OrderComparatorByOrder implements Comparator<SQOrder> {
	@Override
	public int compare(SQOrder a, SQOrder b) {
		return Integer.compare(a.Order, b.Order);
	}
}
