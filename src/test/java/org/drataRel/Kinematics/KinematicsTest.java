/*
 * Tests the kinematics helpers, with masses in GeV: two-body momentum, the t limit and the
 * centre-of-mass angle, draws from a truncated exponential, and the Breit-Wigner amplitude with
 * its integral.
 */
package org.drataRel.Kinematics;

import static org.junit.Assert.*;

import org.drataRel.Complex;
import org.junit.Test;

public class KinematicsTest {

    @Test
    public void twoBodyMomentumAndTLimits() {
        // phi(1019.461) -> K+ K- (493.677 MeV): 127 MeV/c
        assertEquals(0.12692, Kinematics.CMmomentum(1.019461, 0.493677, 0.493677), 1e-5);
        // At threshold, where the parent mass equals the sum of the daughter masses, the momentum
        // is zero.
        assertEquals(0.0, Kinematics.CMmomentum(1.0, 0.5, 0.5), 1e-12);
        // gamma p -> X(1.4) p at 5 GeV: tmin is forward production, angle 0
        double W = Math.sqrt(0.938 * 0.938 + 2 * 5 * 0.938);
        double tmin = Kinematics.tmin(5, 0, 0.938, 1.4, 0.938);
        assertEquals(0.0515, tmin, 1e-4);
        // cmAngle takes t with its sign flipped, so -tmin must give the forward angle 0.
        assertEquals(0.0, Kinematics.cmAngle(-tmin, W, 1.4, 0.938), 1e-6);
        // at 90 degrees |t| = 2 pBeam E_X - M^2
        double pb = (W * W - 0.938 * 0.938) / (2 * W), EX = (W * W + 1.4 * 1.4 - 0.938 * 0.938) / (2 * W);
        assertEquals(Math.PI / 2, Kinematics.cmAngle(2 * pb * EX - 1.4 * 1.4, W, 1.4, 0.938), 1e-9);
    }

    @Test
    public void randomDrawsStayInBounds() {
        double sum = 0;
        for (int i = 0; i < 20000; i++) {
            double x = Kinematics.randmExp(3.0, 0.5, 2.0);
            // Every draw must fall inside [0.5, 2]; 20000 draws bring the sample mean within 0.01
            // of the exact mean.
            assertTrue(x >= 0.5 && x <= 2.0);
            sum += x;
        }
        // mean of exp(-3x) on [0.5, 2] is 0.5 + 1/3 - 1.5 e^-4.5/(1 - e^-4.5)
        assertEquals(0.5 + 1 / 3.0 - 1.5 * Math.exp(-4.5) / (1 - Math.exp(-4.5)), sum / 20000, 0.01);
    }

    @Test
    public void breitWignerPoleAndNorm() {
        Complex pole = Kinematics.BreitWigner(1.02, 1.02, 0.004);
        assertEquals(0.0, pole.re(), 1e-12);
        // At the pole the amplitude is purely imaginary with a magnitude of 1.
        assertEquals(1.0, pole.im(), 1e-12);
        // half maximum of |BW|^2 half a width from the pole
        assertEquals(Math.sqrt(0.5), Kinematics.BreitWigner(1.022, 1.02, 0.004).abs(), 0.01);
        // narrow width: integral of |BW|^2 dm is pi width / 2
        assertEquals(Math.PI * 0.004 / 2, Kinematics.intBreit(1.02, 0.004), 1e-7);
    }
}
