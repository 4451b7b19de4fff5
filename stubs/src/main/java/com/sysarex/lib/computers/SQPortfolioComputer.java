// Host stand-in (not the real host application): the portfolio computer of the strategy actions (none of its methods are called).
package com.sysarex.lib.computers;

public class SQPortfolioComputer {
}
