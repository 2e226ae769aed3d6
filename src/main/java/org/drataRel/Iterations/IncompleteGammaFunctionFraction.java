/*
 * Supplies continued-fraction terms for a given shape. computeFactorsAt relies on initialValue
 * having first reset the running sum to x - alpha + 1.
 */
package org.drataRel.Iterations;

public class IncompleteGammaFunctionFraction extends ContinuedFraction {
	
	private double alpha;
	private double sum;
	
	public IncompleteGammaFunctionFraction(double shape) {
		alpha = shape;
	}
	
	@Override
	protected void computeFactorsAt(int n) {
		// The sum grows by 2 each step. With alpha 2 and x 5 it goes 4, then 6, then 8.
		sum += 2; 
		factors[0] = (alpha-n)*n;
		factors[1] = sum;
	}

	@Override
	protected double initialValue() {
		sum = x-alpha+1; 
		
		return sum;
	}

}
