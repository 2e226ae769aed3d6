/*
 * Runs the command-line tools on tiny hand-made inputs, in a fresh temporary folder per test, and
 * checks their output files: text to gamp conversion, mass and alpha generation, acceptance
 * filtering, amplitude reading, the polarized normalization integral and the particle table.
 * Amplitude files are built by bamp in the same little-endian re, im layout the tools read.
 */
package org.drataRel.PWA;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PwaToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// gamma p -> p K+ K-: beam energy, then p, K+, K- as t x y z
	static final double[][] KKP = {
			{ 8.32383276, 3.39079929, -1.4649295, -0.716934512, 2.82093287, 2.92296031, 0.483587956, 0.634134269,
					2.76839239, 2.94807317, 0.981341548, 0.082800243, 2.73450751 },
			{ 8.05799892, 6.9419807, 0.536486462, -0.237598666, 6.85324604, 0.562620346, 0.0590380212, 0.253778908,
					-0.0702527708, 1.49139787, -0.595524483, -0.0161802416, 1.27500566 } };

	static List<String> lines(File f) throws IOException {
		return Files.readAllLines(f.toPath());
	}

	static void write(File f, String s) throws IOException {
		Files.write(f.toPath(), s.getBytes());
	}

	/**
	 * Packs the values as consecutive little-endian doubles, each pair one event's real and
	 * imaginary part; e.g. (3, 4, 1, 0) is two events, 3+4i and 1.
	 */
	static void bamp(File f, double... reIm) throws IOException {
		ByteBuffer b = ByteBuffer.allocate(8 * reIm.length).order(ByteOrder.LITTLE_ENDIAN);
		for (double d : reIm) {
			b.putDouble(d);
		}
		Files.write(f.toPath(), b.array());
	}

	@Test
	public void txtToGampThenAlphaGen() throws Exception {
		String dir = tmp.getRoot() + "/";
		StringBuilder txt = new StringBuilder();
		// Each text line is "1 0" and 37 columns, all zero except columns 12 to 24, which hold the
		// 13 values of a row.
		for (double[] ev : KKP) {
			txt.append("1 0");
			for (int i = 0; i < 37; i++) {
				txt.append(" ").append(i >= 12 && i < 25 ? ev[i - 12] : 0.0);
			}
			txt.append("\n");
		}
		write(new File(dir + "kkp.txt"), txt.toString());
		org.drataRel.PWA.KKp.TxtToGamp.main(new String[] { "1", dir, "kkp" });
		List<String> gamp = lines(new File(dir + "kkp.gamp"));
		// Two events, each a count line and four particle rows, make 10 lines.
		assertEquals(10, gamp.size());
		assertEquals("4", gamp.get(0));
		// Entry 3 is the second particle of the first event, the K+ with GEANT id 11; its x at
		// field 2 and energy at field 5 come from the row's K+ columns.
		String[] kp = gamp.get(3).split(" ");
		assertEquals("11", kp[0]);
		assertEquals(KKP[0][6], Double.parseDouble(kp[2]), 0);
		assertEquals(KKP[0][5], Double.parseDouble(kp[5]), 0);

		AlphaGen.main(new String[] { "24", dir, "kkp" });
		List<String> mass = lines(new File(dir + "mass.txt"));
		List<String> alpha = lines(new File(dir + "alpha.txt"));
		for (int e = 0; e < 2; e++) {
			double[] v = KKP[e];
			// Columns 5 to 8 and 9 to 12 of a row are the K+ and K- as t x y z; their summed
			// invariant mass must match mass.txt.
			double t = v[5] + v[9], x = v[6] + v[10], y = v[7] + v[11], z = v[8] + v[12];
			assertEquals(Math.sqrt(t * t - x * x - y * y - z * z), Double.parseDouble(mass.get(e)), 1e-9);
			// normal = beam (along z) x meson; alpha is its angle to the y axis
			assertEquals(Math.acos(x / Math.hypot(x, y)), Double.parseDouble(alpha.get(e)), 1e-9);
		}
		// Every label in the .lab file names one column of a .view row.
		assertEquals(lines(new File(dir + "kkp.lab")).size(), lines(new File(dir + "kkp.view")).get(1).trim().split("\\s+").length);
	}

	@Test
	public void alphaGenMode8PrintsColumnsInLabelOrder() throws Exception {
		String dir = tmp.getRoot() + "/";
		write(new File(dir + "e.gamp"), "5\n1 0 0 0 8.5 8.5\n14 1 -1.53663625 0.792580206 3.6195654 4.1195925\n"
				+ "8 1 -0.0234147346 -0.287818805 1.57456739 1.6069008\n9 -1 0.944738504 -0.155878691 1.90628002 2.13780549\n"
				+ "7 0 0.615312478 -0.348882709 1.39958718 1.57397321\n");
		AlphaGen.main(new String[] { "8", dir, "e" });
		String[] cols = lines(new File(dir + "e.view")).get(0).trim().split("\\s+");
		List<String> lab = lines(new File(dir + "e.lab"));
		assertEquals(lab.size(), cols.length);
		assertTrue(lab.get(14).contains("p pi+ m2"));
		// Four-vector of the proton (GEANT 14) plus the pi+ (GEANT 8); column 14 holds its squared
		// mass, not the mass.
		double t = 4.1195925 + 1.6069008, x = -1.53663625 - 0.0234147346, y = 0.792580206 - 0.287818805,
				z = 3.6195654 + 1.57456739;
		assertEquals(t * t - x * x - y * y - z * z, Double.parseDouble(cols[14]), 1e-9);
	}

	@Test
	public void acceptedEventsKeepPositiveFlags() throws Exception {
		File raw = new File(tmp.getRoot(), "mc/raw");
		raw.mkdirs();
		new File(tmp.getRoot(), "mc/acc").mkdirs();
		StringBuilder gamp = new StringBuilder();
		// Three two-particle events with beam energy 1, 2 and 3, three lines each.
		for (int e = 1; e <= 3; e++) {
			gamp.append("2\n1 0 0.0 0.0 " + e + ".0 " + e + ".0\n14 1 0.0 0.0 0.0 0.938\n");
		}
		write(new File(raw, "r.gamp"), gamp.toString());
		// Flags 1, 0 and 2: only the events with positive flags, the first and third, are kept,
		// giving six lines.
		write(new File(raw, "r.pf"), "1\n0\n2\n");
		write(new File(raw, "alpha.txt"), "0.1\n0.2\n0.3\n");
		write(new File(raw, "mass.txt"), "1.1\n1.2\n1.3\n");
		AcceptEvents.main(new String[] { tmp.getRoot().getPath(), "r", "a" });
		List<String> acc = lines(new File(tmp.getRoot(), "mc/acc/a.gamp"));
		assertEquals(6, acc.size());
		assertEquals("1 0 0.0 0.0 1.0 1.0", acc.get(1));
		assertEquals("1 0 0.0 0.0 3.0 3.0", acc.get(4));

		// RawToAcc must write the same events and cut alpha.txt and mass.txt down to the same
		// events.
		RawToAcc.main(new String[] { tmp.getRoot() + "/", "r" });
		assertEquals(acc, lines(new File(tmp.getRoot(), "mc/acc/rAcc.gamp")));
		assertEquals(List.of("0.1", "0.3"), lines(new File(tmp.getRoot(), "mc/acc/alpha.txt")));
		assertEquals(List.of("1.1", "1.3"), lines(new File(tmp.getRoot(), "mc/acc/mass.txt")));

		// a .pf shorter than the gamp file stops the run, and the event accepted before keeps its lines
		write(new File(raw, "r.pf"), "1\n0\n");
		assertThrows(java.util.NoSuchElementException.class,
				() -> AcceptEvents.main(new String[] { tmp.getRoot().getPath(), "r", "b" }));
		// Output goes out event by event, so the first event's three lines stay in b.gamp when the
		// third event finds no flag.
		assertEquals(acc.subList(0, 3), lines(new File(tmp.getRoot(), "mc/acc/b.gamp")));
	}

	@Test
	public void readAmpsAndWriteAsqReadEveryAmplitude() throws Exception {
		String dir = tmp.getRoot() + "/";
		// Three events, 3+4i, 1 and -2i, so |A|^2 is 25, 1 and 4.
		bamp(new File(dir + "w.bamp"), 3, 4, 1, 0, 0, -2);
		WriteAsq.main(new String[] { dir, "w", dir + "asq.txt" });
		assertEquals(List.of("25.0", "1.0", "4.0"), lines(new File(dir + "asq.txt")));
		ReadAmps.main(new String[] { dir, "w", "2", "1" });
		List<String> view = lines(new File(dir + "ampw.view"));
		assertEquals(2, view.size());
		// The first view line starts with 1, then the real part, imaginary part and modulus 5 of
		// the first amplitude.
		assertTrue(view.get(0).startsWith("1 3.0 4.0 5.0 "));
	}

	@Test
	public void polIntegralOfKnownAmplitudes() throws Exception {
		// PolIntegral.main reads the named wave files and alpha.txt from this fixed directory and
		// writes PolIntegralOutput.txt there.
		String dir = "/Users/exampleuser/tmp/etaPi9x/fit/fit4/1220-1420/mc/raw/";
		new File(dir).mkdirs();
		String[] names = new String[6];
		for (int w = 0; w < 6; w++) {
			names[w] = "pt" + w + ".bamp";
			bamp(new File(dir + names[w]), 1 + w, 0, 1, w); // event 1: 1+w, event 2: 1+i w
		}
		write(new File(dir + "alpha.txt"), "0.3\n1.1\n");
		PolIntegral.main(names);
		PolIntegral ni = new PolIntegral();
		File out = new File(dir + "PolIntegralOutput.txt");
		ni.read(out);
		assertEquals(2, ni.getEventCount());
		// unpolarized: half of sum A_i conj(A_j) for equal reflectivities (waves 1 and 4 are +), zero across
		assertEquals(0.5 * (1 + 1), ni.element("pt0.bamp", "pt0.bamp").re(), 0);
		// Worked: event 1 gives 3 times 4 = 12, event 2 gives (1+2i)(1-3i) = 7 - i; half of 19 - i
		// is 9.5 - 0.5i.
		assertEquals(0.5 * (3 * 4 + 1 + 2 * 3), ni.element("pt2.bamp", "pt3.bamp").re(), 0);
		assertEquals(0.5 * (2 - 3), ni.element("pt2.bamp", "pt3.bamp").im(), 0);
		assertEquals(0, ni.element("pt0.bamp", "pt1.bamp").abs(), 0);

		// get builds a sub-integral in the order asked, so pt3 comes first and keeps its elements.
		PolIntegral part = ni.get(new String[] { "pt3.bamp", "pt2.bamp" });
		assertEquals(ni.element("pt3.bamp", "pt2.bamp").im(), part.element("pt3.bamp", "pt2.bamp").im(), 0);
		assertEquals(0, part.index("pt3.bamp"));
		assertEquals(1, new PolIntegral(new String[] { "a", "b" }).index('b'));

		// Rescaling from 2 to 4 events doubles every element, e.g. pt0 with itself goes from 1 to
		// 2.
		PolIntegral.main(new String[] { "-i", out.getPath(), "-r", "4" });
		ni = new PolIntegral();
		ni.read(out);
		assertEquals(4, ni.getEventCount());
		assertEquals(2 * 0.5 * (1 + 1), ni.element("pt0.bamp", "pt0.bamp").re(), 0);
	}

	@Test
	public void pdgTableFindsParticles() {
		PDGTable pdg = new PDGTable("data/pdgtable.csv");
		// Masses are in MeV.
		assertEquals(938.272, pdg.getByGEANT(14).getMass(), 0);
		PwaParticle piMinus = pdg.getByGEANT(9);
		assertEquals(-211, piMinus.getPid());
		assertEquals(-1, piMinus.getQ());
		assertEquals(547.862, pdg.getByName("eta").getMass(), 0);
		// rho(770)0 and then omega(782) are in range; the closer rho heads the list
		assertEquals("rho(770)0", pdg.getByMassQ(776, 10, 10, 0).get(0).getName());
		assertTrue(pdg.reggeString().startsWith("891.67 2.0\n938.272 1.0\n"));
		// A missing table file still builds, and the lookup returns a particle named Unknown.
		assertEquals("Unknown", new PDGTable(tmp.getRoot() + "/none.csv").getByPID(2212).getName());
	}
}
