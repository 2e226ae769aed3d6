/*
 * Tests Plane's coefficients, built from three points and from a normal with an offset, and tests
 * its main program, which writes helix points with their signed distance to a plane into a
 * thousand-row view file.
 */
package org.drataRel.Geometry;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.drataRel.Vector.threeVec;
import org.junit.Test;

public class PlaneTest {

    @Test
    public void planeThroughThreePointsByCramersRule() {
        // x + y/2 + z/4 = 1, written as a x + b y + c z + 1 = 0
        Plane p = new Plane(new threeVec(1, 0, 0), new threeVec(0, 2, 0), new threeVec(0, 0, 4));
        // The intercepts 1, 2, 4 give -(x + y/2 + z/4) + 1 = 0, so a, b and c are minus the
        // reciprocals of the intercepts and d is 1.
        assertEquals(-1.0, p.getA(), 1e-12);
        assertEquals(-0.5, p.getB(), 1e-12);
        assertEquals(-0.25, p.getC(), 1e-12);
        assertEquals(1.0, p.getD(), 1e-12);
        // the plane z = 1 from the normal (0, 0, 2) and its distance to the origin
        assertEquals(2.0, new Plane(new threeVec(0, 0, 2), 1).distance(new threeVec(0, 0, 3)), 1e-12);
    }

    @Test
    public void mainWritesHelixDistancesToPlane() throws Exception {
        File dir = new File("/Users/sampleuser/tmp/Helix");
        dir.mkdirs();
        Plane.main(new String[0]);
        List<String> rows = Files.readAllLines(new File(dir, "plane.view").toPath());
        assertEquals(1000, rows.size());
        // signed distance to the plane z = 1 is z - 1
        String[] r = rows.get(321).split(" ");
        // Column 3 is z and column 4 is the signed distance, so the two must differ by exactly 1.
        assertEquals(Double.parseDouble(r[3]) - 1, Double.parseDouble(r[4]), 1e-12);
    }
}
