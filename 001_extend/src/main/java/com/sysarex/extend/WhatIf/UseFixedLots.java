/*
 * Rewrites each non-balance order to the chosen fixed Size and rescales its PL in proportion. PL
 * per unit of size is preserved. Balance orders are left unchanged.
 */
package com.sysarex.extend.WhatIf;

import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.WhatIf;

import java.util.Iterator;

public class UseFixedLots extends WhatIf{

    public UseFixedLots() {
        super();
        setName(L.t("Use fixed lots"));
        
        addDoubleParameter("Size", L.t("Size"), 0.1, 0.01, 100, 0.1);
        setFormatedName(L.t("Use {Size} fixed lots"));
    }

    @Override
    public void filter(SQOrderList orders) throws Exception {

        double originalSize;
        double newSize = getDoubleParameterValue("Size");
        
        for (Iterator<SQOrder> iterator = orders.iterator(); iterator.hasNext(); ) {
            SQOrder order = iterator.next();

            if (order.isBalanceOrder()) {
                continue;
            }
            
            originalSize = order.Size;
            // The original size must be read before Size is overwritten. For example, PL 50 at
            // size 0.5 with Size 0.1 gives 50 / 0.5 * 0.1 = 10.
            order.PL = order.PL / originalSize * newSize;
            order.Size = newSize;
        }
                
    }

}
