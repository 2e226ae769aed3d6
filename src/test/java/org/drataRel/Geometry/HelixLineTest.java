/*
 * Tests Helix's point formulas, the Helix and Line programs, and Line's distance and closest-point
 * methods. Both programs write thousand-row view files into a fixed folder. The test reads these
 * files back: line.view repeats each helix row and adds a distance, which is recomputed here with
 * Line.dist.
 */
package org.drataRel.Geometry;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.drataRel.Vector.threeVec;
import org.junit.Test;

public class HelixLineTest {

    @Test
    public void helixTurnsByItsOwnGamma() {
        // no rotation: a circle of radius 2 in x-y rising along z
        Helix h = new Helix(2.0, 0, 0, 0, 1.0, 0.5);
        // With a fourth argument of 0, the point at parameter 0 lies at (2, 0), and z reaches 1 at
        // parameter 2.
        assertEquals(2.0, h.x(0), 1e-12);
        assertEquals(0.0, h.y(0), 1e-12);
        assertEquals(1.0, h.z(2), 1e-12);
        // A fourth argument of pi/2 turns the start point from (2, 0) to (0, -2), a clockwise
        // quarter turn seen from +z.
        Helix g = new Helix(2.0, 0, 0, Math.PI / 2, 1.0, 0.5);
        assertEquals(0.0, g.x(0), 1e-12);
        assertEquals(-2.0, g.y(0), 1e-12);
    }

    @Test
    public void programsWriteViewFiles() throws Exception {
        // The folder is created first because both programs write into it.
        File dir = new File("/Users/sampleuser/tmp/Helix");
        dir.mkdirs();
        Helix.main(new String[0]);
        Line.main(new String[0]);
        List<String> helix = Files.readAllLines(new File(dir, "helix.view").toPath());
        List<String> line = Files.readAllLines(new File(dir, "line.view").toPath());
        assertEquals(1000, helix.size());
        assertEquals(1000, line.size());
        // the helix stays at distance rho = 2 from its axis, (sin beta, 0, cos beta) through 0
        String[] r = helix.get(123).split(" ");
        threeVec p = new threeVec(Double.parseDouble(r[1]), Double.parseDouble(r[2]), Double.parseDouble(r[3]));
        Line axis = new Line(new threeVec(0, 0, 0), new threeVec(Math.sin(Math.PI / 4), 0, Math.cos(Math.PI / 4)));
        // dist returns the squared distance, so a radius of 2 gives 4.
        assertEquals(4.0, axis.dist(p), 1e-9);
        // line.view: the same helix points, then their squared distance to the line (0,0,0)-(1,1,1)
        String[] l = line.get(123).split(" ");
        // The first four fields of the line row, an index and then x, y, z, must match the helix
        // row text exactly.
        assertEquals(helix.get(123), l[0] + " " + l[1] + " " + l[2] + " " + l[3]);
        Line diagonal = new Line(new threeVec(0, 0, 0), new threeVec(1, 1, 1));
        assertEquals(diagonal.dist(p), Double.parseDouble(l[4]), 1e-12);
        // Worked case: (1, 0, 0) projects to t = 1/3 on the diagonal, leaving (2/3, -1/3, -1/3)
        // with a squared length of 2/3; minT returns that foot point, whose y is 1/3.
        assertEquals(2.0 / 3, diagonal.dist(new threeVec(1, 0, 0)), 1e-12);
        assertEquals(1.0 / 3, diagonal.minT(new threeVec(1, 0, 0)).y(), 1e-12);
    }
}
