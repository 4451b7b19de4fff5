/*
 * Implements the operator shown as "<>", whose compare returns false on exact equality of the two
 * doubles and true otherwise.
 */
package com.sysarex.extend.Operators;

import com.sysarex.core.customConditions.operators.Operator;

public class NotEqualTo extends Operator
{
    public NotEqualTo()
    {
        super();
        symbol = "<>";
    }

    @Override
    public Boolean compare(double v1, double v2)
    {
        if (v1 == v2)
            return false;

        return true;
    }
}
