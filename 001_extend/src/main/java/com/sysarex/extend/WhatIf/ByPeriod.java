/*
 * Keeps only the orders that both open and close inside a chosen date range, removing the others
 * in place. The constructor defaults the range to one month ago through now. Before comparing,
 * filter widens the dates to whole days, from midnight of DateFrom to 23:59:59 of DateTo.
 */
package com.sysarex.extend.WhatIf;

import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.WhatIf;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class ByPeriod extends WhatIf {

    public ByPeriod() {
        super();
        setName(L.t("By Period"));

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        addDateParameter("DateFrom", L.t("Date From"), cal.getTime());
        addDateParameter("DateTo", L.t("Date To"), new Date());
        setFormatedName(L.t("Take trades from {DateFrom} to {DateTo}"));
    }

    @Override
    public void filter(SQOrderList orders) throws Exception {
        Date dateFrom = getDateParameterValue("DateFrom");
        Date dateTo = getDateParameterValue("DateTo");

        // getYear returns the year minus 1900, which is also what this constructor expects. The
        // round trip keeps the calendar day in the default time zone and drops the time of day.
        Date periodFrom = new Date(dateFrom.getYear(), dateFrom.getMonth(), dateFrom.getDate(), 0, 0, 0);
        Date periodTo = new Date(dateTo.getYear(), dateTo.getMonth(), dateTo.getDate(), 23, 59, 59);

        for (Iterator<SQOrder> iterator = orders.listIterator(); iterator.hasNext();) {
            SQOrder order = iterator.next();

            // Both bounds are exclusive, and the times are compared with getTime() milliseconds.
            // An order opening exactly at midnight of DateFrom is removed. So is one closing at or
            // after 23:59:59.000 of DateTo, since periodTo carries no milliseconds.
            if (order.OpenTime <= periodFrom.getTime() || order.CloseTime >= periodTo.getTime()) {
                iterator.remove();
            }
        }
    }
}
