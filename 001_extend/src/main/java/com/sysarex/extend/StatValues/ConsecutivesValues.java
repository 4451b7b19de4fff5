/*
 * Tracks runs of winning and losing trades in the order they arrive and reports the longest and
 * the average run of each kind. computeForOrder extends the current run. When the outcome flips,
 * it closes the other run into that kind's maximum, total and period count. endCompute closes the
 * run still open, then writes MaxConsecWins, MaxConsecLoss, AvgConsecWin and AvgConsecLoss. The
 * results depend on the order in which orders arrive.
 */
package com.sysarex.extend.StatValues;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

public class ConsecutivesValues extends StatValue {

    int totalConsecWins;
    int totalConsecLosses;
    
    int consecWinsPeriods;
    int consecLossesPeriods;
    
    int consecWins;
    int consecLosses;
    
    int maxConsecWins;
    int maxConsecLosses;
    
    /**
     * Holds +1 after a win and -1 after a loss. It starts at 0, so the first trade closes no run.
     */
    int lastOrderWas;

    @Override
    public void initCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        totalConsecWins = 0;
        totalConsecLosses = 0;
        
        consecWinsPeriods = 0;
        consecLossesPeriods = 0;
        
        consecWins = 0;
        consecLosses = 0;
        
        maxConsecWins = 0;
        maxConsecLosses = 0;
        
        lastOrderWas = 0;
    }

    @Override
    public void computeForOrder(SQStats stats, StatsTypeCombination stc, SQOrder o, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        // Balance orders are no trades: they neither extend nor end a streak.
        if (o.isBalanceOrder()) return;

        // An order with a PL of zero counts as a loss and starts or continues a losing run.
        if (o.PL > 0) {
            consecWins++;

            // A losing run ends here: its length is recorded as a possible maximum, added to the
            // total and then reset.
            if (lastOrderWas < 0) {
                lastOrderWas = 1;

                if (maxConsecLosses < consecLosses) {
                    maxConsecLosses = consecLosses;
                }

                totalConsecLosses += consecLosses;
                consecLossesPeriods++;
                consecLosses = 0;
            }
            lastOrderWas = 1;

        } else {
            consecLosses++;

            // A winning run ends here, in the same way as the losing run in the branch above.
            if (lastOrderWas > 0) {
                if (maxConsecWins < consecWins) {
                    maxConsecWins = consecWins;
                }

                totalConsecWins += consecWins;
                consecWinsPeriods++;
                consecWins = 0;
            }

            lastOrderWas = -1;
        }
    }

    @Override
    public void endCompute(SQStats stats, StatsTypeCombination stc, SQOrderList orders, SQSettings settings, SQStats longStats, SQStats shortStats) throws Exception {
        // add last if it was anything there

        if (consecWins > 0) {

            // Only the run in progress can be non-zero here, because each switch resets the other
            // counter. Example: W W L W closes a 2-win run and a 1-loss run, and this step adds
            // the final 1-win run.
            if (maxConsecWins < consecWins) {
                maxConsecWins = consecWins;
            }

            totalConsecWins += consecWins;
            consecWinsPeriods++;
        }
        if (consecLosses > 0) {
            if (maxConsecLosses < consecLosses) {
                maxConsecLosses = consecLosses;
            }

            totalConsecLosses += consecLosses;
            consecLossesPeriods++;
        }

        stats.set("MaxConsecWins", maxConsecWins);
        stats.set("MaxConsecLoss", maxConsecLosses);

        // Continuing the example, wins average 3 / 2 = 1.5 and losses average 1 / 1 = 1.0, with
        // maxima of 2 and 1.
        double avgConsecWins = SQUtils.safeDivide(totalConsecWins, consecWinsPeriods);
        double avgConsecLoss = SQUtils.safeDivide(totalConsecLosses, consecLossesPeriods);

        stats.set("AvgConsecWin", SQUtils.round2(avgConsecWins));
        stats.set("AvgConsecLoss", SQUtils.round2(avgConsecLoss));
    }
}
