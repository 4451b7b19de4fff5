/*
 * Removes every order whose PL is exactly zero and keeps all others in their existing order, with
 * no parameters.
 */
package com.sysarex.extend.WhatIf;

import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.WhatIf;

import java.util.Iterator;

public class RemoveZeroTrades extends WhatIf {

    public RemoveZeroTrades() {
        super();
        setName(L.t("Remove zero trades"));
        setFormatedName(L.t("Remove zero trades"));
    }

    @Override
    public void filter(SQOrderList orders) {

        for (Iterator<SQOrder> iterator = orders.listIterator(); iterator.hasNext();) {
            SQOrder order = iterator.next();

            // This is an exact equality test, so a PL that is only close to zero is kept. Balance
            // orders are not skipped and are removed too if their PL is 0.
            if (order.PL == 0) {
                iterator.remove();
            }
        }

    }
}
