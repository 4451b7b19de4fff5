/*
 * Keeps only the orders whose Type matches the direction chosen in a combo box, removing the
 * others from the list in place. The constructor registers the "Direction" parameter, and filter
 * maps its "Long" or "Short" key to order type 1 or 2 before scanning the list once.
 */
package com.sysarex.extend.WhatIf;

import com.sysarex.lib.items.ComboBoxStrItemList;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.WhatIf;

import java.util.Iterator;

public class ByDirection extends WhatIf {

    public ByDirection() {
        super();
        setName(L.t("By direction"));

        ComboBoxStrItemList list = new ComboBoxStrItemList();
        list.addItem("Long", L.t("only long"));
        list.addItem("Short", L.t("only short"));
        this.addComboBoxParameter("Direction", L.t("Direction"), list);

        setFormatedName(L.t("By direction {Direction}"));
    }

    @Override
    public void filter(SQOrderList orders) throws Exception {
        // order type to keep: 1 for long, 2 for short
        int type = getStringParameterValue("Direction").equals("Long") ? 1 : 2;

        //remove orders with other direction
        for (Iterator<SQOrder> iterator = orders.listIterator(); iterator.hasNext();) {
            SQOrder order = iterator.next();

            // Any parameter value other than "Long" selects type 2, so an unexpected string
            // filters the same way as Short.
            if (order.Type != type) {
                iterator.remove();
            }
        }
    }
}
