/*
 * Vector for maximization: betterThan holds only when this value is strictly higher, so a tie is
 * not better.
 */
package org.drataRel.Optimizing;

import org.drataRel.Interfaces.ManyVariableFunction;

public class MaximizingVector extends OptimizingVector
{
	public MaximizingVector(double[] v, ManyVariableFunction f)
	{
		super(v, f);
	}
	
	public boolean betterThan(OptimizingVector point)
	{
		return (getValue() > point.getValue());
	}

	protected final String printedKey()
	{
		return " max@";
	}
}
