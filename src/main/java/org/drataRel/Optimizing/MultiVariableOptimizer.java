/*
 * Base for many-variable optimizers. It holds the function and the factory that decides min or
 * max, and result starts as the given initial array.
 */
package org.drataRel.Optimizing;

import org.drataRel.Interfaces.ManyVariableFunction;
import org.drataRel.Iterations.IterativeProcess;

public abstract class MultiVariableOptimizer extends IterativeProcess
{
	protected ManyVariableFunction f;
	protected double[] result;

	protected OptimizingPointFactory pointFactory;

	public MultiVariableOptimizer(ManyVariableFunction func, OptimizingPointFactory pointCreator, double[] initialValue)
	{
		f            = func;
		pointFactory = pointCreator;

		setInitialValue(initialValue);
	}

	public double[] getResult()
	{
		return result;
	}
	
	public void setInitialValue(double[] v)
	{
		result = v;
	}

	
	/**
	 * Bubble sort that puts the best point first. Each pass shrinks the bound to its last swap and
	 * stops when a pass swaps nothing. When maximizing values [1,3,2], pass one gives [3,2,1] with
	 * m=1, and pass two swaps nothing.
	 */
	protected void sortPoints(OptimizingVector[] bestPoints) {
		int n = bestPoints.length;
		for(int b = n-1; b >=0; ) {
			int m = -1;
			for(int i = 0; i < b; i++) {
				if(bestPoints[i+1].betterThan(bestPoints[i])) {
					OptimizingVector temp = bestPoints[i];
					bestPoints[i] = bestPoints[i+1];
					bestPoints[i+1] = temp;
					m = i;
				}
				
			}
			b = m;
		}
	}
}
