/*
 * Implements the ">=" operator: compare returns true when the first double is greater than or
 * equal to the second.
 */
package com.sysarex.extend.Operators;

import com.sysarex.core.customConditions.operators.Operator;

public class GreaterThanOrEqualTo extends Operator
{
    public GreaterThanOrEqualTo()
    {
        symbol = ">=";
    }

    public Boolean compare(double v1, double v2)
    {
        if (v1 >= v2)
        {
            return true;
        }

        return false;
    }
}
