/*
 * Builds two mass-bin directories of synthetic amplitude files from the known production
 * amplitudes in V, then checks the fit and the programs that print, read, generate from and batch
 * the fits. setUp writes each bin with makeBin and runs one fit on the first bin. The temporary
 * folder and that fit are shared by every test, so files one test writes stay in place for the
 * next. Amplitude files hold, per event, a real and an imaginary little-endian double, written
 * through open's one stream per wave.
 */
package org.drataRel.PWA;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.drataRel.Complex;
import org.drataRel.Out;
import org.drataRel.PWA.KsKs.KsKsFitAnalysis;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Two mass bins made from known production amplitudes; the fits, the fit readers and the generators. */
public class FitProgramsTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static final String[] W = { "S00+.bamp", "D00+.bamp", "D01+.bamp", "D01-.bamp" };
	/**
	 * The first three amplitudes add coherently in intensity and the fourth adds incoherently, so
	 * setUp gives each group its own reference wave.
	 */
	static final Complex[] V = { new Complex(1, 0), new Complex(0.8, 0.6), new Complex(0.5, -0.4), new Complex(0.6, 0) };
	static String top, bin1, bin2;
	static double norm1;
	static KKfit fit;

	/**
	 * Per-event decay amplitude of each wave in W's order, at cos theta c and azimuth phi; e.g. c
	 * = 1 gives s = 0 and so (1, sqrt 5, 0, 0), with both D01 waves vanishing.
	 */
	static Complex[] amps(double c, double phi) {
		double s = Math.sqrt(1 - c * c), d = Math.sqrt(15) * s * c;
		return new Complex[] { new Complex(1, 0), new Complex(Math.sqrt(5) * (3 * c * c - 1) / 2, 0),
				new Complex(d * Math.cos(phi), d * Math.sin(phi)), new Complex(d * Math.sin(phi), 0) };
	}

	static double intensity(Complex[] a) {
		Complex p = new Complex(0, 0);
		for (int i = 0; i < 3; i++) p.addi(V[i].times(a[i]));
		return p.abs() * p.abs() + Math.pow(V[3].times(a[3]).abs(), 2);
	}

	static DataOutputStream[] open(String dir) throws Exception {
		DataOutputStream[] out = new DataOutputStream[W.length];
		for (int i = 0; i < W.length; i++) out[i] = new DataOutputStream(new FileOutputStream(dir + W[i]));
		return out;
	}

	static void write(DataOutputStream[] out, Complex[] a) throws Exception {
		for (int i = 0; i < W.length; i++) {
			// writeLong is big-endian, so reversing the bytes stores each double little-endian:
			// real then imaginary part, 16 bytes per event in each file.
			out[i].writeLong(Long.reverseBytes(Double.doubleToLongBits(a[i].re())));
			out[i].writeLong(Long.reverseBytes(Double.doubleToLongBits(a[i].im())));
		}
	}

	/** A beam along z and a KShort pair decaying at (c, phi) in the rest frame of a 1.05 GeV meson. */
	static String gamp(double c, double phi) {
		// q is the rest-frame momentum of two daughters of mass 0.4976 each; the parent moves with
		// momentum (0.5, 0, 5), so |P|^2 = 25.25 and g is its gamma factor.
		double M = 1.05, q = Math.sqrt(M * M / 4 - 0.4976 * 0.4976), s = Math.sqrt(1 - c * c);
		double[] P = { 0.5, 0, 5 };
		double E = Math.sqrt(M * M + 25.25), g = E / M;
		StringBuilder b = new StringBuilder("3\n1 0 0 0 8 8\n");
		// sign 1 then -1 gives two back-to-back daughters, each with energy M/2 in the rest frame.
		for (int sign = 1; sign >= -1; sign -= 2) {
			double[] k = { sign * q * s * Math.cos(phi), sign * q * s * Math.sin(phi), sign * q * c };
			// Boost of k along P: k' = k + f P with f = (g-1)(P.k)/|P|^2 + g(M/2)/E, and energy
			// g(M/2 + P.k/E); P.k skips y because P has no y part.
			double Pk = P[0] * k[0] + P[2] * k[2], f = (g - 1) * Pk / 25.25 + g * M / 2 / E;
			b.append("16 0 " + (k[0] + f * P[0]) + " " + k[1] + " " + (k[2] + f * P[2]) + " " + g * (M / 2 + Pk / E) + "\n");
		}
		return b.toString();
	}

	/** 2000 raw Monte Carlo events (isotropic, with gamp and .pf), the accepted ones, 1000 data events; returns the scale of V. */
	static double makeBin(String bin, long seed) throws Exception {
		Random r = new Random(seed);
		new File(bin + "mc/acc").mkdirs();
		new File(bin + "mc/raw").mkdirs();
		DataOutputStream[] raw = open(bin + "mc/raw/"), acc = open(bin + "mc/acc/"), data = open(bin);
		PrintWriter gamp = new PrintWriter(bin + "mc/raw/raw.gamp"), pf = new PrintWriter(bin + "mc/raw/raw.pf");
		double sum = 0;
		int nAcc = 0;
		// Raw events are uniform in cos theta and phi; each is kept with probability 0.45 + 0.4 c,
		// from 0.05 at c = -1 to 0.85 at c = 1, and its flag goes to raw.pf in the same order as
		// raw.gamp.
		for (int n = 0; n < 2000; n++) {
			double c = 2 * r.nextDouble() - 1, phi = 2 * Math.PI * r.nextDouble();
			Complex[] a = amps(c, phi);
			write(raw, a);
			gamp.print(gamp(c, phi));
			boolean ok = r.nextDouble() < 0.45 + 0.4 * c;
			pf.println(ok ? 1 : 0);
			if (ok) {
				write(acc, a);
				sum += intensity(a);
				nAcc++;
			}
		}
		// Accept-reject: a trial survives when 25 times a uniform draw lies under intensity times
		// acceptance, so data follow both only while that product stays under 25; n counts kept
		// events only.
		for (int n = 0; n < 1000;) {
			double c = 2 * r.nextDouble() - 1, phi = 2 * Math.PI * r.nextDouble();
			Complex[] a = amps(c, phi);
			if (25 * r.nextDouble() < intensity(a) * (0.45 + 0.4 * c)) {
				write(data, a);
				n++;
			}
		}
		for (DataOutputStream[] o : new DataOutputStream[][] { raw, acc, data })
			for (DataOutputStream s : o) s.close();
		gamp.close();
		pf.close();
		// Root mean accepted intensity; the fit test expects fitted parameters equal to V divided
		// by it, e.g. a mean of 4 gives 2 and turns V0 = 1 into 0.5.
		return Math.sqrt(sum / nAcc);
	}

	@BeforeClass
	public static void setUp() throws Exception {
		top = tmp.getRoot().getPath();
		bin1 = top + "/1000-1100MeV/";
		bin2 = top + "/1100-1200MeV/";
		norm1 = makeBin(bin1, 3);
		makeBin(bin2, 4);
		fit = new KKfit();
		fit.setMassBinLow(1000);
		fit.setMassBinHigh(1100);
		fit.setParentDirectory(bin1);
		fit.setFileTag("ref");
		for (String w : W) fit.addFitWave(w);
		fit.addReferenceWave(W[0]);
		fit.addReferenceWave(W[3]);
		Out.of(() -> fit.execute());
	}

	@Test
	public void fitGivesBackTheKnownAmplitudes() throws Exception {
		double[] p = fit.getVparams();
		String out = Out.of(() -> fit.printResults(p));
		for (PwaWave w : fit.getWaves()) {
			// Parameters come in re, im pairs, so k = i/2 is the wave's position in V, which holds
			// only while the fit keeps W's order.
			int i = w.getParameterIndex(), k = i / 2;
			Matcher m = Pattern.compile("V " + Pattern.quote(w.getName()) + " = \\((\\S+) \\+- (\\S+)\\) \\+ i \\((\\S+) \\+- (\\S+)\\)").matcher(out);
			assertTrue(m.find());
			// each epsilon is known up to the sign of its reference wave
			double sign = Math.signum(p[k == 3 ? 6 : 0]);
			assertEquals(w.getName(), V[k].re() / norm1, sign * p[i], 3 * Double.parseDouble(m.group(2)));
			assertEquals(w.getName(), V[k].im() / norm1, sign * p[i + 1], 3 * Double.parseDouble(m.group(4)));
		}
	}

	@Test
	public void printFitAndReadFitReadTheFitBack() throws Exception {
		String printed = Out.of(() -> PrintFit.main(new String[] { bin1, "ref" }));
		String read = Out.of(() -> ReadFit.main(new String[] { bin1, "ref" }));
		String[] J = read.split("Jacobian\n")[1].split("\n");
		double[] p = fit.getVparams();
		for (PwaWave w : fit.getWaves()) {
			double n = fit.nEvents(w, p);
			int i = w.getParameterIndex();
			assertTrue(n > 10);
			assertTrue(printed.contains("wave:\t" + bin1 + w.getName() + "\t" + n));
			assertTrue(read.contains("Results: " + w.getName() + " = " + n));
			// N is quadratic in V: Re V dN/dRe V + Im V dN/dIm V = 2 N
			String[] row = J[i / 2].split(" ");
			// e.g. N = a(x^2 + y^2) gives x 2ax + y 2ay = 2N; the tolerance scales with n.
			assertEquals(2 * n, Double.parseDouble(row[i]) * p[i] + Double.parseDouble(row[i + 1]) * p[i + 1], 1e-9 * n);
		}
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The missing-file message goes to System.err, captured here and restored in finally.
		System.setErr(new PrintStream(buf, true));
		try {
			Out.of(() -> PrintFit.main(new String[] { bin1, "none" }));
		} finally {
			System.setErr(err);
		}
		assertTrue(buf.toString().startsWith("fit file not found"));
	}

	@Test
	public void generateEventsKeepsEventsInProportionToTheirWeight() throws Exception {
		// With S00+ set to 1 and D00+ to -1, each raw event's weight should be |a0 - a1|^2, both
		// amplitudes being real.
		Out.of(() -> GenerateEvents.main(new String[] { bin1, "ref", "raw", "S00+.bamp=(1,0)", "D00+.bamp=(-1,0)" }));
		List<String> wt = Files.readAllLines(new File(bin1 + "mc/raw/fit.wt").toPath());
		assertEquals(2000, wt.size());
		// Replaying seed 3 reproduces makeBin's first two draws for bin1, the c and phi of the
		// first raw event.
		Random r = new Random(3);
		Complex[] a = amps(2 * r.nextDouble() - 1, 2 * Math.PI * r.nextDouble());
		assertEquals(Math.pow(a[0].re() - a[1].re(), 2), Double.parseDouble(wt.get(0)), 1e-12);
		double sum = 0, max = 0;
		for (String s : wt) {
			sum += Double.parseDouble(s);
			max = Math.max(max, Double.parseDouble(s));
		}
		int kept = Files.readAllLines(new File(bin1 + "mc/raw/fit.pf").toPath()).size();
		// The lines of fit.pf, counted as kept events, must match sum/max within four times its
		// square root.
		assertEquals(sum / max, kept, 4 * Math.sqrt(sum / max));
	}

	@Test
	public void generatePureWaveKeepsEventsOfThatWaveAndNoneWithoutItsFile() throws Exception {
		String raw = bin1 + "mc/raw/";
		// |A|^2 of S00+ is 1: every event is kept
		Out.of(() -> GeneratePureWave.main(new String[] { raw, "raw", "S00+" }));
		assertEquals(new File(raw + "raw.pf").length(), new File(raw + "S00+.pf").length());
		Out.of(() -> GeneratePureWave.main(new String[] { raw, "raw", "S00+.bamp" }));
		// Named with its extension, the wave has no amplitude file for the program to read, so the
		// flag file comes out empty.
		assertEquals(0, new File(raw + "S00+.bamp.pf").length());
	}

	@Test
	public void doFitsSkipsADoneBinAndTheAnalysisReadsTheFits() throws Exception {
		File done = new File(bin1 + "log/reffit.txt");
		String before = new String(Files.readAllBytes(done.toPath()));
		// a bin without Monte Carlo gets no fit
		File noMC = new File(top + "/1200-1300MeV/");
		noMC.mkdirs();
		for (String w : W) Files.copy(new File(bin1 + w).toPath(), new File(noMC, w).toPath());
		String out = Out.of(() -> doFits.main(new String[] { top, "ref" }));
		assertTrue(out.contains(done.getPath() + " exists..."));
		assertEquals(before, new String(Files.readAllBytes(done.toPath())));
		assertTrue(new File(bin2 + "log/reffit.txt").exists());
		assertFalse(new File(noMC, "log/reffit.txt").exists());

		out = Out.of(() -> KsKsFitAnalysis.main(new String[] { top, "ref", top + "/", "mc/raw/raw" }));
		for (String bin : new String[] { bin1, bin2 }) {
			String printed = Out.of(() -> PrintFit.main(new String[] { bin, "ref" }));
			// Mass label from the directory name, e.g. top/1000-1100MeV/ becomes 1000-1100: the
			// cut drops the separator after top and the trailing MeV/.
			String mass = bin.substring(top.length() + 1, bin.length() - 4) + " MeV\t";
			Matcher m = Pattern.compile("wave:\t" + Pattern.quote(bin) + "(\\S+)\t(\\S+)\n").matcher(printed);
			for (int n = 0; n < 4; n++) {
				assertTrue(m.find());
				assertTrue(out.contains(m.group(1) + "\t" + mass + m.group(2) + "\n"));
			}
		}
		// the last points drawn for each moment hold both bins: mass, value, error
		for (String lm : new String[] { "1 M = 0", "2 M = 0", "2 M = 1" }) {
			String block = out.split("Moment L = " + lm)[1].split("Moment L")[0];
			// Lines after the last moments heading; entries 1 and 2 are the two bins, and each
			// value must lie within four errors of zero.
			String[] pts = block.substring(block.lastIndexOf("moments: real")).split("\n");
			for (int n = 1; n <= 2; n++) {
				String[] t = pts[n].split(" ");
				assertTrue(lm + " " + pts[n], Math.abs(Double.parseDouble(t[1])) < 4 * Double.parseDouble(t[3]));
			}
		}
	}
}
