package org.drataRel.Interfaces;

/**
 * Adds free parameters to a one-variable function. The gradient is taken with respect to those
 * parameters, not x.
 */
public interface ParametrizedOneVariableFunction extends OneVariableFunction {
	
	/**
	 * Calculates the value of the function and its gradient for each of 
	 * the free parameters at the specified point.
	 * @param x Value at which the function should be evaluated.
	 * @return Value of the function and its gradient at the specified point.
	 */
	public double[] valueAndGradient(double x);
	
	/**
	 * Returns the free parameters of the function.
	 * @return The free parameters of the function.
	 */
	public double[] parameters();
	
	/**
	 * Sets the parameters of the function.
	 * @param parameters The free parameters of the function.
	 */
	public void setParameters(double[] parameters);

}
