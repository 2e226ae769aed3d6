/*
 * Tests that a determinant of a non-square matrix throws IllegalDimension, and that
 * EstimatedPolynomial.error and VectorProjectedFunction.value turn a size mismatch into NaN
 * instead of throwing.
 */
package org.drataRel.MatrixAlgebra;

import static org.junit.Assert.*;

import org.drataRel.Estimation.EstimatedPolynomial;
import org.drataRel.Optimizing.VectorProjectedFunction;
import org.junit.Test;

public class IllegalDimensionTest {

    @Test
    public void mismatchedSizes() {
        try {
            new Matrix(new double[][] {{1, 2, 3}, {4, 5, 6}}).determinant();
            fail("determinant of a 2 by 3 matrix");
        } catch (IllegalDimension e) {
        }
        // callers turn IllegalDimension into NaN
        SymmetricMatrix e = new SymmetricMatrix(new double[][] {{1, 0.5}, {0.5, 2}});
        // The error at x = 2 is sqrt(g^T E g) with g = (1, 2): 1 + 2*2*0.5 + 4*2 = 11.
        assertEquals(Math.sqrt(1 + 4 * 0.5 + 4 * 2), new EstimatedPolynomial(new double[] {1, 2}, e).error(2), 1e-12);
        // Three coefficients against a 2 by 2 covariance give NaN.
        assertTrue(Double.isNaN(new EstimatedPolynomial(new double[] {1, 2, 3}, e).error(2)));
        VectorProjectedFunction sum = new VectorProjectedFunction(v -> v[0] + v[1], new double[] {1, 2}, new double[] {3, 0});
        // The value at 2 is f(start + 2 * direction) = f(7, 2) = 9.
        assertEquals(9.0, sum.value(2), 1e-12);
        // A one-component direction against a two-component start gives NaN.
        assertTrue(Double.isNaN(new VectorProjectedFunction(v -> v[0], new double[] {1, 2}, new double[] {3}).value(2)));
    }
}
