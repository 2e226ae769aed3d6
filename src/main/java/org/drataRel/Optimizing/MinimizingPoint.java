/*
 * Point for minimization: betterThan holds only when this value is strictly lower, so a tie is not
 * better.
 */
package org.drataRel.Optimizing;

import org.drataRel.Interfaces.OneVariableFunction;

public class MinimizingPoint extends OptimizingPoint
{
	public MinimizingPoint(double x, OneVariableFunction f)
	{
		super(x, f);
	}
	
	public boolean betterThan(OptimizingPoint point)
	{
		return (getValue() < point.getValue());
	}

	protected final String printedKey()
	{
		return " min@";
	}
}
