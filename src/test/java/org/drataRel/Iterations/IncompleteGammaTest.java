/*
 * Tests that the series and continued-fraction classes give the regularised lower and upper
 * incomplete gamma once the series is multiplied by, or the fraction divided into, the prefactor
 * x^a e^-x / Gamma(a).
 */
package org.drataRel.Iterations;

import static org.junit.Assert.*;

import org.junit.Test;

public class IncompleteGammaTest {

    @Test
    public void seriesAndFractionGiveTheTwoIncompleteGammas() {
        // shape 1: P(1, x) = 1 - e^-x from the series, Q(1, x) = e^-x from the fraction
        double x = 2;
        // For shape 1, Gamma(1) = 1, so the prefactor is just x e^-x.
        assertEquals(1 - Math.exp(-x), x * Math.exp(-x) * new IncompleteGammaFunctionSeries(1).value(x), 1e-14);
        assertEquals(Math.exp(-x), x * Math.exp(-x) / new IncompleteGammaFunctionFraction(1).value(x), 1e-14);
        // shape 2.5, Gamma(2.5) = 3 sqrt(pi) / 4: P(2.5, 1.5) = 0.300014..., and P + Q = 1
        IncompleteGammaFunctionSeries p = new IncompleteGammaFunctionSeries(2.5);
        IncompleteGammaFunctionFraction q = new IncompleteGammaFunctionFraction(2.5);
        for (double y : new double[] {1.5, 8}) {
            // Gamma(2.5) = 0.75 sqrt(pi), so this is the prefactor for shape 2.5 at y.
            double norm = Math.pow(y, 2.5) * Math.exp(-y) / (0.75 * Math.sqrt(Math.PI));
            if (y == 1.5) assertEquals(0.3000141641, norm * p.value(y), 1e-9);
            // At y = 8 the two pieces must still add to 1, which checks series and fraction
            // against each other away from small y.
            assertEquals(1.0, norm * p.value(y) + norm / q.value(y), 1e-12);
        }
    }
}
