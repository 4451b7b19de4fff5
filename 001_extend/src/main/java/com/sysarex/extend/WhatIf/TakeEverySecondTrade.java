/*
 * Removes every second order in the list's current order, keeping the first, third, fifth and so
 * on.
 */
package com.sysarex.extend.WhatIf;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.WhatIf;

import java.util.Iterator;

public class TakeEverySecondTrade extends WhatIf {

    public TakeEverySecondTrade() {
        super();
        setName("Take every second trade");
        setFormatedName("Take every second trade");
    }

    @Override
    public void filter(SQOrderList orders) {

        boolean remove = false;
        for (Iterator<SQOrder> iterator = orders.listIterator(); iterator.hasNext();) {
            SQOrder order = iterator.next();

            if (remove) {
                iterator.remove();
            }
            // The flag flips after each order. For A, B, C, D this keeps A, removes B, keeps C and
            // removes D. Balance orders count as positions like any other order.
            remove = !remove;
        }

    }
}
