/*
 * Checks PWAutil.spinDensity: a second argument of 0 gives 0.5 on the diagonal and a real
 * off-diagonal part of 0, while (0.3, 0.5) gives a 2x2 matrix of trace 1 with entries 0.5 - 0.25
 * cos 0.6 and -0.25 sin 0.6, where 0.6 = 2 × 0.3.
 */
package org.drataRel.PWAutil;

import static org.junit.Assert.*;

import org.drataRel.Complex;
import org.drataRel.MatrixAlgebra.ComplexMatrix;
import org.junit.Test;

public class PWAutilTest {

    @Test
    public void spinDensityMatrix() {
        ComplexMatrix unpolarized = PWAutil.spinDensity(0.3, 0);
        assertEquals(0.5, unpolarized.get(0, 0).re(), 1e-15);
        assertEquals(0.0, unpolarized.get(0, 1).re(), 1e-15);
        ComplexMatrix rho = PWAutil.spinDensity(0.3, 0.5);
        assertEquals(2, rho.getRowDimension());
        assertEquals(2, rho.getColumnDimension());
        assertEquals(1.0, rho.get(0, 0).re() + rho.get(1, 1).re(), 1e-15);
        assertEquals(-0.25 * Math.sin(0.6), rho.getArray()[1][0].re(), 1e-15);
        assertEquals(0.5 - 0.25 * Math.cos(0.6), rho.get(0, 0).re(), 1e-15);
        // times makes a new matrix, as PolIntegral.renormalize relies on
        ComplexMatrix twice = rho.times(new Complex(0, 2));
        assertEquals(1 - 0.5 * Math.cos(0.6), twice.get(0, 0).im(), 1e-15);
        // The tolerance is zero, so any imaginary part here means times wrote into rho itself.
        assertEquals(0.0, rho.get(0, 0).im(), 0);
    }
}
