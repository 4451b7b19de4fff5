/*
 * Removes every order for which isBalanceOrder is true, leaving all other orders in their original
 * order. It has no parameters.
 */
package com.sysarex.extend.WhatIf;

import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.WhatIf;

import java.util.Iterator;

public class RemoveBalanceTransactions extends WhatIf {

    public RemoveBalanceTransactions() {
        super();
        setName(L.t("Remove balance transactions"));
        setFormatedName(L.t("Remove balance transactions"));
    }

    public void filter(SQOrderList orders) {

        for (Iterator<SQOrder> iterator = orders.listIterator(); iterator.hasNext();) {
            SQOrder order = iterator.next();

            // Iterator.remove is used so the list can shrink during the scan without a
            // ConcurrentModificationException.
            if (order.isBalanceOrder()) {
                iterator.remove();
            }

        }

    }

}
