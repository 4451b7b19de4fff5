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
        long leastCloseTime = -1;

        for (Iterator<SQOrder> iterator = orders.listIterator(); iterator.hasNext();) {
            SQOrder order = iterator.next();

            if (leastCloseTime == -1) {
                leastCloseTime = order.CloseTime;
                continue;
            }

            // An order is kept only if it opens strictly after that close. Removed orders never
            // move leastCloseTime, and the result depends on list order.
            if (order.OpenTime > leastCloseTime) {
                leastCloseTime = order.CloseTime;
                continue;
            }

            iterator.remove();
        }
    }

}
