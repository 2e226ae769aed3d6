/*
 * Produces series terms. The first term is 1/alpha, and each later term is the previous one times
 * x, divided by a denominator that counts up by one from alpha.
 */
package org.drataRel.Iterations;

public class IncompleteGammaFunctionSeries extends InfiniteSeries {
	
	private double alpha;
	private double sum;
	

	public IncompleteGammaFunctionSeries(double shape) {
		alpha = shape;
	}

	@Override
	protected void computeTermAt(int n) {
		sum += 1;
		// With alpha 2 and x 3, the terms are 0.5, then 0.5*3/3 = 0.5, then 0.5*3/4 = 0.375.
		lastTerm = lastTerm*x/sum;
	}

	@Override
	protected double initialValue() {
		sum = alpha;
		lastTerm = 1/alpha;
		return lastTerm;
	}

}
