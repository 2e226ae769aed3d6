/*
 * Holds real components in a private copy and offers dot products, scaling and in-place
 * accumulation, checking that lengths match wherever two vectors meet.
 */
package org.drataRel.MatrixAlgebra;

/**
 * A vector of real numbers.
 */
public class Vector {
	double[] components;

	/** The components are copied. */
	public Vector(double[] comps) {
		components = comps.clone();
	}

	/** Scalar (dot) product. */
	public double product(Vector v) throws IllegalDimension {
		checkDimension(v);
		double sum = 0;
		for (int i = 0; i < components.length; i++)
			sum += components[i] * v.components[i];
		return sum;
	}

	/** A new vector, this times s. */
	public Vector product(double s) {
		double[] a = new double[components.length];
		for (int i = 0; i < a.length; i++)
			a[i] = s * components[i];
		// The constructor copies a again, so the result never shares storage with this vector.
		return new Vector(a);
	}

	/** this += v */
	public void accumulate(Vector v) throws IllegalDimension {
		// The check runs before the loop, so a length mismatch throws with this vector unchanged.
		checkDimension(v);
		for (int i = 0; i < components.length; i++)
			components[i] += v.components[i];
	}

	/**
	 * Package-private, so other classes of this package can run the same length check.
	 */
	void checkDimension(Vector v) throws IllegalDimension {
		if (v.components.length != components.length)
			throw new IllegalDimension("Vectors of dimension " + components.length + " and "
					+ v.components.length);
	}

	/** A copy of the components. */
	public double[] toComponents() {
		return components.clone();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < components.length; i++) {
			if (i > 0) sb.append(' ');
			sb.append(components[i]);
		}
		return sb.toString();
	}
}
