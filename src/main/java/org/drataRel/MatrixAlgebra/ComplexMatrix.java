/*
 * Holds a rectangular grid of Complex entries, with the dimensions stored apart from the array, so
 * the sizes given at construction are what getRowDimension and getColumnDimension report.
 */
package org.drataRel.MatrixAlgebra;

import org.drataRel.Complex;

/**
 * A matrix of complex numbers: the complex counterpart of Jama's Matrix, with the members its
 * callers use.
 */
public class ComplexMatrix {
	private Complex[][] A;
	private int m, n;

	/** Uses the array itself, not a copy. */
	public ComplexMatrix(Complex[][] A) {
		// The column count is taken from row 0 alone; an empty array gives a 0 by 0 matrix.
		this(A, A.length, A.length == 0 ? 0 : A[0].length);
	}

	/** Uses the array itself, not a copy; m rows and n columns. */
	public ComplexMatrix(Complex[][] A, int m, int n) {
		this.A = A;
		this.m = m;
		this.n = n;
	}

	/** An m by n matrix of zeros. */
	public ComplexMatrix(int m, int n) {
		this(m, n, new Complex(0, 0));
	}

	/** An m by n matrix with each entry a copy of s. */
	public ComplexMatrix(int m, int n, Complex s) {
		this(new Complex[m][n], m, n);
		// Each entry gets its own copy, so an in-place addi on one entry leaves the other entries
		// and s unchanged.
		for (int i = 0; i < m; i++)
			for (int j = 0; j < n; j++)
				A[i][j] = new Complex(s);
	}

	public Complex[][] getArray() {
		return A;
	}

	/**
	 * Returns the stored object, so mutating it changes this matrix.
	 */
	public Complex get(int i, int j) {
		return A[i][j];
	}

	public void set(int i, int j, Complex c) {
		A[i][j] = c;
	}

	public int getRowDimension() {
		return m;
	}

	public int getColumnDimension() {
		return n;
	}

	/** A new matrix, each entry times s. */
	public ComplexMatrix times(Complex s) {
		ComplexMatrix X = new ComplexMatrix(m, n);
		for (int i = 0; i < m; i++)
			for (int j = 0; j < n; j++)
				X.A[i][j] = A[i][j].times(s);
		return X;
	}
}
