/*
 * Evaluates a continued fraction at x through IterativeProcess: value stores x for the subclass,
 * evaluate resets the state, and each iteration pulls one pair of factors and multiplies the
 * running result by a correction ratio.
 */
package org.drataRel.Iterations;

/**
 * The continued fraction b0 + a1/(b1 + a2/(b2 + ...)), where initialValue() gives b0 and
 * computeFactorsAt(n) puts a_n in factors[0] and b_n in factors[1]; evaluated from the top down
 * (modified Lentz method).
 */
public abstract class ContinuedFraction extends IterativeProcess {
	/**
	 * Stands in for any zero ratio, so no step divides by zero.
	 */
	private static final double TINY = 1e-300;
	protected double x;
	protected double[] factors = new double[2];
	private double result, numerator, denominator;
	private int n;

	protected abstract void computeFactorsAt(int n);

	protected abstract double initialValue();

	/** The value of the fraction at x. */
	public double value(double x) {
		this.x = x;
		evaluate();
		return result;
	}

	protected void initializeIterations() {
		n = 0;
		result = nonZero(initialValue());
		numerator = result;
		denominator = 0;
	}

	protected double evaluateIteration() {
		computeFactorsAt(++n);
		// denominator holds the inverse of the new denominator ratio and numerator the numerator
		// ratio; their product is this step's correction, and a value near 1 means convergence.
		denominator = 1 / nonZero(factors[1] + factors[0] * denominator);
		numerator = nonZero(factors[1] + factors[0] / numerator);
		double delta = numerator * denominator;
		result *= delta;
		return Math.abs(delta - 1);
	}

	private static double nonZero(double d) {
		return d == 0 ? TINY : d;
	}
}
