/*
 * Tests the event generators and the gamp tools. Phase-space bodies must conserve four-momentum,
 * lab-frame generators must write gamp text that gampEvent reads back without loss, the
 * Gottfried-Jackson transform must keep invariants, and the file tools must filter and copy events
 * as flagged. The helpers parse text back into events and compare four-vectors to 1e-9. TARGET is
 * the target at rest, which is added to the beam to form the initial state.
 */
package org.drataRel.MonteCarlo;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.drataRel.Out;
import org.drataRel.Kinematics.Kinematics;
import org.drataRel.Vector.fourVec;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MonteCarloTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final fourVec TARGET = new fourVec(0.938, 0, 0, 0);

    static void assertSame4(fourVec a, fourVec b) {
        assertEquals(a.t(), b.t(), 1e-9);
        assertEquals(a.x(), b.x(), 1e-9);
        assertEquals(a.y(), b.y(), 1e-9);
        assertEquals(a.z(), b.z(), 1e-9);
    }

    static fourVec sum(fourVec... p) {
        fourVec s = new fourVec(0, 0, 0, 0);
        // Sums into a fresh zero vector, so the result is a new object.
        for (fourVec q : p) s.addi(q);
        return s;
    }

    static List<gampEvent> read(String text) {
        List<gampEvent> events = new ArrayList<gampEvent>();
        Scanner sc = new Scanner(text);
        // Each read takes one whole event; the loop ends only when no tokens are left, so trailing
        // whitespace does no harm.
        while (sc.hasNext()) {
            gampEvent e = new gampEvent();
            e.read(sc);
            events.add(e);
        }
        return events;
    }

    static fourVec p(gampEvent e, int i) {
        return e.getJP().get(i).getP();
    }

    /** one MCevent event as its gamp text */
    static String mcEvent() {
        MCevent ev = new MCevent(5., 0, .938, .938, .540, .139);
        ev.generate();
        StringWriter s = new StringWriter();
        // Autoflush on println makes sure the event text is in s before toString.
        ev.writeGampEvent(new PrintWriter(s, true));
        return s.toString();
    }

    @Test
    public void phaseSpaceEventsConserveFourMomentum() {
        // Each decay is generated at rest with a total energy of 3.2, so the daughters must add up
        // to (3.2, 0, 0, 0).
        fourVec rest = new fourVec(3.2, 0, 0, 0);
        Body3 b3 = new Body3(3.2, .938, .547, .139);
        b3.generate();
        assertSame4(rest, sum(b3.getP(1), b3.getP(2), b3.getP(3)));
        Body5 b5 = new Body5(3.2, 1.235, .938, .139, .543, 0, 0, .139);
        b5.generate();
        // getP(i, j) is daughter j of intermediate i; the four granddaughters and the lone
        // particle 3 must add up to the parent.
        assertSame4(rest, sum(b5.getP(1, 1), b5.getP(1, 2), b5.getP(2, 1), b5.getP(2, 2), b5.getP(3)));
        Body4 b4 = new Body4(1.4, .543, 0, 0, .139, 0, 0);
        b4.generate();
        // Body4 at rest with energy 1.4 must likewise balance across its four granddaughters.
        assertSame4(new fourVec(1.4, 0, 0, 0), sum(b4.getP(1, 1), b4.getP(1, 2), b4.getP(2, 1), b4.getP(2, 2)));
    }

    @Test
    public void mcEventWritesLabEvent() {
        gampEvent e = read(mcEvent()).get(0);
        // Beam plus target must equal the sum of the three final particles.
        assertSame4(sum(p(e, 0), TARGET), sum(p(e, 1), p(e, 2), p(e, 3)));
    }

    @Test
    public void mc4eventDaughtersInLabAndReadBack() {
        MC4event ev = new MC4event(5, 0, .938, 1.235, .938, .139, .540, 0, 0);
        ev.setId1(66); ev.setId1_1(14); ev.setQ1_1(1);
        ev.Generate();
        StringWriter s = new StringWriter();
        ev.write(new PrintWriter(s, true));
        gampEvent e = read(s.toString()).get(0);
        // Seven particles are written; the loop compares id, charge and momentum of each with the
        // event still in memory, so writing and reading lose nothing.
        assertEquals(7, e.getNparticles());
        for (int i = 0; i < 7; i++) {
            assertEquals(ev.gamp.getJP().get(i).getPid(), e.getJP().get(i).getPid());
            assertEquals(ev.gamp.getJP().get(i).getQ(), e.getJP().get(i).getQ());
            assertSame4(ev.gamp.getJP().get(i).getP(), p(e, i));
        }
        // Particle 1 is the sum of 3 and 4, and 3 sits on the 0.938 mass shell.
        assertSame4(p(e, 1), sum(p(e, 3), p(e, 4)));
        assertEquals(.938 * .938, p(e, 3).lenSq(), 1e-9);
        // Particles 1 and 2 alone balance beam plus target, which shows that 3 and 4 are daughters
        // and not extra final-state particles.
        assertSame4(sum(p(e, 0), TARGET), sum(p(e, 1), p(e, 2)));
    }

    @Test
    public void mc5eventMainWritesGampToStdout() throws Exception {
        // Asks main for two events on stdout and parses them back.
        List<gampEvent> events = read(Out.of(() -> MC5event.main(new String[] {"2", "5"})));
        assertEquals(2, events.size());
        for (gampEvent e : events) {
            assertEquals(7, e.getNparticles());
            // The four top-level products balance the initial state, and 5 and 6 add up to
            // particle 1.
            assertSame4(sum(p(e, 0), TARGET), sum(p(e, 1), p(e, 2), p(e, 3), p(e, 4)));
            assertSame4(p(e, 1), sum(p(e, 5), p(e, 6)));
        }
    }

    @Test
    public void t4eventRecoilsAtTargetMassWithDrawnT() {
        t4event ev = new t4event(5, 0, 0.938, 0.938, 1.400, 0.540, 0, 0, 0.139);
        ev.Generate();
        gampEvent e = ev.gamp;
        fourVec recoil = sum(p(e, 0), TARGET);
        // The missing four-momentum against 1 and 2 is the recoil, which must sit on the 0.938
        // mass shell.
        recoil.diffi(sum(p(e, 1), p(e, 2)));
        assertEquals(.938 * .938, recoil.lenSq(), 1e-9);
        fourVec t = new fourVec(p(e, 0));
        t.diffi(sum(p(e, 1), p(e, 2)));
        // t is the beam minus the meson system; -t may not fall below tmin, apart from a rounding
        // margin.
        assertTrue(-t.lenSq() >= Kinematics.tmin(5, 0, .938, 1.4, .938) - 1e-9);
        assertSame4(p(e, 1), sum(p(e, 3), p(e, 4)));
    }

    @Test
    public void gjFrameKeepsBeamMesonInvariant() {
        gampEvent e = read(mcEvent()).get(0);
        // Beam dot meson is Lorentz invariant, so it must survive the change of frame, and in the
        // GJ frame the meson is at rest.
        double inv = p(e, 0).dot(sum(p(e, 2), p(e, 3)));
        List<jParticle> gj = e.GJ(new int[] {2, 3});
        fourVec meson = sum(gj.get(2).getP(), gj.get(3).getP());
        assertEquals(inv, gj.get(0).getP().dot(meson), 1e-9);
        assertEquals(0, meson.V().len(), 1e-9);
        // beam and recoil span the x-z production plane
        assertEquals(0, gj.get(0).getP().y(), 1e-9);
        assertEquals(0, gj.get(1).getP().y(), 1e-9);
    }

    @Test
    public void gampToolsKeepFlaggedAndFastEvents() throws Exception {
        String dir = tmp.getRoot() + "/";
        PrintWriter out = new PrintWriter(new File(dir + "run.gamp"));
        // Three events with beam momenta 6, 4 and 7; run.pf flags them 0, 1 and 1.
        for (double pz : new double[] {6, 4, 7}) {
            gampEvent e = new gampEvent();
            e.add(new jParticle(1, 0, new fourVec(pz, 0, 0, pz)));
            e.add(new jParticle(14, 1, new fourVec(pz + .938, 0, 0, pz)));
            e.writeGamp(out);
        }
        out.close();
        Files.write(new File(dir + "run.pf").toPath(), "0\n1\n1\n".getBytes());
        // gampAccFilter keeps the events flagged 1 and writes runAcc.gamp with a matching
        // runAcc.pf; gampCopy writes fast.gamp, which keeps beam momenta 6 and 7 and drops 4, as
        // asserted below.
        Out.of(() -> gampAccFilter.main(new String[] {dir, "run"}));
        Out.of(() -> gampCopy.main(new String[] {dir, "run", "fast"}));
        List<gampEvent> acc = read(new String(Files.readAllBytes(new File(dir + "runAcc.gamp").toPath())));
        List<gampEvent> fast = read(new String(Files.readAllBytes(new File(dir + "fast.gamp").toPath())));
        assertEquals(2, acc.size());
        assertEquals(4, p(acc.get(0), 0).z(), 0);
        assertEquals(7, p(acc.get(1), 0).z(), 0);
        // The flags file keeps only the lines of the events that were kept.
        assertEquals("1\n1\n", new String(Files.readAllBytes(new File(dir + "runAcc.pf").toPath())));
        assertEquals(2, fast.size());
        assertEquals(6, p(fast.get(0), 0).z(), 0);
        assertEquals(7, p(fast.get(1), 0).z(), 0);
    }

    @Test
    public void analyzeAndLowQReadGeneratorEvents() throws Exception {
        String s = mcEvent();
        analyzeGamp a = new analyzeGamp();
        a.read(new Scanner(s));
        StringWriter view = new StringWriter();
        Out.of(() -> a.analyze(new PrintWriter(view, true)));
        // missing mass against particles 2 and 3 is particle 1, the proton
        assertEquals(.938 * .938, Double.parseDouble(view.toString().trim().split(" ")[3]), 1e-9);
        lowQ q = new lowQ();
        q.read(new Scanner(s));
        StringWriter low = new StringWriter();
        Out.of(() -> q.lorentz(new PrintWriter(low, true)));
        fourVec beam = p(read(low.toString()).get(0), 0);
        // lowQ rewrites the beam to a momentum of 5 at 2 degrees from the z axis.
        assertEquals(5.0, beam.V().len(), 1e-9);
        assertEquals(Math.toRadians(2), beam.theta(), 1e-9);
    }
}
