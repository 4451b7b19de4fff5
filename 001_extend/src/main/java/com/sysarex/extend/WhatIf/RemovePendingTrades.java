/*
 * Removes every order that isMarketOrder does not report as a market order, keeping the rest in
 * place. Its names are plain strings, not passed through L.t.
 */
package com.sysarex.extend.WhatIf;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.WhatIf;

import java.util.Iterator;

public class RemovePendingTrades extends WhatIf {

    public RemovePendingTrades() {
        super();
        setName("Remove pending trades");
        setFormatedName("Remove pending trades");
    }

    @Override
    public void filter(SQOrderList orders) {

        for (Iterator<SQOrder> iterator = orders.listIterator(); iterator.hasNext();) {
            SQOrder order = iterator.next();

            // No balance check is made, so whether balance orders survive depends only on what
            // isMarketOrder returns for them.
            if (!order.isMarketOrder()) {
                iterator.remove();
            }
        }

    }
}
