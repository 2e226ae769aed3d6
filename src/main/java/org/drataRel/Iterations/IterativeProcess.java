/*
 * Drives a subclass's iteration loop with a fixed tolerance of 1e-15 and a cap of 1000 steps;
 * initializeIterations runs once before the first step.
 */
package org.drataRel.Iterations;

/**
 * Repeats evaluateIteration until the precision it returns reaches the desired precision or the
 * iteration limit is reached.
 */
public abstract class IterativeProcess {
	private static final double desiredPrecision = 1e-15;
	private static final int maximumIterations = 1000;

	/** Runs the iterations; true when the desired precision was reached. */
	public boolean evaluate() {
		initializeIterations();
		double precision;
		int iterations = 0;
		// The do-while always runs at least one iteration; a NaN precision fails both comparisons,
		// so the loop ends and evaluate returns false.
		do {
			iterations++;
			precision = evaluateIteration();
		} while (precision > desiredPrecision && iterations < maximumIterations);
		return precision <= desiredPrecision;
	}

	protected void initializeIterations() {
	}

	/** One iteration; returns the relative precision it reached. */
	protected abstract double evaluateIteration();
}
