/*
 * Scales the Size and PL of each non-balance order by the ratio of the new initial balance to the
 * original one. The orders are modified in place and none are removed.
 */
package com.sysarex.extend.WhatIf;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.WhatIf;

import java.util.Iterator;

public class UseDifferentInitialBalance extends WhatIf{

    public UseDifferentInitialBalance() {
        super();
        setName("Use different initial balance");

        addDoubleParameter("Original balance", "Original balance", 10000.0, 1, 10000000, 1000);
        addDoubleParameter("New initial balance", "New initial balance", 20000.0, 1, 10000000, 1000);
        setFormatedName("Use {New initial balance} initial balance");
    }

    @Override
    public void filter(SQOrderList orders) throws Exception {

        double originalBalance = getDoubleParameterValue("Original balance");
        double newBalance = getDoubleParameterValue("New initial balance");
        
        // With the defaults, 20000 / 10000 gives 2, so an order of size 0.5 with PL 100 becomes
        // size 1.0 with PL 200.
        double ratio = newBalance / originalBalance;
        
        for (Iterator<SQOrder> iterator = orders.iterator(); iterator.hasNext(); ) {
            SQOrder order = iterator.next();

            // Balance orders keep their recorded values, and only trade size and PL are scaled.
            if (order.isBalanceOrder()) {
                continue;
            }
           
            order.Size = order.Size * ratio;
            order.PL = order.PL * ratio;
        }
                
    }

}
