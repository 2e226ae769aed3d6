/*
 * Checks that the angles (0, theta, π - phi) put the beam's momentum on +z with length √(1+4+9) =
 * √14, both through the rotation and through the Lorentz transform, which keeps t at 9; it also
 * checks what lorentzTransform.main prints.
 */
package org.drataRel.Vector;

import static org.junit.Assert.*;

import org.drataRel.Out;
import org.junit.Test;

public class LorentzTest {

    @Test
    public void beamRotatedOntoZ() {
        fourVec beam = new fourVec(9.0, 1.0, -2.0, 3.0);
        threeVec v = beam.V();
        rotation R = new rotation(0, beam.theta(), Math.PI - beam.phi());
        threeVec r = v.rotate(R);
        beam.timesi(new lorentzTransform(0, beam.theta(), Math.PI - beam.phi()));
        assertEquals(0, beam.x(), 1e-12);
        assertEquals(0, beam.y(), 1e-12);
        assertEquals(Math.sqrt(14), beam.z(), 1e-12);
        assertEquals(9.0, beam.t(), 0);
        assertEquals(0, r.x(), 1e-12);
        assertEquals(0, r.y(), 1e-12);
        assertEquals(Math.sqrt(14), r.z(), 1e-12);
    }

    @Test
    public void selfTestBoostsToRest() throws Exception {
        // The tokens of main's output must be √22, √22 and then three zeros, in that order.
        String[] lines = Out.of(() -> lorentzTransform.main(new String[0])).trim().split("\\s+");
        assertEquals(Math.sqrt(22), Double.parseDouble(lines[0]), 1e-12);
        assertEquals(Math.sqrt(22), Double.parseDouble(lines[1]), 1e-12);
        for (int i = 2; i < 5; i++)
            assertEquals(0, Double.parseDouble(lines[i]), 1e-12);
    }
}
