/*
 * Point for maximization: betterThan holds only when this value is strictly higher, so a tie is
 * not better.
 */
package org.drataRel.Optimizing;

import org.drataRel.Interfaces.OneVariableFunction;

public class MaximizingPoint extends OptimizingPoint
{
	public MaximizingPoint(double x, OneVariableFunction f)
	{
		super(x, f);
	}
	
	public boolean betterThan(OptimizingPoint point)
	{
		return (getValue() > point.getValue());
	}

	protected final String printedKey()
	{
		return " max@";
	}
}
