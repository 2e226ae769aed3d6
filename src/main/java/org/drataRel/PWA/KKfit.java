/*
 * Fits the complex production amplitudes of one mass bin by minimising DianeFit's negative log
 * likelihood with FreeHEP Minuit. execute reads the data amplitudes, averages the amplitude
 * products of accepted and raw Monte Carlo events into psiAcc and psiRaw, runs five
 * simplex-then-Migrad starts and keeps the best, then writes the fit file. readFit restores that
 * same state, so nEvents, Jacobian and the printers work either after a fit or from a file.
 * Amplitude files are shared through the waves and must be walked as openDataFiles, then
 * hasNextEvent before each readEvent.
 */
package org.drataRel.PWA;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

import org.freehep.math.minuit.FunctionMinimum;
import org.freehep.math.minuit.MnMigrad;
import org.freehep.math.minuit.MnSimplex;
import org.freehep.math.minuit.MnUserCovariance;
import org.freehep.math.minuit.MnUserParameters;
import org.drataRel.Complex;
import org.drataRel.MatrixAlgebra.Matrix;
import org.drataRel.PWA.EtaPiFit.DianeFit;
import org.drataRel.PWA.EtaPiFit.LogWriter;

/**
 * Extended-likelihood fit of one mass bin. Waves are .bamp file names: the data amplitudes are
 * parentDirectory + name, normalised by the Monte Carlo amplitudes of the same names in mc/acc/ and
 * mc/raw/. An event's intensity is the sum over epsilon of |sum of V A|^2; a reference wave has a
 * real V. Wave i owns Vparams 2i (real) and 2i+1 (imaginary). The fit goes to
 * parentDirectory/log/<fileTag>fit.txt, the log to log/<fileTag>log.txt.
 */
public class KKfit extends DianeFit {
	/**
	 * Holds names only; execute marks a wave as reference when its name appears here.
	 */
	private ArrayList<String> referenceWaves = new ArrayList<String>();
	private double[] Vparams = new double[0];
	private double[][] cov = new double[0][0];
	/**
	 * Indexed by parameter index / 2, so row k belongs to the wave that owns parameters 2k and
	 * 2k+1.
	 */
	private Complex[][] psiAcc;
	/**
	 * Keeps only the real diagonal of the raw integral, one entry per wave.
	 */
	private double[] psiRaw = new double[0];
	private int nData, nAcc, nRaw;
	private boolean debugMode = false;

	public KKfit() {
		setWaves(new ArrayList<PwaWave>());
	}

	public void addFitWave(String name) {
		// The index is twice the number of waves so far, so the third wave added owns parameters 4
		// and 5.
		getWaves().add(new PwaWave(name, 2 * getWaves().size(), getFileBeta(name),
				getFileEpsilon(name), false, getFileM(name)));
	}

	public void addReferenceWave(String name) {
		referenceWaves.add(name);
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
		// Also kept in the field, so execute can pass it on to the log it opens later.
		if (getDebugLog() != null) getDebugLog().setDebug(debugMode);
	}

	/**
	 * Without fit waves every .bamp file of the parent directory is fitted.
	 */
	public void execute() {
		if (getWaves().isEmpty())
			for (String s : getAmpFiles()) addFitWave(s);
		try {
			new File(getParentDirectory() + "log/").mkdirs();
			setDebugLog(new LogWriter(getParentDirectory() + "log/" + getFileTag() + "log.txt", false));
			setDebugMode(debugMode);
			// Only the first wave's data file is passed in to set the data event count.
			setNumberEvents(getParentDirectory() + getWaves().get(0).getName());
			nData = getNumberEvents();
			readDataFiles(getWaves());
			int n = getWaves().size();
			psiAcc = new Complex[n][n];
			nAcc = integrate("mc/acc/", psiAcc);
			Complex[][] raw = new Complex[n][n];
			nRaw = integrate("mc/raw/", raw);
			// In this case integrate has already divided by a zero count; returning here keeps
			// those values out of the fit.
			if (nAcc == 0 || nRaw == 0) {
				getDebugLog().println("No Monte Carlo events: no fit");
				getDebugLog().close();
				setDebugLog(null);
				return;
			}
			psiRaw = new double[n];
			MnUserParameters par = new MnUserParameters();
			ArrayList<Integer> free = new ArrayList<Integer>();
			for (PwaWave w : getWaves()) {
				int i = w.getParameterIndex();
				psiRaw[i / 2] = raw[i / 2][i / 2].re();
				w.setReference(referenceWaves.contains(w.getName()));
				par.add(w.getParNameR(), 1.0, 0.1);
				// A reference wave starts at imaginary part 0 and stays there, so only its real
				// part is free.
				par.add(w.getParNameI(), w.isReference() ? 0.0 : 0.1, 0.1);
				// free lists the varied parameters in the order Minuit sees them, which is how
				// covariance rows are mapped back below.
				free.add(i);
				if (w.isReference()) par.fix(w.getParNameI());
				else free.add(i + 1);
			}
			// The start above, then random starts as DianeFit.main takes them; the lowest -ln L is kept.
			FunctionMinimum min = null;
			double best = Double.POSITIVE_INFINITY;
			// Start 0 uses the values set above; starts 1 to 4 overwrite them with random ones and
			// leave the fixed imaginary parts alone.
			for (int t = 0; t < 5; t++) {
				if (t > 0)
					for (PwaWave w : getWaves()) {
						par.setValue(w.getParNameR(), 2 * getGenerator().nextDouble() - 1);
						if (!w.isReference()) par.setValue(w.getParNameI(), 2 * getGenerator().nextDouble() - 1);
					}
				FunctionMinimum m = new MnSimplex(this, par).minimize();
				m = new MnMigrad(this, m.userParameters()).minimize();
				double[] p = new double[2 * n];
				// Reading all 2n values by index includes the fixed ones, and depends on the waves
				// having been added in index order.
				for (int i = 0; i < 2 * n; i++) p[i] = m.userParameters().value(i);
				double L = valueOf(p);
				getDebugLog().println("start " + t + ": -ln L = " + L);
				// min is null only at start 0, so the first start is always kept; a later start
				// replaces it only with a strictly lower value.
				if (min == null || L < best) {
					best = L;
					min = m;
					Vparams = p;
				}
			}
			getDebugLog().println(min.isValid() ? "Fit converged" : "Fit failed to converge");
			MnUserCovariance c = min.userCovariance();
			cov = new double[2 * n][2 * n];
			// Minuit's covariance covers the free parameters only: compact row a goes to parameter
			// free.get(a), and fixed entries stay zero. If the sizes differ, all of cov stays
			// zero.
			if (c.nrow() == free.size())
				for (int a = 0; a < free.size(); a++)
					for (int b = 0; b < free.size(); b++) cov[free.get(a)][free.get(b)] = c.get(a, b);
			getDebugLog().println("-ln L = " + valueOf(Vparams));
			writeFit(new PrintWriter(new FileWriter(getParentDirectory() + "log/" + getFileTag() + "fit.txt")));
			printFit();
			printResultsToLog();
			getDebugLog().close();
			setDebugLog(null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Fills psi with the per-event averages of A_i conj(A_j) (zero across epsilon); returns the count. */
	private int integrate(String mcDir, Complex[][] psi) {
		int n = getWaves().size(), nEv = 0;
		// Every entry gets a fresh zero, so addi never mutates an object another entry shares.
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++) psi[i][j] = new Complex(0, 0);
		openDataFiles(getParentDirectory() + mcDir);
		while (hasNextEvent()) {
			readEvent();
			nEv++;
			// Pairs with different epsilon are skipped, matching intensity, which adds the two
			// epsilon sums incoherently.
			for (PwaWave a : getWaves())
				for (PwaWave b : getWaves())
					if (a.getEpsilon() == b.getEpsilon())
						psi[a.getParameterIndex() / 2][b.getParameterIndex() / 2]
								.addi(a.getAmplitude().times(b.getAmplitude().conjugate()));
		}
		// With no events 1/nEv is infinite, and every zero entry becomes NaN.
		for (Complex[] row : psi)
			for (Complex c : row) c.set(c.times(1.0 / nEv));
		getDebugLog().println(mcDir + ": " + nEv + " events");
		return nEv;
	}

	/**
	 * The lines are written in exactly the order readFit(File) reads them back: directory, bin
	 * edges and counts, wave count, each wave with its psiRaw, then each parameter with its
	 * covariance row.
	 */
	private void writeFit(PrintWriter out) {
		out.println(getParentDirectory());
		out.println(getMassBinLow() + " " + getMassBinHigh() + " " + nData + " " + nAcc + " " + nRaw);
		out.println(getWaves().size());
		for (PwaWave w : getWaves()) {
			w.write(out);
			out.println(psiRaw[w.getParameterIndex() / 2]);
		}
		for (int i = 0; i < Vparams.length; i++) {
			out.print(Vparams[i]);
			for (int j = 0; j < Vparams.length; j++) out.print(" " + cov[i][j]);
			out.println();
		}
		out.close();
	}

	public void readFit(File file) throws IOException {
		Scanner in = new Scanner(file);
		// nextLine keeps the whole first line, spaces included, as the directory.
		setParentDirectory(in.nextLine());
		setMassBinLow(in.nextInt());
		setMassBinHigh(in.nextInt());
		nData = in.nextInt();
		nAcc = in.nextInt();
		nRaw = in.nextInt();
		int n = in.nextInt();
		getWaves().clear();
		psiRaw = new double[n];
		for (int k = 0; k < n; k++) {
			PwaWave w = new PwaWave();
			w.read(in);
			// psiRaw is filled by the wave's stored index, so every index must be below 2n.
			psiRaw[w.getParameterIndex() / 2] = in.nextDouble();
			getWaves().add(w);
		}
		Vparams = new double[2 * n];
		cov = new double[2 * n][2 * n];
		for (int i = 0; i < 2 * n; i++) {
			// A malformed number makes Scanner throw an unchecked exception, which neither readFit
			// catches.
			Vparams[i] = in.nextDouble();
			for (int j = 0; j < 2 * n; j++) cov[i][j] = in.nextDouble();
		}
		in.close();
	}

	public void readFit(String path) {
		try {
			readFit(new File(path));
		} catch (IOException e) {
			// Only opening the file can raise IOException here, so on failure the fit keeps its
			// previous state.
			System.err.println("fit file not found");
			e.printStackTrace();
		}
	}

	public double[] getVparams() {
		return Vparams;
	}

	public void setVparam(int i, double value) {
		Vparams[i] = value;
	}

	/** Opens dir + name for every wave; readEvent then reads one amplitude from each. */
	public void openDataFiles(String dir) {
		for (PwaWave w : getWaves()) {
			try {
				w.setAmplitudeFile(new DataInputStream(new BufferedInputStream(new FileInputStream(dir + w.getName()))));
				w.setFileOpen(true);
			} catch (FileNotFoundException e) {
				System.err.println("no amplitude file " + dir + w.getName());
				// A missing file marks the wave closed, so hasNextEvent reports no events at once.
				w.setFileOpen(false);
			}
		}
	}

	/** False, with the files closed, once any wave's file has no whole amplitude left. */
	public boolean hasNextEvent() {
		boolean more = true;
		try {
			// && stops querying streams after the first wave that is closed or has fewer than 16
			// bytes available.
			for (PwaWave w : getWaves())
				more = more && w.isFileOpen() && w.getAmplitudeFile().available() >= 16;
			// All streams are closed together, so the next openDataFiles starts fresh.
			if (!more)
				for (PwaWave w : getWaves())
					if (w.isFileOpen()) {
						w.closeAmplitudeFile();
						w.setFileOpen(false);
					}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return more;
	}

	public void readEvent() {
		for (PwaWave w : getWaves()) {
			// A fresh Complex for each wave and event means no object is reused across events;
			// after a read error the zero amplitude stays.
			Complex a = new Complex(0, 0);
			try {
				a.readLittleEndian(w.getAmplitudeFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
			w.setAmplitude(a);
		}
	}

	/** The intensity of the event readEvent read last, from the Vparams. */
	public double EventWeight() {
		// -1 makes intensity use each wave's current amplitude rather than a stored data event.
		return intensity(-1, Vparams);
	}

	/** The intensity of data event n, as the likelihood of DianeFit sums it. */
	@Override
	public double weight(int n, double[] params) {
		return intensity(n, params);
	}

	/** The expected number of accepted events: nData times the sum of V_i conj(V_j) psiAcc(i,j). */
	@Override
	public double valueOfNorm(double[] params) {
		Complex s = new Complex(0, 0);
		for (PwaWave a : getWaves())
			for (PwaWave b : getWaves())
				s.addi(V(a, params).times(V(b, params).conjugate())
						.times(psiAcc[a.getParameterIndex() / 2][b.getParameterIndex() / 2]));
		// psiAcc is Hermitian, so the imaginary parts cancel and only the real part is kept.
		return nData * s.re();
	}

	private double intensity(int n, double[] params) {
		double ret = 0;
		// Only epsilon values 0 and 1 are summed, and each sum is squared on its own, so the two
		// never interfere.
		for (int eps = 0; eps < 2; eps++) {
			Complex s = new Complex(0, 0);
			for (PwaWave w : getWaves())
				if (w.getEpsilonValue() == eps)
					s.addi(V(w, params).times(n < 0 ? w.getAmplitude() : w.getAmplitudes().get(n)));
			ret += s.abs() * s.abs();
		}
		return ret;
	}

	private Complex V(PwaWave w, double[] params) {
		return new Complex(params[w.getParameterIndex()], params[w.getParameterIndex() + 1]);
	}

	/** The acceptance-corrected yield: nData (nRaw/nAcc) |V|^2 psiRaw. */
	public double nEvents(PwaWave wave, double[] params) {
		double v = V(wave, params).abs();
		// Casting before dividing keeps the ratio fractional: nData 1000, nRaw 1000, nAcc 200,
		// |V|^2 0.5 and psiRaw 2 give 5000. An nAcc of 0 makes the result infinite or NaN.
		return nData * ((double) nRaw / nAcc) * v * v * psiRaw[wave.getParameterIndex() / 2];
	}

	/** d nEvents(wave) / d Vparams: one row per wave, one column per parameter. */
	public Matrix Jacobian(ArrayList<PwaWave> waves) {
		double[][] J = new double[waves.size()][Vparams.length];
		for (int r = 0; r < waves.size(); r++) {
			int i = waves.get(r).getParameterIndex();
			// nEvents depends on |V|^2 = re^2 + im^2, so the derivatives at Vparams are 2 re and 2
			// im times the same factor, and all other columns stay zero.
			double fac = 2 * nData * ((double) nRaw / nAcc) * psiRaw[i / 2];
			J[r][i] = fac * Vparams[i];
			J[r][i + 1] = fac * Vparams[i + 1];
		}
		return new Matrix(J);
	}

	public double acceptance() {
		// 200 accepted events out of 1000 generated give 0.2.
		return (double) nAcc / nRaw;
	}

	public void printResults(double[] params) {
		for (PwaWave w : getWaves()) {
			int i = w.getParameterIndex();
			// Errors are square roots of the covariance diagonal, so a fixed reference imaginary
			// part shows an error of 0.
			System.out.println("V " + w.getName() + " = (" + params[i] + " +- " + Math.sqrt(cov[i][i]) + ") + i ("
					+ params[i + 1] + " +- " + Math.sqrt(cov[i + 1][i + 1]) + ")");
		}
	}

	public void printFit() {
		System.out.println("Fit of " + getParentDirectory() + " " + getMassBinLow() + "-" + getMassBinHigh()
				+ " MeV: " + nData + " events, Monte Carlo " + nAcc + " accepted of " + nRaw);
		printResults(Vparams);
		for (PwaWave w : getWaves())
			System.out.println("N " + w.getName() + " = " + nEvents(w, Vparams));
	}

	/** The yields to the log (echoed in debug mode), or to standard output when no log is open. */
	public void printResultsToLog() {
		for (PwaWave w : getWaves()) {
			String s = "Results: " + w.getName() + " = " + nEvents(w, Vparams);
			if (getDebugLog() != null) getDebugLog().println(s);
			else System.out.println(s);
		}
	}
}
