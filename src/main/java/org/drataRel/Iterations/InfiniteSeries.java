/*
 * Sums a series at x through IterativeProcess: value stores x for computeTermAt,
 * initializeIterations starts the sum at the initial value, and each iteration adds one term.
 */
package org.drataRel.Iterations;

/**
 * The sum initialValue() + term(1) + term(2) + ..., where computeTermAt(n) puts term n in
 * lastTerm; summed until a term is below the desired precision relative to the sum.
 */
public abstract class InfiniteSeries extends IterativeProcess {
	protected double x;
	protected double lastTerm;
	private double sum;
	private int n;

	protected abstract void computeTermAt(int n);

	protected abstract double initialValue();

	/** The sum of the series at x. */
	public double value(double x) {
		this.x = x;
		evaluate();
		return sum;
	}

	protected void initializeIterations() {
		n = 0;
		sum = initialValue();
	}

	protected double evaluateIteration() {
		computeTermAt(++n);
		sum += lastTerm;
		// A zero sum makes this ratio infinite, or NaN when the term is zero as well.
		return Math.abs(lastTerm) / Math.abs(sum);
	}
}
