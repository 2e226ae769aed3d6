package org.drataRel.Interfaces;

/**
 * The array holds one coordinate per variable.
 */
public interface ManyVariableFunction {
	
	/**
	 * Calculates the value of the Function at the specified point.
	 * @param variables The point at which to calculate the value.
	 * @return The value of the function at the specified point.
	 */
	public double value(double[] variables);

}
