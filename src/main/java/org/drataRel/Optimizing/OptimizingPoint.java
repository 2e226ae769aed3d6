/*
 * Evaluates the function once, at construction, and caches the value, so later comparisons between
 * points never call it again.
 */
package org.drataRel.Optimizing;

import org.drataRel.Interfaces.OneVariableFunction;

/**
 * A position and the function's value there; subclasses say which of two points is better.
 */
public abstract class OptimizingPoint
{
	private double position;
	private double value;

	public OptimizingPoint(double x, OneVariableFunction f)
	{
		position = x;
		value = f.value(x);
	}

	public double getValue()
	{
		return value;
	}

	public abstract boolean betterThan(OptimizingPoint p);

	protected abstract String printedKey();

	public String toString()
	{
		// printedKey separates the value from the position, so its text decides how the pair
		// reads.
		return value + printedKey() + position;
	}
}
