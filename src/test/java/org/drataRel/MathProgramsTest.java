/*
 * Runs the command-line math programs and checks what they print and the tables they write. It
 * also compares the two d-function implementations with drataRel.d_jmn_b, which takes doubled
 * spins, for all j up to 4. The BeforeClass method makes the fixed output folder so that the
 * programs can open jp.view and dt.view.
 */
package org.drataRel;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class MathProgramsTest {

    @BeforeClass
    public static void folders() {
        // Runs once before every test, because the table-writing programs expect this folder to
        // exist.
        new File("/Users/user/tmp").mkdirs();
    }

    @Test
    public void countingPrograms() throws Exception {
        // Out.of captures what main prints, and trim removes the trailing newline.
        assertEquals("5! = 120", Out.of(() -> Factorial.main(new String[] {"5"})).trim());
        assertEquals("C(5,2) = 10", Out.of(() -> Combinations.main(new String[] {"5", "2"})).trim());
        assertEquals("P(5,2) = 20", Out.of(() -> Permutations.main(new String[] {"5", "2"})).trim());
        assertEquals(1, new KroneckerDelta().eval(3, 3));
        assertEquals(0, new KroneckerDelta().eval(3, 2));
    }

    @Test(expected = RuntimeException.class)
    public void factorialOverflows() {
        // 21! is larger than the long range (20! still fits), so eval must throw instead of
        // wrapping around.
        Factorial.eval(21);
    }

    @Test
    public void jacobiPrintsAndTabulates() throws Exception {
        // P(1,1,1)(x) = 2x
        String out = Out.of(() -> JacobiP.main(new String[] {"1", "1", "1", "0.5"}));
        assertEquals("P(1,1,1)(0.5) = 1.0", out.trim());
        List<String> rows = Files.readAllLines(new File("/Users/user/tmp/jp.view").toPath());
        // The row count may be 300 plus or minus one.
        assertEquals(300, rows.size(), 1);
        String[] last = rows.get(rows.size() - 1).split(" ");
        // P(1,1,1)(x) = 2x, so the second column must be twice the first, checked on the last row.
        assertEquals(2 * Double.parseDouble(last[0]), Double.parseDouble(last[1]), 1e-9);
    }

    @Test
    public void dFunctionsMatchKnownValues() throws Exception {
        double t = 0.7;
        // Every integer j from 0 to 4 with every pair of projections, which covers all the sign
        // combinations.
        for (int j = 0; j <= 4; j++)
            for (int mp = -j; mp <= j; mp++)
                for (int m = -j; m <= j; m++) {
                    // dfunction takes j, m' and m as they are, while d_jmn_b and dfunction2 take
                    // twice each value.
                    assertEquals(drataRel.d_jmn_b(2 * j, 2 * mp, 2 * m, t), dfunction.eval(j, mp, m, t), 1e-12);
                    assertEquals(drataRel.d_jmn_b(2 * j, 2 * mp, 2 * m, t), dfunction2.eval(2 * j, 2 * mp, 2 * m, t), 1e-12);
                }
    }

    @Test
    public void dFunctionProgramsWriteTables() throws Exception {
        String out = Out.of(() -> dfunction.main(new String[] {"1", "-1", "-1", "0"}));
        assertEquals("d(1,-1,-1)(0.0) = 1.0", out.trim());
        List<String> rows = Files.readAllLines(new File("/Users/user/tmp/dt.view").toPath());
        assertEquals(1000, rows.size());
        // theta = pi at row 500: d^1_{-1,-1}(pi) = 0
        assertEquals(0, Double.parseDouble(rows.get(500).split(" ")[1]), 1e-9);
        // Run with no arguments, dfunction2 overwrites dt.view; its first row must be theta = pi/2
        // with the value cos(pi/4).
        dfunction2.main(new String[0]);
        rows = Files.readAllLines(new File("/Users/user/tmp/dt.view").toPath());
        assertEquals(Math.PI / 2 + " " + Math.cos(Math.PI / 4), rows.get(0));
    }

    @Test
    public void wignerDAndDrataRel() throws Exception {
        Complex D = WignerD.eval(1, 1, 0, 0.3, 0.7, 0.2);
        // e^{-i alpha} d^1_{10}(beta)
        assertEquals(-Math.cos(0.3) * Math.sin(0.7) / Math.sqrt(2), D.re(), 1e-12);
        assertEquals(Math.sin(0.3) * Math.sin(0.7) / Math.sqrt(2), D.im(), 1e-12);
        String w = Out.of(() -> WignerD.main(new String[] {"1", "-1", "-1", "0", "0.7", "0"}));
        assertTrue(w, w.startsWith("D(1,-1,-1)(0.0,0.7,0.0 ) = ("));
        // Splitting on '(' or '+' leaves the real part as the fourth piece; with alpha = gamma = 0
        // it equals d^1_{-1,-1}(0.7) = (1 + cos 0.7)/2.
        assertEquals((1 + Math.cos(0.7)) / 2, Double.parseDouble(w.split("[(+]")[3].trim()), 1e-12);
        String out = Out.of(() -> drataRel.main(new String[0]));
        // lambda(2,3,4) = 4 + 9 + 16 - 12 - 24 - 16 = -23.
        assertTrue(out, out.contains("dfact(5) = 120.0") && out.contains("lambda(2,3,4) = -23.0")
                && out.contains("clebsch(4,0,4,0,0,0) = 1.0"));
    }

    @Test
    public void barrierFactorIsOneAtTheRangeMomentum() {
        // F takes twice L; at momentum 0.1973 every L from 1 to 5 must give 1 within 1e-4.
        for (int L = 1; L <= 5; L++)
            assertEquals("L = " + L, 1, drataRel.F(2 * L, 0.1973), 1e-4);
    }
}
