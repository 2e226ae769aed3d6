/*
 * Stores a real matrix as row arrays copied on construction, and computes its determinant by
 * elimination on a further copy, so the stored components stay untouched.
 */
package org.drataRel.MatrixAlgebra;

/**
 * A matrix of real numbers, stored by rows.
 */
public class Matrix {
	protected double[][] components;

	/**
	 * The rows are copied, so the caller may reuse the array.
	 */
	public Matrix(double[][] a) {
		components = new double[a.length][];
		for (int i = 0; i < a.length; i++)
			components[i] = a[i].clone();
	}

	/**
	 * Determinant by Gaussian elimination with partial pivoting on a copy of the components.
	 */
	public double determinant() throws IllegalDimension {
		int n = components.length;
		if (n == 0 || n != components[0].length)
			throw new IllegalDimension("Determinant of a matrix that is not square");
		// Copying through the constructor lets the elimination overwrite rows freely.
		double[][] a = new Matrix(components).components;
		double det = 1;
		for (int k = 0; k < n; k++) {
			int p = k;
			for (int i = k + 1; i < n; i++)
				if (Math.abs(a[i][k]) > Math.abs(a[p][k])) p = i;
			// A pivot column that is exactly zero means the matrix is singular; [[1,2],[3,4]]
			// instead swaps its rows (det -1), takes the pivot 3 and then 2/3, giving -2.
			if (a[p][k] == 0) return 0;
			if (p != k) {
				double[] t = a[p]; a[p] = a[k]; a[k] = t;
				det = -det;
			}
			det *= a[k][k];
			for (int i = k + 1; i < n; i++) {
				double f = a[i][k] / a[k][k];
				// Column k below the pivot is never read again, so its update is skipped.
				for (int j = k + 1; j < n; j++)
					a[i][j] -= f * a[k][j];
			}
		}
		return det;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < components.length; i++) {
			for (int j = 0; j < components[i].length; j++) {
				if (j > 0) sb.append(' ');
				sb.append(components[i][j]);
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
