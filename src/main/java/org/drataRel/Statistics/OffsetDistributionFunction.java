package org.drataRel.Statistics;

import org.drataRel.Interfaces.OneVariableFunction;

/**
* Offsets a probability distribution function. Used for solving roots
* for the distribution function.
*/

public final class OffsetDistributionFunction implements OneVariableFunction
{
    private ProbabilityDensityFunction probabilityDensity;
    private double offset;

    /**
    * Create a new offset distribution function.
    */

    protected OffsetDistributionFunction (ProbabilityDensityFunction p,double x)
    {
	probabilityDensity=p;
	offset=x;
    }

    /**
    * Calculate the f(x)-c.
    *
    * @param x a real number
    * @return a real number
    */

    public double value (double x)
    {
	// The root of this function is where distributionValue(x) equals offset, so a root finder
	// inverts the distribution function.
	return probabilityDensity.distributionValue (x)-offset;
    }
}
