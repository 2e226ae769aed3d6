/*
 * Central-difference derivative of a wrapped function, with a step relative to x.
 */
package org.drataRel.FunctionEvaluation;

import org.drataRel.Interfaces.OneVariableFunction;

public final class FunctionDerivative implements OneVariableFunction

{

    private OneVariableFunction f;
    private double relativePrecision=1e-4;

    public
    FunctionDerivative(OneVariableFunction func)
    {
        this(func,1e-6);
    }

    public
    FunctionDerivative(OneVariableFunction func, double precision)
    {
        f = func;
        relativePrecision = precision;
    }

    public double
    value(double x)
    {
        // A relative step vanishes at x = 0, so precision is used as an absolute step there; x = 2
        // with 1e-6 samples 2.000002 and 1.999998.
        double x1 = x == 0 ? relativePrecision : x*(1+relativePrecision);
        double x2 = 2*x-x1;
        return (this.f.value(x1) - this.f.value(x2))/(x1-x2);
    }
}
