/*
 * Sorts the orders with ComparatorByProfit on the chosen measure ($, % or pips), then removes up
 * to Trades non-balance orders from the front of the list. Balance orders are skipped and never
 * counted. The caller's list is left in the comparator's order rather than its original order.
 */
package com.sysarex.extend.WhatIf;

import com.sysarex.extend.Functions.ComparatorByProfit;
import com.sysarex.lib.items.ComboBoxStrItemList;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.WhatIf;

import java.util.Collections;
import java.util.Iterator;

public class ExcludeTradesWithBiggestPl extends WhatIf {

    public ExcludeTradesWithBiggestPl() {
        super();

        this.setName(L.t("Exclude trades with biggest profit"));

        ComboBoxStrItemList combo = new ComboBoxStrItemList();
        combo.addItem("$", "$");
        combo.addItem("%", "%");
        combo.addItem("pips", "pips");

        addIntParameter("Trades", L.t("Trades"), 2, 0, Integer.MAX_VALUE, 1);
        addComboBoxParameter("ProfitType", L.t("Profit type"), combo);
        setFormatedName(L.t("Exclude {Trades} trades with biggest {ProfitType} profit"));
    }

    @Override
    public void filter(SQOrderList orders) throws Exception {

        int trades = getIntParameterValue("Trades");
        String profitType = getStringParameterValue("ProfitType");

        // Sorting reorders the list passed in, so any later filter sees the orders in profit
        // order.
        Collections.sort(orders, new ComparatorByProfit(profitType));

        int deleted = 0;

        for (Iterator<SQOrder> iterator = orders.listIterator(); iterator.hasNext();) {
            SQOrder order = iterator.next();

            if (order.isBalanceOrder()) {
                continue;
            }

            // The count is checked before removing, so Trades = 0 sorts but deletes nothing. With
            // Trades = 2 and [balance, A, B, C], the balance order stays and A and B are removed.
            // If there are fewer non-balance orders than Trades, all of them are removed.
            if (deleted == trades) {
                break;
            } else {
                iterator.remove();
                deleted++;
            }
        }

    }
}
