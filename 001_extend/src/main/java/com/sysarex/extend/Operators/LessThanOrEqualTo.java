/*
 * Implements the "<=" operator, overriding compare to return true when the first double is below
 * or equal to the second.
 */
package com.sysarex.extend.Operators;

import com.sysarex.core.customConditions.operators.Operator;

public class LessThanOrEqualTo extends Operator
{
    public LessThanOrEqualTo()
    {
        super();
        symbol = "<=";
    }

    @Override
    public Boolean compare(double v1, double v2)
    {
        if (v1 <= v2)
            return true;

        return false;
    }
}
