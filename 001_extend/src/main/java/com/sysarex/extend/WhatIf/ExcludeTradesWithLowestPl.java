/*
 * Sorts the orders with ComparatorByProfit on the chosen measure, then removes up to Trades
 * non-balance orders starting from the end of the list. Balance orders are passed over and never
 * counted. The list stays in the comparator's order afterwards.
 */
package com.sysarex.extend.WhatIf;

import com.sysarex.extend.Functions.ComparatorByProfit;
import com.sysarex.lib.items.ComboBoxStrItemList;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.WhatIf;

import java.util.Collections;
import java.util.ListIterator;

public class ExcludeTradesWithLowestPl extends WhatIf {

    public ExcludeTradesWithLowestPl() {
        super();

        this.setName(L.t("Exclude trades with lowest profit"));

        ComboBoxStrItemList combo = new ComboBoxStrItemList();
        combo.addItem("$", "$");
        combo.addItem("%", "%");
        combo.addItem("pips", "pips");

        addIntParameter("Trades", L.t("Trades"), 2, 0, Integer.MAX_VALUE, 1);
        addComboBoxParameter("ProfitType", L.t("Profit type"), combo);
        setFormatedName(L.t("Exclude {Trades} trades with lowest {ProfitType} profit"));
    }

    @Override
    public void filter(SQOrderList orders) throws Exception {

        int trades = getIntParameterValue("Trades");
        String profitType = getStringParameterValue("ProfitType");

        Collections.sort(orders, new ComparatorByProfit(profitType));

        int deleted = 0;

        // listIterator(size) starts past the last element, so previous() walks backward. remove()
        // after previous() deletes the element just returned without disturbing the ones still
        // ahead.
        for (ListIterator<SQOrder> iterator = orders.listIterator(orders.size()); iterator.hasPrevious();) {
            SQOrder order = iterator.previous();

            if (order.isBalanceOrder()) {
                continue;
            }
 
            // The count is tested before deleting, so Trades = 0 removes nothing. With Trades = 2
            // and [A, B, balance, C], C and B are removed and the balance order is left in place.
            if (deleted == trades) {
                break;
            } else {
                iterator.remove();
                deleted++;
            }

        }

    }
}
