package org.drataRel.Interfaces;

/**
 * A real function of one real variable; implementers supply only value.
 */
public interface OneVariableFunction {
	
	/**
	 * Evaluates the value of a function at the specified point.
	 * @param x Value at which the function should be evaluated.
	 * @return Value of the function at the specified point.
	 */
	public double value(double x);

}
