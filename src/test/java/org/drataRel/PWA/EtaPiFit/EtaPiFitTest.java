/*
 * Builds synthetic fit folders and checks that DianeFit and Likelihood give back the yields that
 * were put in. Events in cos theta, phi and alpha are kept by rejection against a weight made of
 * known production amplitudes V times the acceptance 0.5 + 0.4 cos theta. write stores each wave's
 * amplitudes as binary records. PolIntegral's main, run in its fixed folder, produces the
 * normalisation integrals, which are copied to where each fit reads them. expect predicts each
 * yield from those same integrals. errorPaths runs DianeFit in a child process and probes how
 * Likelihood handles failures.
 */
package org.drataRel.PWA.EtaPiFit;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.function.ToDoubleFunction;
import java.util.regex.*;

import org.drataRel.Complex;
import org.drataRel.Out;
import org.drataRel.PWA.Integral;
import org.drataRel.PWA.PolIntegral;
import org.junit.Test;

/**
 * Events (cos theta, phi, alpha) made from known production amplitudes V; the integrals come from
 * PolIntegral's main on Monte Carlo events; each fit must give the yields back within errors.
 */
public class EtaPiFitTest {
	static final String POL_DIR = "/Users/exampleuser/tmp/etaPi9x/fit/fit4/1220-1420/mc/raw/";

	/** Decay amplitude of a wave (file name) at event e. */
	static double amp(String w, double[] e) {
		// s is sin theta, taken from cos theta and never negative because theta runs from 0 to pi.
		double c = e[0], s = Math.sqrt(1 - c * c), p = e[1];
		// The wave is keyed by the file name up to its first dot; any name not listed, such as
		// D00- or a2_m0, falls through to the sqrt(5)/2 (3c^2 - 1) shape.
		switch (w.substring(0, w.indexOf('.'))) {
		case "S00-": return 1;
		case "P01-": case "pi1_1m": return Math.sqrt(3) * s * Math.cos(p);
		case "P01+": case "pi1_1p": return Math.sqrt(3) * s * Math.sin(p);
		case "D01-": case "a2_1m": return s * c * Math.cos(p);
		case "D01+": case "a2_1p": return s * c * Math.sin(p);
		default: return Math.sqrt(5) / 2 * (3 * c * c - 1);
		}
	}

	/** Sum of V A over the waves of each reflectivity. */
	static Complex[] S(String[] w, boolean[] plus, Complex[] V, double[] e) {
		Complex[] S = { new Complex(0, 0), new Complex(0, 0) };
		for (int i = 0; i < V.length; i++)
			S[plus[i] ? 1 : 0].addi(V[i].times(amp(w[i], e)));
		return S;
	}

	/** n events, uniform, kept with probability weight / wmax. */
	static List<double[]> events(Random r, int n, double wmax, ToDoubleFunction<double[]> weight) {
		List<double[]> ev = new ArrayList<>();
		while (ev.size() < n) {
			// Uniform in cos theta on [-1, 1], in phi on [0, 2 pi) and in alpha on [0, pi).
			double[] e = { 2 * r.nextDouble() - 1, 2 * Math.PI * r.nextDouble(), Math.PI * r.nextDouble() };
			// The kept events follow the weight only when wmax bounds it; a weight above wmax is
			// always kept.
			if (r.nextDouble() * wmax < weight.applyAsDouble(e))
				ev.add(e);
		}
		return ev;
	}

	/** The waves' .bamp files (little-endian re, im), alpha.txt and mass.txt of the events. */
	static void write(String dir, String[] waves, List<double[]> ev) throws IOException {
		new File(dir).mkdirs();
		try (PrintWriter a = new PrintWriter(dir + "alpha.txt"); PrintWriter m = new PrintWriter(dir + "mass.txt")) {
			for (double[] e : ev) {
				a.println(e[2]);
				// Every event gets the same mass, 1.3.
				m.println(1.3);
			}
		}
		for (String w : waves) {
			ByteBuffer b = ByteBuffer.allocate(16 * ev.size()).order(ByteOrder.LITTLE_ENDIAN);
			for (double[] e : ev)
				b.putDouble(amp(w, e)).putDouble(0);
			Files.write(Paths.get(dir + w), b.array());
		}
	}

	/** PolIntegral's main over six waves in its fixed folder, its output copied to out. */
	static void integral(String[] six, List<double[]> mc, String out) throws Exception {
		// PolIntegral's main reads and writes in POL_DIR and takes the wave file names as
		// arguments, so the amplitudes must be in place first.
		write(POL_DIR, six, mc);
		Out.of(() -> PolIntegral.main(six));
		new File(out).getParentFile().mkdirs();
		// Replaces any copy left at out by an earlier call.
		Files.copy(Paths.get(POL_DIR + "PolIntegralOutput.txt"), Paths.get(out), StandardCopyOption.REPLACE_EXISTING);
	}

	static Integral read(String file) throws IOException {
		Integral ni = new Integral();
		ni.read(new File(file));
		return ni;
	}

	/** Expected yields: n |V_i|^2 Psi_ii over the norm sum of V_i V_j* Phi_ij (same reflectivity). */
	static double expect(int i, double n, String[] w, boolean[] plus, Complex[] V, Integral psi, Integral phi) {
		// norm is the acceptance-weighted total, summed over pairs of the same reflectivity; a
		// single wave with Psi = Phi gives back n exactly.
		double norm = 0;
		for (int k = 0; k < V.length; k++)
			for (int j = 0; j < V.length; j++)
				if (plus[k] == plus[j])
					norm += V[k].times(V[j].conjugate()).times(phi.value(w[k], w[j])).re();
		// |V_i|^2 is formed by squaring abs().
		return n * V[i].abs() * V[i].abs() * psi.value(w[i], w[i]).re() / norm;
	}

	static Map<String, Double> found(String file, String regex) throws IOException {
		Map<String, Double> m = new HashMap<>();
		Matcher x = Pattern.compile(regex).matcher(new String(Files.readAllBytes(Paths.get(file))));
		// Each match maps group 1 to the number in group 2; a repeated key keeps the last value.
		while (x.find())
			m.put(x.group(1), Double.parseDouble(x.group(2)));
		return m;
	}

	/**
	 * Six waves feed the integrals, but only the first three carry data, with DPLUS and DV giving
	 * their reflectivity and amplitude.
	 */
	static final String[] DW = { "P01-.bamp", "P01+.bamp", "D01-.bamp", "S00-.bamp", "D01+.bamp", "D00-.bamp" };
	static final boolean[] DPLUS = { false, true, false };
	static final Complex[] DV = { new Complex(1, 0), new Complex(0.5, -0.3), new Complex(1.5, 1.2) };
	/**
	 * Five waves with alternating reflectivity for Likelihood, with LPLUS and LV giving
	 * reflectivity and amplitude.
	 */
	static final String[] LW = { "pi1_1m.bgamp", "pi1_1p.bgamp", "a2_1m.bgamp", "a2_1p.bgamp", "a2_m0.bgamp" };
	static final boolean[] LPLUS = { false, true, false, true, false };
	static final Complex[] LV = { new Complex(1, 0), new Complex(0.6, 0.3), new Complex(1.2, -1.5), new Complex(1.5, 0.8), new Complex(0.5, 0.1) };

	/** DianeFit's folder: n events of the unpolarised intensity, 3000 raw Monte Carlo events. */
	static double dianeFolder(String dir, long seed, int n) throws Exception {
		Random r = new Random(seed);
		// The raw Monte Carlo is uniform; acc keeps each event with probability 0.5 + 0.4 cos
		// theta, the same acceptance applied to the data below.
		List<double[]> raw = events(r, 3000, 1, e -> 1), acc = new ArrayList<>();
		for (double[] e : raw)
			if (r.nextDouble() < 0.5 + 0.4 * e[0])
				acc.add(e);
		integral(DW, raw, dir + "mc/raw/normIntegralOutput.txt");
		integral(DW, acc, dir + "mc/acc/normIntegralOutput.txt");
		// wmax 12 is above the largest weight, about 7.4: |S[0]|^2 is at most 7.25, |S[1]|^2 at
		// most 1.02, and the acceptance at most 0.9.
		write(dir, Arrays.copyOf(DW, 3), events(r, n, 12, e -> {
			Complex[] s = S(DW, DPLUS, DV, e);
			return (s[0].abs() * s[0].abs() + s[1].abs() * s[1].abs()) * (0.5 + 0.4 * e[0]);
		}));
		// The produced count scales the accepted data by raw over accepted; for example, 1500 kept
		// out of 3000 gives 2n.
		return n * (double) raw.size() / acc.size();
	}

	/** Likelihood's folder: n events with polarisation 0.75, 3000 accepted Monte Carlo events. */
	static void likelihoodFolder(String dir, long seed, int n) throws Exception {
		Random r = new Random(seed);
		// The integral's waves come in a different order and include an extra one; expect looks
		// values up by name, so the order does not matter.
		integral(new String[] { LW[0], LW[1], LW[2], LW[4], LW[3], "pi1_m0.bgamp" },
				events(r, 3000, 1, e -> 0.5 + 0.4 * e[0]), dir + "mc/accNormInt.txt");
		write(dir, LW, events(r, n, 25, e -> {
			Complex[] s = S(LW, LPLUS, LV, e);
			// Half of the 0.75 polarisation, 0.375, scales the cos 2 alpha and sin 2 alpha terms;
			// the sine term mixes the two reflectivities.
			double c = 0.375 * Math.cos(2 * e[2]), sn = 0.375 * Math.sin(2 * e[2]);
			return ((0.5 - c) * Math.pow(s[0].abs(), 2) + (0.5 + c) * Math.pow(s[1].abs(), 2)
					+ 2 * sn * s[0].times(s[1].conjugate()).re()) * (0.5 + 0.4 * e[0]);
		}));
	}

	@Test
	public void dianeFitRecoversYields() throws Exception {
		String dir = Files.createTempDirectory("dfit") + "/";
		double produced = dianeFolder(dir, 2, 1000);
		Integral raw = read(dir + "mc/raw/normIntegralOutput.txt"), acc = read(dir + "mc/acc/normIntegralOutput.txt");

		// With -n T, the results are read from fitT.txt in the same folder.
		Out.of(() -> DianeFit.main(new String[] { "-o", dir, "-n", "T" }));
		Map<String, Double> yields = found(dir + "fitT.txt", "Results: (\\S+) = (\\S+)");
		for (int i = 0; i < 3; i++) {
			double x = expect(i, produced, DW, DPLUS, DV, raw, acc);
			// A 25 percent margin allows for the statistical spread of 1000 events.
			assertEquals(DW[i], x, yields.get(DW[i]), 0.25 * x);
		}
	}

	@Test
	public void likelihoodRecoversYields() throws Exception {
		String dir = "/Users/someuser/tmp/etaPi9x/fit/";
		// Likelihood.main takes no arguments, so its data go into the fixed folder it reads.
		likelihoodFolder(dir, 2, 800);
		Out.of(() -> Likelihood.main(new String[0]));
		// Log lines hold N, two digits that key the wave, and the yield.
		Map<String, Double> n = found(dir + "fitLog.txt", "N (\\d \\d) (\\S+)");
		Integral acc = read(dir + "mc/accNormInt.txt");
		String[] key = { "0 0", "0 1", "1 0", "1 1", "2 0" };
		for (int i = 0; i < 5; i++) {
			// Likelihood's integral is accepted-only, so it serves as both Psi and Phi.
			double x = expect(i, 800, LW, LPLUS, LV, acc, acc);
			assertEquals(LW[i], x, n.get(key[i]), 0.3 * x);
		}
	}

	@Test
	public void errorPaths() throws Exception {
		String dir = Files.createTempDirectory("noint") + "/";
		// One all-zero record, so the folder has an amplitude file but no integral files.
		Files.write(Paths.get(dir + "S00-.bamp"), new byte[16]);
		// a missing folder, then one without integral files: each stops with status 0
		for (String o : new String[] { "/nonexistent/folder/", dir }) {
			// Runs DianeFit in a separate JVM on the test's class path and waits for its exit
			// status, which must be 0 in both cases.
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
					DianeFit.class.getName(), "-x", "-o", o).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes());
			assertEquals(out, 0, p.waitFor());
			// Both cases print the usage text; a missing folder reports no bamps, while a folder
			// without integrals reports it could not load them.
			assertTrue(out, out.contains("options: -o <parent directory>")
					&& out.contains(o == dir ? "Unable to load integral files." : "empty: no bamps"));
		}

		Likelihood L = new Likelihood();
		L.setNBeta(1);
		L.setWaveIndex(new int[][] { { 0, -1 } });
		// A reflectivity index of 1 with only one beta returns -1 and prints a message instead of
		// throwing.
		String printed = Out.of(() -> assertEquals(-1, L.getWaveIndex(1, 0)));
		assertTrue(printed.startsWith("REF out of bounds"));
		assertEquals(0, L.nEvents(0, 1, new double[4]), 0);

		// a missing amplitude file: the one opened before it is closed again
		L.setLog(new LogWriter(dir + "log.txt", false));
		// The canonical path compares equal to what the /proc/self/fd links resolve to.
		String amp = new File(dir + "S00-.bamp").getCanonicalPath();
		assertThrows(FileNotFoundException.class,
				() -> Out.of(() -> L.readDataFiles(new ArrayList<>(List.of(amp, dir + "none.bamp")))));
		// /proc/self/fd lists this process's open descriptors; after the FileNotFoundException,
		// none may still point at the amplitude file.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertNotEquals(amp, fd.getCanonicalPath());
	}
}
