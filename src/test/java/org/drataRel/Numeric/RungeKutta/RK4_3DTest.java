/*
 * Tests RK4_3D on a harmonic oscillator combined with a uniform climb, comparing the state, the
 * independent variable and the accumulated chord length with closed forms after ten steps of 0.1.
 */
package org.drataRel.Numeric.RungeKutta;

import static org.junit.Assert.*;

import org.junit.Test;

public class RK4_3DTest {

    @Test
    public void fourthOrderOnAnOscillator() {
        // y0' = y1, y1' = -y0, y2' = 1: a circle of radius 1 climbing the z axis
        RK4_3D rk = new RK4_3D(new double[] {1, 0, 0}, 0.1, 10) {
            public double func(double x, double[] y, int i) {
                return i == 0 ? y[1] : i == 1 ? -y[0] : 1;
            }
        };
        // track runs the ten steps from the start state and ends at x = 1.
        double[] y = rk.track(rk.getY());
        assertEquals(Math.cos(1), y[0], 1e-6);
        assertEquals(-Math.sin(1), y[1], 1e-6);
        // z' = 1 is integrated exactly by each step, which is why the tolerance here is so tight.
        assertEquals(1.0, y[2], 1e-12);
        assertEquals(1.0, rk.getT(), 1e-12);
        // s adds the chords of the steps: 2 sin(0.05) across, 0.1 up
        assertEquals(10 * Math.hypot(2 * Math.sin(0.05), 0.1), rk.getS(), 1e-6);
    }
}
