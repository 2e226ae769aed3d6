/*
 * Base for densities that expose only their cumulative distribution; every subclass draws its
 * random numbers from one static generator that all instances share.
 */
package org.drataRel.Statistics;

import java.util.Random;

/**
 * A probability density whose distribution function (the cdf) is distributionValue; random draws
 * come from one shared generator.
 */
public abstract class ProbabilityDensityFunction
{
	private static final Random generator = new Random();

	public abstract double distributionValue(double x);

	protected static Random generator()
	{
		return generator;
	}
}
