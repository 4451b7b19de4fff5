package com.sysarex.extend.WhatIf;

import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.WhatIf;

import java.util.Iterator;

public class ExludeOverlappingTrades extends WhatIf {

    public ExludeOverlappingTrades() {
        super();
        setName(L.t("Exclude overlapping trades"));
        setFormatedName(L.t("Exclude overlapping trades"));
    }

    public void filter(SQOrderList orders) {

        // -1 means no order has been kept yet. After that it holds the close time of the last kept
        // order.
        long lastCloseTime = -1;

        for (Iterator<SQOrder> iterator = orders.listIterator(); iterator.hasNext();) {
            SQOrder order = iterator.next();

            if (lastCloseTime == -1) {
                lastCloseTime = order.CloseTime;
                continue;
            }

            // An order is kept only if it opens strictly after that close. Removed orders never
            // move lastCloseTime, and the result depends on list order.
            if (order.OpenTime > lastCloseTime) {
                lastCloseTime = order.CloseTime;
                continue;
            }

            iterator.remove();
        }
    }

}
