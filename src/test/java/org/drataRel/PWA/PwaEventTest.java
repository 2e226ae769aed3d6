/*
 * Checks the angles PPipPim writes to its view file when computing an amplitude, and the pi0 that
 * PPipPimPi0 builds from missing momentum.
 */
package org.drataRel.PWA;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

import org.drataRel.Vector.fourVec;
import org.junit.Test;

public class PwaEventTest {
	@Test
	public void pPipPimAnglesRepeatOnTheSameEvent() throws Exception {
		// PPipPim writes mm.view into this fixed directory, so it has to exist before computeAmp
		// runs.
		new File("/Users/someuser").mkdirs();
		PPipPim evt = new PPipPim();
		// junk, then beam, target, pi+, pi-, proton as t x y z
		evt.read(new Scanner("0 8.5 0 0 8.5 0.938 0 0 0 2.89062237 -0.963303659 0.538495145 2.66801179 "
				+ "2.07708076 -0.311218816 0.819499835 1.87785717 4.47029687 1.27452248 -1.35799498 3.95413103"));
		WaveQuantumNumbers wave = new WaveQuantumNumbers(2, -1, 1, -1, 2, 2, 0);
		// Each computeAmp call appends a line, so two calls on one event must leave the last two
		// lines equal.
		evt.computeAmp(wave);
		evt.computeAmp(wave);
		List<String> view = Files.readAllLines(new File("/Users/someuser/mm.view").toPath());
		String[] a = view.get(view.size() - 2).trim().split(" ");
		assertEquals(view.get(view.size() - 1), view.get(view.size() - 2));
		assertEquals(0.08845843940145241, Double.parseDouble(a[6]), 1e-9); // X in CM
		assertEquals(0, Double.parseDouble(a[7]), 1e-9); // X in the x-z plane
		assertEquals(-0.059891033346500144, Double.parseDouble(a[8]), 1e-9); // pi+ in GJ frame
		assertEquals(0.43508831087985655, Double.parseDouble(a[9]), 1e-9);
		assertEquals(0.13548357420238027, Double.parseDouble(a[10]), 1e-9); // pi+ in helicity frame
	}

	@Test
	public void pPipPimPi0TakesThePi0FromTheMissingMomentum() {
		PPipPimPi0 evt = new PPipPimPi0(new fourVec(8.5, 0, 0, 8.5), new fourVec(0.938, 0, 0, 0),
				new fourVec(1, 0.1, 0.2, 0.5), new fourVec(2, 0.3, 0.1, 1.5), new fourVec(3, -0.2, -0.1, 2.9));
		// Index 2 holds the built pi0 and index 3 the proton.
		PwaParticle pi0 = evt.particle.get(2);
		// Missing four-momentum: energy 8.5 + 0.938 - (1 + 2 + 3), z momentum 8.5 - (0.5 + 1.5 +
		// 2.9).
		assertEquals(8.5 + 0.938 - 6, pi0.getLabP().t(), 1e-12);
		assertEquals(8.5 - 4.9, pi0.getLabP().z(), 1e-12);
		// The pi0 is written with GEANT id 7 and charge 0.
		assertEquals("7 0 ", pi0.toShortString(true).substring(0, 4));
		assertEquals(1, evt.particle.get(3).getP()); // the proton's parity
		PwaParticle n = new PwaParticle(new fourVec(0.939, 0, 0, 0), PwaParticle.Neutron);
		assertEquals("n 0.939 0", n.getName() + " " + n.getMass() + " " + n.getQ());
	}
}
