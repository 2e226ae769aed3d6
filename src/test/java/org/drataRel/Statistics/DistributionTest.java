/*
 * Checks the Lorentz and Pareto distributions and an offset cumulative function against
 * closed-form values at chosen points.
 */
package org.drataRel.Statistics;

import static org.junit.Assert.*;

import org.junit.Test;

public class DistributionTest {

    @Test
    public void lorentzAndParetoValueAndDistribution() {
        LorentzDistribution l = new LorentzDistribution(1, 2);
        assertEquals(1 / (2 * Math.PI), l.value(1), 1e-14);
        // The cumulative value at 3 is 1/2 + atan((3-1)/2)/π = 0.75, which fits location 1 and
        // scale 2.
        assertEquals(0.75, l.distributionValue(3), 1e-14);
        assertEquals(0.25, new OffsetDistributionFunction(l, 0.5).value(3), 1e-14);
        assertEquals(l.invCdf(0.9), 1 + 2 * Math.tan(0.4 * Math.PI), 1e-12);
        ParetoDistribution p = new ParetoDistribution(1, 3);
        // With minimum 1 and index 3, the density at 2 is 3·1³/2⁴ = 3/16.
        assertEquals(3.0 / 16, p.value(2), 1e-14);
        assertEquals(0.875, p.distributionValue(2), 1e-14);
        assertEquals(1.5, p.average(), 1e-14);
        assertEquals(2.0, p.invCdf(0.875), 1e-12);
    }
}
