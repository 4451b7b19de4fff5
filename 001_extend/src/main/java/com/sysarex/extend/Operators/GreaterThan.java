/*
 * Implements the ">" operator: compare returns true only when the first double is strictly greater
 * than the second.
 */
package com.sysarex.extend.Operators;

import com.sysarex.core.customConditions.operators.Operator;

public class GreaterThan extends Operator
{
    public GreaterThan()
    {
        symbol = ">";
    }

    public Boolean compare(double v1, double v2)
    {
        if (v1 > v2)
        {
            return true;
        }

        return false;
    }
}
