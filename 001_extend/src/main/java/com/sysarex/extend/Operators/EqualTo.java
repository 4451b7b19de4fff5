/*
 * Implements the "=" operator: compare returns true only when the two doubles are exactly equal
 * under ==.
 */
package com.sysarex.extend.Operators;

import com.sysarex.core.customConditions.operators.Operator;

public class EqualTo extends Operator
{
    public EqualTo()
    {
        symbol = "=";
    }

    public Boolean compare(double v1, double v2)
    {
        if (v1 == v2)
        {
            return true;
        }

        return false;
    }
}
