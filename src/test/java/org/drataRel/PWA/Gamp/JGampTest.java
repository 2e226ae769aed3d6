/*
 * Checks that a gamp event reads and writes back unchanged, and that jGamp turns events into
 * Gottfried-Jackson angles and a keyfile in their original order.
 */
package org.drataRel.PWA.Gamp;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Scanner;

import org.drataRel.PWA.PDGTable;
import org.junit.Test;

public class JGampTest {
	// gamma p -> n eta pi+, gamp rows: GEANT id, charge, x y z t
	static final String EVENT1 = "4\n1 0 0.0 0.0 8.5 8.5\n13 0 -0.40829007 1.39899059 2.10906956 2.73035387\n"
			+ "17 0 0.347354975 -1.52798305 6.24109656 6.45808228\n8 1 0.0609350956 0.128992454 0.149833882 0.249563852\n";
	static final String EVENT2 = "4\n1 0 0.0 0.0 8.5 8.5\n13 0 0.502185649 -0.110190743 7.04368919 7.12465242\n"
			+ "17 0 -0.562070872 -0.208373242 1.70031436 1.88429424\n8 1 0.059885223 0.318563985 -0.244003546 0.42905334\n";

	/**
	 * The particle table is read from a relative path, so these tests must run from the project
	 * root.
	 */
	static jGamp gamp() {
		return new jGamp(new PDGTable("data/pdgtable.csv"), false);
	}

	@Test
	public void gampEventWrittenByEventReadsBack() {
		Event e = new Event(gamp());
		e.read(new Scanner(EVENT1));
		StringWriter out = new StringWriter();
		e.writeGamp(new PrintWriter(out, true));
		// Line separators are normalized so the text compares equal on any platform.
		assertEquals(EVENT1, out.toString().replace(System.lineSeparator(), "\n"));
	}

	@Test(timeout = 20000)
	public void jGampWritesGottfriedJacksonAnglesInOrder() throws Exception {
		// the third event has a pi0 (7) in place of the eta: reported, angles left at zero, order kept
		String noEta = EVENT1.replace("\n17 ", "\n7 ");
		StringWriter angles = new StringWriter();
		StringWriter key = new StringWriter();
		// run reads all three events from one Scanner and returns how many it handled, the one
		// with the pi0 included.
		int n = gamp().run(new Scanner(EVENT1 + EVENT2 + noEta), new PrintWriter(angles), new Keyfile(new PrintWriter(key)));
		assertEquals(3, n);
		// \R splits on whatever line break the writer used.
		String[] lines = angles.toString().split("\\R");
		double[][] expected = { { -0.27612537580246344, -0.1657625234852484, 1.8505567310104925 },
				{ 0.7468665856446081, 0.6882291828783228, 0.7274588871292751 }, { 0, 0, 0 } };
		for (int i = 0; i < 3; i++) {
			String[] v = lines[i].split(" ");
			for (int k = 0; k < 3; k++) {
				assertEquals(expected[i][k], Double.parseDouble(v[k]), 1e-9);
			}
		}
		// the keyfile gets each event after the angles, in the Gottfried-Jackson frame: beam along z
		Scanner back = new Scanner(key.toString());
		Event first = new Event(gamp());
		first.read(back);
		// A beam x momentum of zero shows the frame has the beam along z; the second final
		// particle's cos theta equals the first angle written.
		assertEquals(0, first.getBeam().getLabP().x(), 1e-9);
		assertEquals(-0.27612537580246344, first.getFinalP(Event.TYPE_ALL).get(1).getLabP().cosTheta(), 1e-9);
	}
}
