package org.drataRel.Optimizing;

import org.drataRel.Interfaces.ManyVariableFunction;
import org.drataRel.Interfaces.OneVariableFunction;
import org.drataRel.MatrixAlgebra.Vector;

/**
 * Subclasses choose the minimizing or maximizing types, and the Vector overload turns the Vector
 * into components before delegating to the array form.
 */
public abstract class OptimizingPointFactory
{
	public OptimizingPointFactory()
	{
	}
	
	public abstract OptimizingPoint createPoint(double x, OneVariableFunction f);
	public abstract OptimizingVector createVector(double[] v, ManyVariableFunction f);
	public OptimizingVector createVector(Vector v, ManyVariableFunction f)
	{
		return createVector(v.toComponents(), f);
	}
}
