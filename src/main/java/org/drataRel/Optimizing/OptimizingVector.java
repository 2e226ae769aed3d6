/*
 * Evaluates a many-variable function once, at construction, and keeps the value beside the
 * position for subclasses to rank.
 */
package org.drataRel.Optimizing;

import org.drataRel.Interfaces.ManyVariableFunction;
import org.drataRel.MatrixAlgebra.Vector;

/**
 * A position of several variables and the function's value there; subclasses say which of two is
 * better.
 */
public abstract class OptimizingVector
{
	private double[] position;
	private double value;

	/** The array is stored as given, not copied. */
	public OptimizingVector(double[] v, ManyVariableFunction f)
	{
		// Later changes to the caller's array move the position without updating the stored value.
		position = v;
		value = f.value(v);
	}

	public double getValue()
	{
		return value;
	}

	public abstract boolean betterThan(OptimizingVector p);

	protected abstract String printedKey();

	public String toString()
	{
		return value + printedKey() + new Vector(position);
	}
}
