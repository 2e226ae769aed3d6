/*
 * Forms this times v as the dot product of each stored row with v; a length mismatch throws
 * IllegalDimension at the first row.
 */
package org.drataRel.MatrixAlgebra;

/**
 * A symmetric matrix of real numbers.
 */
public class SymmetricMatrix extends Matrix {
	public SymmetricMatrix(double[][] a) {
		super(a);
	}

	/** The vector this times v. */
	public Vector product(Vector v) throws IllegalDimension {
		double[] a = new double[components.length];
		for (int i = 0; i < a.length; i++)
			a[i] = new Vector(components[i]).product(v);
		return new Vector(a);
	}
}
