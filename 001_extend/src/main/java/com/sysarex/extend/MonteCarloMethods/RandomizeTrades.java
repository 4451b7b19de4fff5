package com.sysarex.extend.MonteCarloMethods;

import com.sysarex.lib.items.ComboBoxStrItemList;
import com.sysarex.lib.language.L;
import com.sysarex.lib.random.RandomGen;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.snippets.MonteCarloSim.MonteCarloMethod;

import java.util.Collections;

/**
 * Exact - just shuffle order of all trades
 * Resampling - get (number of trades) random trades with repetition from all trades
 *  		(some trades will be added multiple times, some will be omitted)
 *
 */
public class RandomizeTrades extends MonteCarloMethod{

    public RandomizeTrades() {
        setName(L.t("Randomize trades order"));

        ComboBoxStrItemList list = new ComboBoxStrItemList();
        list.addItem("Exact", L.t("Exact"));
        list.addItem("Resampling", L.t("Resampling"));

        addComboBoxParameter("Method", L.t("Method"), list);

        setFormatedName(L.t("Randomize trades order with {Method} method"));
    }

    @Override
    public void compute(SQOrderList orders) throws Exception {
        if (getStringParameterValue("Method").equals("Exact")) {
            Collections.shuffle(orders);
        } else {
            int size = orders.size();
            SQOrderList newOrders = new SQOrderList();
            for (int i = 0; i < size; i++) {
                newOrders.add(orders.get(RandomGen.nextInt(size)).clone());
            }

            orders.clear();
            for (SQOrder order : newOrders) {
                orders.add(order.clone());
            }
        }
    }
}
