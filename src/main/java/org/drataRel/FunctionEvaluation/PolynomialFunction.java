/*
 * Evaluates a polynomial from a private copy of its coefficient array, lowest power first, so
 * later changes to the caller's array have no effect.
 */
package org.drataRel.FunctionEvaluation;

import org.drataRel.Interfaces.OneVariableFunction;

/**
 * A polynomial; coefficient i multiplies x^i.
 */
public class PolynomialFunction implements OneVariableFunction
{
	private double[] coefficients;

	public PolynomialFunction(double[] coeffs)
	{
		coefficients = coeffs.clone();
	}

	public int degree()
	{
		return coefficients.length - 1;
	}

	/** Horner's scheme. */
	public double value(double x)
	{
		double answer = 0;
		// Horner with {1, 2, 3} at x = 2 runs 3, then 8, then 17; an empty array gives 0.
		for (int i = coefficients.length - 1; i >= 0; i--)
			answer = answer * x + coefficients[i];
		return answer;
	}
}
