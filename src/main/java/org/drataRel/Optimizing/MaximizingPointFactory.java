/*
 * Each create call wraps the given point or vector and its function in the maximizing type, which
 * keeps callers independent of direction.
 */
package org.drataRel.Optimizing;

import org.drataRel.Interfaces.ManyVariableFunction;
import org.drataRel.Interfaces.OneVariableFunction;

public class MaximizingPointFactory extends OptimizingPointFactory
{
	public OptimizingPoint createPoint(double x, OneVariableFunction f)
	{
		return new MaximizingPoint(x, f);
	}

	public OptimizingVector createVector(double[] v, ManyVariableFunction f)
	{
		return new MaximizingVector(v, f);
	}
}
