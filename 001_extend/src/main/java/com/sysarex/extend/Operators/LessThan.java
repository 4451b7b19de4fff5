/*
 * Implements the "<" operator, overriding compare to return true only when the first double is
 * strictly below the second.
 */
package com.sysarex.extend.Operators;

import com.sysarex.core.customConditions.operators.Operator;

public class LessThan extends Operator
{
    public LessThan()
    {
        super();
        symbol = "<";
    }

    @Override
    public Boolean compare(double v1, double v2)
    {
        if (v1 < v2)
            return true;

        return false;
    }
}
