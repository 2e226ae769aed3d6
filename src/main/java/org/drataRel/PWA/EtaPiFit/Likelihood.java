/*
 * Computes an extended negative log-likelihood for a partial-wave fit and gives it to the FreeHEP
 * Minuit minimizers through FCNBase.valueOf. Decay amplitudes come from binary files into
 * amps[event][wave], and per-event alpha, mass and t values come from text files. The accepted
 * normalization integral is supplied from outside. Each valueOf call writes the parameters into
 * the shared V matrix, sums -log of every event weight, and adds a normalization term that reads
 * V, waveIndex and the integral. Setup order matters: setNevents, then readDataFiles, then
 * setPosRef and setV, with setNBeta before setWaveIndex, as doFit shows.
 */
package org.drataRel.PWA.EtaPiFit;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import org.freehep.math.minuit.FCNBase;
import org.freehep.math.minuit.FunctionMinimum;
import org.freehep.math.minuit.MnMigrad;
import org.freehep.math.minuit.MnSimplex;
import org.freehep.math.minuit.MnUserParameters;
import org.drataRel.Complex;
import org.drataRel.MatrixAlgebra.ComplexMatrix;
import org.drataRel.PWA.Integral;
import org.drataRel.PWA.ProdAmp;

/**
 * Every valueOf call overwrites the shared V matrix, so V always holds the parameters of the most
 * recent evaluation, including those from scanPar and nEvents(beta, eps, par).
 */
public class Likelihood implements FCNBase {
	/**
	 * Indexed [beta][eps] with eps 0 or 1, but sized by the wave count from setWaves or the
	 * constructor, so nBeta must not exceed that count; getV and setV take (eps, beta), the
	 * opposite order.
	 */
	private Complex[][] V; // V matrix V[beta] [epsilon]
	/**
	 * waveIndex[beta][eps] is the amps column and dataFiles position of the wave for that pair, or
	 * -1 when the pair has no wave; such pairs add nothing to either likelihood term.
	 */
	private int[][] waveIndex;
	private Complex[][] amps; // event amplitudes. the file is on right (column
								   // index)
	private boolean[] posRef; // posRef[beta] = true if reflectivity + for that
							  // beta
	private double polarization; // the degree of polarization
	private boolean debug; // true for debug output
	/**
	 * One value per event, appended in file order by fillAlpha; weight(n) reads entry n, so the
	 * list needs at least dataEvents entries.
	 */
	private ArrayList<Double> alphaList = new ArrayList<Double>();
	private ArrayList<Double> massList = new ArrayList<Double>();
	private ArrayList<Double> tList = new ArrayList<Double>();
	private int waves; // number of waves
	/**
	 * fillV reads 4*nBeta parameters, a real and an imaginary part for each (beta, eps).
	 */
	private int nBeta; // number of production amplitudes (mostly != waves)
	/**
	 * Set only by setNevents from the record count of one amplitude file; it sizes amps and bounds
	 * the event loop in valueOf.
	 */
	private int dataEvents; // number of events
	private ArrayList<String> dataFiles = new ArrayList<String>(); // list of
																   // data
																   // file names
																   // for
																   // decay
																   // amplitude
	private Integral acceptedNormInt;
	private Integral rawNormInt;
	private ComplexMatrix dataDecayAmplitudes; // dataDecayAmplitudes[n][w] =
											   // amplitude for nth event and
											   // wth wave
	private ArrayList<String> parNames = new ArrayList<String>();
	/**
	 * Chooses the byte order only in readDataFiles; setNevents always reads little-endian.
	 */
	private boolean littleEndian = true; // true if integer bytes go LSB ->MSB
	private LogWriter log; // logfile

	/** Default constructor */
	public Likelihood() {
	}

	/**
	 * Counts alpha values read, not the dataEvents count that valueOf loops over; the two agree
	 * only when the alpha file has one value per amplitude record.
	 */
	public int nEvents() {
		return alphaList.size();
	}

	/**
	 * Allocates V as nwaves rows of zero pairs but leaves posRef unallocated, so setPosRef needs a
	 * later setWaves, which readDataFiles performs.
	 */
	public Likelihood(int nwaves) {
		this.waves = nwaves;
		V = new Complex[nwaves][2];
		for (int i = 0; i < nwaves; i++) {
			for (int j = 0; j < 2; j++) {
				V[i][j] = new Complex(0.0, 0.0);
			}
		}
	}

	public ArrayList<String> getDataFiles() {
		return dataFiles;
	}

	public Integral getAcceptedNormIntegral() {
		return acceptedNormInt;
	}

	public void setAcceptedNormIntegral(Integral ni) {
		acceptedNormInt = ni;
	}

	public Integral getRawNormIntegral() {
		return rawNormInt;
	}

	public void setRawNormIntegral(Integral ni) {
		rawNormInt = ni;
	}

	public int getWaveCount() {
		return waves;
	}

	public int getDataEventCount() {
		return dataEvents;
	}

	public ComplexMatrix calcNormalizationIntegral(Integral integral)
			throws IOException {
		// log has no null check here, so setLog must be called before this method.
		log.println("Inside the calcNormalizationIntegral function...");
		ComplexMatrix normIntegral = new ComplexMatrix(getWaveCount(),
				getWaveCount(), new Complex(0, 0));
		// Replaces the zero matrix built above with sum / eventCount; for example, a summed
		// element of 50 over 100 events becomes 0.5, and an event count of zero gives infinite
		// elements.
		normIntegral = (integral.integrate().getSum())
				.times(new Complex((1.0 / integral.getEventCount()), 0));
		log.println("Printing the accepted normalization integral: ");
		// The printing loops assume the integral covers at least waves by waves entries.
		for (int i = 0; i < waves; i++) {
			for (int j = 0; j < waves; j++) {
				log.print("(" + normIntegral.get(i, j).re() + ", "
						+ normIntegral.get(i, j).im() + ")");
			}
			log.println("");
		}
		return normIntegral;
	}

	/**
	 * Read in list of decay amplitude files and store as a ComplexMatrix.
	 * amplitude[n][w] is the nth event of the wth wave
	 * 
	 */
	public ComplexMatrix readDataFiles(ArrayList<String> files)
			throws IOException {
		log.println("Inside readDataFiles function....");
		// setWaves reallocates V as zeros and posRef as false for the new wave count, so any V or
		// reflectivity set before this call is lost.
		setWaves(files.size());
		// store references to the decay amplitude files so we can get the
		// contents
		// into a ComplexMatrix
		DataInputStream[] ampFiles = new DataInputStream[getWaveCount()];
		log.println("Created an array of DataInputStream objects of size "
				+ getWaveCount());
		// Rows need dataEvents, so setNevents must run first; if dataEvents is still 0, the matrix
		// is empty and no records are read.
		amps = new Complex[getDataEventCount()][getWaveCount()];
		log
				.println("Now opening a new DataInputStream for each decay amplitude file...");
		try {
			// All streams are opened before any reading, so a missing file throws
			// FileNotFoundException before any amplitude is read.
			for (int fileIndex = 0; fileIndex < getWaveCount(); fileIndex++) {
				// an array of references ampFiles is used to read in all decay
				// amplitude files later on
				ampFiles[fileIndex] = new DataInputStream(new BufferedInputStream(
						new FileInputStream(files.get(fileIndex))));
			}

			// the Likelihood's ComplexMatrix needs to be filled with decay
			// amplitudes
			for (int fileIndex = 0; fileIndex < getWaveCount(); fileIndex++) {
				log.println("Reading decay amplitude file " + files.get(fileIndex)
						+ " for " + getDataEventCount() + " events");
				log.flush();
				// Each file is read in sequence, one complex record per event; records beyond
				// dataEvents are left unread.
				for (int event = 0; event < getDataEventCount(); event++) {
					amps[event][fileIndex] = new Complex(0, 0);
					if(littleEndian)
					    amps[event][fileIndex].readLittleEndian(ampFiles[fileIndex]);
					else
					    amps[event][fileIndex].readStream(ampFiles[fileIndex]);
				}
			}
		} finally {
			// every stream opened is closed, also when a file is missing or cannot be read
			for (DataInputStream ampFile : ampFiles)
				if (ampFile != null)
					ampFile.close();
		}
		ComplexMatrix amplitudes = new ComplexMatrix(amps, getDataEventCount(),
				getWaveCount());
		return amplitudes;
	}

	/**
	 * Read the data decay amplitudes from the data files
	 * 
	 */
	public void setDataDecayAmplitudes() throws IOException {
		log.println("Inside setDataDecayAmplitudes function...");
		log
				.println("Creating a ComplexMatrix to store data decay amplitudes...");
		log.println("Decay Amplitude Matrix has " + getDataEventCount()
				+ " rows (number of data events) " + "and " + getWaveCount()
				+ " columns (number of files)");
		// This zero matrix is replaced on the next line by the result of readDataFiles, which
		// opens the dataFiles entries as paths, so those names must be openable as given.
		dataDecayAmplitudes = new ComplexMatrix(getDataEventCount(),
				getWaveCount(), new Complex(0, 0));
		log.println("About to read real data files...");
		dataDecayAmplitudes = readDataFiles(getDataFiles());
	}

	public String getFileName(int i) {
		return dataFiles.get(i);
	}

	public Complex getAmplitude(int event, int fileIndex) {
		return amps[event][fileIndex];
	}

	/**
	 * Reads par in (re, im) pairs ordered by beta then eps, so V[beta][eps] takes par[4*beta +
	 * 2*eps] and the entry after it; for example, beta 1, eps 0 uses par[4] and par[5]. Unmapped
	 * pairs are written too.
	 */
	public void fillV(double[] par) {
		int b = 0;
		for (int beta = 0; beta < getNBeta(); beta++) {
			for (int eps = 0; eps < 2; eps++) {
				V[beta][eps].set(new Complex(par[b], par[b + 1]));
				b += 2;
			}
		}
	}

	public double getAlpha(int n) {
		return alphaList.get(n).doubleValue();
	}

	public double getMass(int n) {
		return massList.get(n).doubleValue();
	}

	public double getT(int n) {
		return tList.get(n).doubleValue();
	}

	/**
	 * Builds R[beta][eps] = V times event n's amplitude for that wave (zero when unmapped), then
	 * returns Re of the sum over eps and epsp of fac * rho[epsp][eps] * the sum over beta and
	 * betaP of R[beta][eps] * conj(R[betaP][epsp]). valueOf takes the log of this result, so a
	 * zero weight gives infinity and a negative one gives NaN.
	 */
	public double weight(int n) {
		double ret = 0;
		double alpha = getAlpha(n);
		ComplexMatrix SpinDen = rhoEta(alpha);
		Complex[][] SpinDenArr = SpinDen.getArray();
		int NBETA = getNBeta();
		int NEPS = 2;
		// Vtot must start at zero because the loops below accumulate into it.
		Complex[][] Vtot = new Complex[NEPS][NEPS];
		for (int i = 0; i < NEPS; i++) {
			 for (int j = 0; j < NEPS; j++) {
				 Vtot[i][j] = new Complex(0.0,0.0);
			 }
		}		
		// values for R matrix for given event
		Complex[][] R = new Complex[NBETA][NEPS];
		for (int i = 0; i < NBETA; i++) {
			for (int j = 0; j < NEPS; j++) {
				R[i][j] = new Complex(0.0, 0.0);
			}
		}
		// values for intermediate Vamp matrix for given event
		Complex[][] Vamp = new Complex[NBETA][NEPS];
        Complex[][] Vampx = new Complex[NBETA][NEPS];
		for (int i = 0; i < NBETA; i++) {
			for (int j = 0; j < NEPS; j++) {
				int wvIndex = getWaveIndex(i, j);
				// Pairs without a wave skip this block, so their R stays zero and their term
				// vanishes from every sum below.
				if (wvIndex >= 0) {
					Complex ampBeta = getAmplitude(n, wvIndex);
					Vamp[i][j] = new Complex(0.0, 0.0);
					Vampx[i][j] = new Complex(0.0, 0.0);
					if (isDebug())
						System.out.println("V i j " + i + " " + j + " " + V[i][j]);
					Vampx[i][j].set(V[i][j]);
					Vamp[i][j] = Vampx[i][j].times(ampBeta);
					R[i][j].set(Vamp[i][j]);
					if (isDebug())
						System.out.println("R i j " + i + " " + j + " " + R[i][j]);
				}
			}
		}
		Complex WTx = new Complex(0.0, 0.0);
		// evaluate total WT matrix
		for (int eps = 0; eps < 2; eps++) {
			for (int epsp = 0; epsp < 2; epsp++) {
				// fac is +1 when eps equals epsp and -1 otherwise; for example, eps 0 and epsp 1
				// give (-1)(1) = -1.
				int fac = (2 * epsp - 1) * (2 * eps - 1);
				// rho is read at [epsp][eps], the same order as the Vtot element it multiplies.
				Complex rho = SpinDenArr[epsp][eps];
				for (int beta = 0; beta < getNBeta(); beta++) {
					if (isDebug())
						System.out.println("Vamp beta eps " + beta + " " + eps + " "+Vampx[beta][eps]);
					for (int betaP = 0; betaP < getNBeta(); betaP++) {
						Complex Rx = R[betaP][epsp].conjugate();
						Complex Vt = R[beta][eps].times(Rx);
						if (isDebug())
							System.out.println("R/V " + epsp + " " + eps + " "+ betaP + " " + beta + " "+Rx + " "+R[beta][eps]);
						if (isDebug())
							System.out.println("Vtot/Vt " + Vtot[epsp][eps] + " "+Vt);			
						Vtot[epsp][eps] = Vtot[epsp][eps].plus(Vt);
						if (isDebug())
							System.out.println("Vtot " + Vtot[epsp][eps]);
					}
				}
				// Vtot[epsp][eps] is complete once the beta loops finish, so it is scaled by rho
				// and fac exactly once per (eps, epsp).
				Complex sum = Vtot[epsp][eps].times(rho);
				sum = sum.times(fac);
				WTx = WTx.plus(sum);
				// ret is reassigned on every pass, so after the loops it holds Re(WTx) summed over
				// all four (eps, epsp) terms.
				ret = WTx.re();
				if (isDebug())
					System.out.println("fac " + fac + "  rho " + rho);
				if (isDebug()) System.out.println("epsp eps  " + epsp + " " + eps + " Vtot[epsp][eps] " +Vtot[epsp][eps] + " sum " + sum + " Wtx " +WTx);
			}
		}
		return ret;
	}

	/**
	 * Scan parameter par[npar]
	 * 
	 * @param par
	 *            array of parameters
	 * @param npar
	 *            the parameter to be scanned
	 * @param nsteps
	 *            number of steps
	 * @param dpar
	 *            step size
	 * @param tag
	 *            a tag to identify the output
	 */
	public void scanPar(double[] par, int npar, int nsteps, double dpar,
			String tag) {
		log.println(tag + " par \t V \t L");
		// Integer division centres the scan: nsteps 1000 and dpar 0.001 start at par - 0.5 and end
		// at par + 0.499. The scan leaves par[npar] at its last value and V at that point, because
		// each valueOf refills V.
		double par0 = par[npar] - (double) (nsteps / 2) * dpar;
		for (int istep = 0; istep < nsteps; istep++) {
			par[npar] = par0;
			double value = valueOf(par);
			log.println(tag + " " + npar + " " + par0 + " " + value);
			par0 += dpar;
		}
		log.flush();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.freehep.math.minuit.FCNBase#valueOf(double[])
	 */
	@Override
	public double valueOf(double[] par) {
		double ret = 0.0;
		fillV(par);
		// Loops over dataEvents, not nEvents(); every weight must be positive, or the sum becomes
		// infinite or NaN and Minuit receives that value.
		for (int n = 0; n < getDataEventCount(); n++) {
			ret -= Math.log(weight(n));
		}
		// valueOfNorm reads V as fillV has just set it, so it must come after fillV.
		ret += valueOfNorm(par);
		return ret;
	}

	/**
	 * Returns the normalization term: the number of data events times the
	 * accepted normalization integral contracted with the current V values
	 * 
	 * @param par
	 *            array of parameters (V is taken from its current values)
	 * @return the normalization term of L
	 */
	public double valueOfNorm(double[] par) {
		Integral ni = getAcceptedNormIntegral();
		Complex ret = new Complex(0.0, 0.0);
		double x = 0;
		// Only pairs with the same eps contribute here: for each eps, the loop sums V[beta][eps] *
		// conj(V[betap][eps]) * I(w, w') over mapped betas. Skipping unmapped pairs matches
		// weight, where their R is zero.
		for (int eps = 0; eps < 2; eps++) {
			for (int beta = 0; beta < getNBeta(); beta++) {
				Complex V1 = new Complex(getV(eps, beta));
				for (int betap = 0; betap < getNBeta(); betap++) {
					if (getWaveIndex(beta, eps) < 0 || getWaveIndex(betap, eps) < 0)
						continue;
					// The integral is keyed by dataFiles names, so those names must match the
					// names used when the integral was read.
					Complex Ampt = ni.value(getFileName(getWaveIndex(beta, eps)), getFileName(getWaveIndex(betap, eps)));
					Complex V2 = new Complex(getV(eps, betap).conjugate());
					Complex X = V1.times(V2);
					Complex X2 = X.times(Ampt);
					ret = Complex.plus(ret, X2);
				}
			}
		}
		// Only the real part is kept; for example, a sum of 0.02 with 1000 events gives 20.
		x = ret.re();
		x *= getDataEventCount();
		return x;
	}

	public double valueOfNormX(double[] par) {
		Integral ni = getAcceptedNormIntegral();
		Complex ret = new Complex(0.0, 0.0);
		double x = 0;
        for(int eps = 0; eps < 2; ++eps){
	      for(int epsp = 0; epsp < 2; ++epsp){
	    	  int fac = (2*epsp-1)*(2*eps-1);
		      for(int beta = 0; beta < getNBeta(); ++beta){
				   for(int betap = 0; betap < getNBeta(); ++betap){
			             Complex V1 = new Complex(getV(eps, beta));
			             Complex Ampt = ni.element(getFileName(beta),getFileName(betap));
			             Complex V2 = new Complex(getV(eps, betap).conjugate());
			             Complex X = V1.times(V2);
			             Complex X2 = X.times(Ampt);
			             ret = Complex.plus(ret,X2);
		        }
	      }
		}
	}
        x = ret.re();
        x *= getDataEventCount();
        return x;
   }

	/**
	 * Density matrix element for the eta
	 * 
	 * @param alpha
	 *            the beam polarization angle parameter
	 * @return the spin density matrix for the eta
	 */
	public ComplexMatrix rhoEta(double alpha) {
		// With polarization 0.75 and alpha 0, sin 0 = 0 and cos 0 = 1, so rho1m1 = 0.375 and
		// rhom1m1 = 0.5, giving Y = [[0.125, 0], [0, 0.875]]. Y is real and symmetric, and its
		// diagonal sums to 1 for any alpha.
		double rhom1m1 = 0.5 * (1 + getPolarization() * Math.sin(2 * alpha));
		double rhom11 = getPolarization() / 2.0 * Math.cos(2 * alpha);
		double rho1m1 = rhom11;
		double rho11 = 0.5 * (1 - getPolarization() * Math.sin(2 * alpha));
		Complex[][] Y = new Complex[2][2];
		Y[0][0] = new Complex(0.5 - rho1m1, 0.0);
		Y[0][1] = new Complex(0.5 - rhom1m1, 0.0);
		Y[1][0] = new Complex(0.5 - rhom1m1, 0.0);
		Y[1][1] = new Complex(0.5 + rho1m1, 0.0);
		ComplexMatrix ret = new ComplexMatrix(Y);
		return ret;
	}

	/**
	 * Appends every whitespace-separated number to alphaList, so a second call extends the list
	 * rather than replacing it; a non-numeric token makes nextDouble throw InputMismatchException.
	 */
	public void fillAlpha(String filename) throws FileNotFoundException {
		FileReader fin = new FileReader(filename);
		Scanner src = new Scanner(fin);
		while (src.hasNext()) {
			double alpha = src.nextDouble();
			alphaList.add(Double.valueOf(alpha));
		}
		src.close();
	}

	/**
	 * Same parsing as fillAlpha, appending to massList.
	 */
	public void fillMass(String filename) throws FileNotFoundException {
		FileReader fin = new FileReader(filename);
		Scanner src = new Scanner(fin);
		while (src.hasNext()) {
			double mass = src.nextDouble();
			massList.add(Double.valueOf(mass));
		}
		src.close();
	}

	/**
	 * Same parsing as fillAlpha, appending to tList.
	 */
	public void fillT(String filename) throws FileNotFoundException {
		FileReader fin = new FileReader(filename);
		Scanner src = new Scanner(fin);
		while (src.hasNext()) {
			double t = src.nextDouble();
			tList.add(Double.valueOf(t));
		}
	}

	public double getPolarization() {
		return polarization;
	}

	public void setPolarization(double polarization) {
		this.polarization = polarization;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public Complex getV(int eps, int beta) {
		return V[beta][eps];
	}

	/**
	 * Writes into the existing V entry; a later setWaves or readDataFiles resets it to zero.
	 */
	public void setV(int eps, int beta, Complex v) {
		V[beta][eps].set(v);
	}

	public LogWriter getLog() {
		return log;
	}

	public void setLog(LogWriter log) {
		this.log = log;
	}

	/*
	 * count the number of events for beam
	 * 
	 */
	public void setNevents(String filename) throws IOException {
		// Counts the complex records in one amplitude file by reading little-endian until
		// readLittleEndian returns zero or less; nread starts positive so the loop body runs at
		// least once.
		DataInputStream inFile = new DataInputStream(new FileInputStream(
				filename));
		Complex Amp = new Complex(0.0, 0.0);
		int nread = 16;
		int n = 0;
		dataEvents = 0;
		while (nread > 0) {
			nread = Amp.readLittleEndian(inFile);
			if (nread > 0)
				n++;
			// Prints on every pass, including the final one after the read has failed.
			System.out.println(n + " " + Amp);
		}
		inFile.close();
		// dataEvents sizes amps in readDataFiles and bounds valueOf, so this method must run
		// before both.
		dataEvents = n;
	}

	public int getNevents() {
		return dataEvents;
	}

	public int getWaves() {
		return waves;
	}

	/**
	 * Callers with nBeta larger than waves would overflow V, which fillV indexes by beta.
	 */
	public void setWaves(int waves) {
		this.waves = waves;
		V = new Complex[waves][2];
		posRef = new boolean[waves];
		for (int i = 0; i < waves; i++) {
			for (int j = 0; j < 2; j++) {
				V[i][j] = new Complex(0.0, 0.0);
				System.out.println("setting " + i + " " + j + " " + V[i][j]);
			}
		}
	}

	public boolean isPosRef(int n) {
		return posRef[n];
	}

	public void setPosRef(int n, boolean isPosRef) {
		posRef[n] = isPosRef;
	}

	public int getNBeta() {
		return nBeta;
	}

	public void setNBeta(int beta) {
		nBeta = beta;
	}

	public int[][] getWaveIndex() {
		return waveIndex;
	}

	/**
	 * Only upper bounds are checked; an out-of-range pair prints a message and returns -1, the
	 * same value an unmapped pair has, so callers skip it. A negative index throws from the array
	 * access.
	 */
	public int getWaveIndex(int beta, int eps) {
		if ((beta < getNBeta()) && (eps < 2))
			return waveIndex[beta][eps];
		else {
			System.out.println("REF out of bounds " + beta + " " + eps);
			return -1;
		}
	}

	public int getNFiles() {
		return dataFiles.size();
	}

	public int getNParameters() {
		return parNames.size();
	}

	public void setWaveIndex(int[][] waveIndex) {
		// Copies only the first nBeta rows and two columns as ints, so setNBeta must come first,
		// and later changes to the caller's array have no effect here.
		this.waveIndex = new int[getNBeta()][2];
		for (int i = 0; i < getNBeta(); i++) {
			for (int j = 0; j < 2; j++) {
				this.waveIndex[i][j] = waveIndex[i][j];
			}
		}
	}

	/**
	 * Returns |V[beta][eps]|^2 * I(w, w) * dataEvents, w the wave of (beta, eps), after filling V
	 * from par. It is 0 when no wave is mapped.
	 */
	public double nEvents(int beta, int eps, double[] par) {
		double ret = 0;
		if (waveIndex[beta][eps] >= 0) {
			fillV(par);
			Complex Psi;
			Integral ni = getAcceptedNormIntegral();
			// The diagonal element I(w, w) for the wave, looked up by its dataFiles name.
			Psi = ni.value(getFileName(waveIndex[beta][eps]), getFileName(waveIndex[beta][eps]));
			Complex V1 = new Complex(V[beta][eps]);
			Complex V2 = new Complex(V[beta][eps].conjugate());
			Complex X = V1.times(V2);
			Complex X2 = X.times(Psi);
			ret = X2.re();
		}
		// Scales by getNevents, the record count from setNevents.
		return ret * getNevents();
	}

	/**
	 * Evaluates weight for at most the first event with one beta: V for eps 0 comes from X.V at
	 * that event's mass and V for eps 1 is zero. Debug is on, so weight prints its intermediate R
	 * and Vtot values.
	 */
	public static void testWeight(String[] args) throws IOException {

		ProdAmp X = new ProdAmp();
		Likelihood L = new Likelihood();
		String dir = "/Users/someuser/tmp/etaPi9x/test/";
		String fileName = "alpha.txt";
		String massName = "mass.txt";
		String ampFile1 = "pi1_1m.bgamp";
		String ampFile2 = "pi1_1p.bgamp";
		L.setDebug(true);
		LogWriter log = new LogWriter(dir + "Log.txt", false);
		L.setLog(log);
		L.setNevents(dir + ampFile1);
		log.println("the number of events is " + L.getNevents());
		log.flush();

		ArrayList<String> ampList = new ArrayList<String>();
		ampList.add(dir + ampFile1);
		ampList.add(dir + ampFile2);
		try {
			L.readDataFiles(ampList);
			log.flush();

			L.fillAlpha(dir + fileName);
			L.fillMass(dir + massName);
			L.setPolarization(0.75);
			L.setNBeta(1);
			int[][] waveIndx = new int[1][2];
			waveIndx[0][0] = 0;
			waveIndx[0][1] = 1;
			L.setWaveIndex(waveIndx);
            int n = 1;
            // Caps the loop at the number of alpha values so that getAlpha and getMass stay in
            // range.
            if(n > L.nEvents()) n = L.nEvents();
            System.out.println("number of events " + L.nEvents() + " " + n);
			for (int i = 0; i < n; i++) {
				double mass = L.getMass(i);
				int k = 0;
				Complex Vampx = X.V(mass, 1, k, -1);
				L.setV(0, 0, Vampx);
				Complex Zero = new Complex(0.0, 0.0);
				L.setV(1, 0, Zero);
				System.out.println(i + " " + L.getAlpha(i) + " "
						+ L.getMass(i) + " " + Vampx
                        + " "+L.getAmplitude(i,0)+" "+L.weight(i));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts events, loads the accepted integral, reads five amplitude files, maps three betas to
	 * waves and builds Minuit parameters. It then minimizes with Simplex and refines with Migrad
	 * from the Simplex result.
	 */
	public static void doFit(String[] args) throws IOException {

		Integral ni = new Integral();
		Likelihood L = new Likelihood();
		String dir = "/Users/someuser/tmp/etaPi9x/fit/";
		String fileName = "alpha.txt";
		String massName = "mass.txt";
		String ampFile1 = "pi1_1m.bgamp";
		String ampFile2 = "pi1_1p.bgamp";
		String ampFile3 = "a2_1m.bgamp";
		String ampFile4 = "a2_1p.bgamp";
		String ampFile5 = "a2_m0.bgamp";

		LogWriter log = new LogWriter(dir + "fitLog.txt", false);
		log.setDebug(true);
		L.setLog(log);
		L.setNevents(dir + ampFile1);
		log.println("the number of events is " + L.getNevents());

		log.println("reading normalization integral from  directory " + dir
				+ "mc/");
		ni.read(new File(dir + "mc/" + "accNormInt.txt"));
		L.setAcceptedNormIntegral(ni);
		ni.print(log.getPrintWriter());
		log.flush();

		ArrayList<String> ampList = new ArrayList<String>();
		ampList.add(dir + ampFile1);
		ampList.add(dir + ampFile2);
		ampList.add(dir + ampFile3);
		ampList.add(dir + ampFile4);
		ampList.add(dir + ampFile5);

        // dataFiles gets bare names while readDataFiles gets full paths; valueOfNorm looks up the
        // integral by these bare names.
        L.addDataFileName(ampFile1);
        L.addDataFileName(ampFile2);
        L.addDataFileName(ampFile3);
        L.addDataFileName(ampFile4);
        L.addDataFileName(ampFile5);

		L.readDataFiles(ampList);

        // Must follow readDataFiles, which reallocates posRef.
        L.setPosRef(0, false);
        L.setPosRef(1, true);
        L.setPosRef(2, false);
        L.setPosRef(3, true);
        L.setPosRef(4, false);

		L.fillAlpha(dir + fileName);
		L.fillMass(dir + massName);
		L.setPolarization(0.75);
		// setNBeta comes before setWaveIndex, which copies nBeta rows.
		L.setNBeta(3);
		int[][] waveIndx = new int[3][2];
		waveIndx[0][0] = 0;
		waveIndx[0][1] = 1;
		waveIndx[1][0] = 2;
		waveIndx[1][1] = 3;
		waveIndx[2][0] = 4;
		// Beta 2 has no eps = 1 wave: its V parameters enter neither term and stay fixed.
		waveIndx[2][1] = -1;
		L.setWaveIndex(waveIndx);
        // Parameters are added beta by beta and eps by eps, real part then imaginary part, which
        // is the order fillV reads; V1_0_IM therefore lands at index 5.
        MnUserParameters myParameters = new MnUserParameters();
		for (int beta = 0; beta < L.getNBeta(); beta++) {
			for (int eps = 0; eps < 2; eps++) {
				String parNameR = "V" + beta + "_" + eps + "_RE";
				String parNameI = "V" + beta + "_" + eps + "_IM";
				myParameters.add(parNameR, 0.0005, 0.01);
				myParameters.add(parNameI, 0.0, 0.01);
				log.println("Adding parameter " + parNameR + " i " + parNameI);
				System.out.println("Adding parameter " + parNameR + " i " + parNameI);
				L.addParName(parNameR);
				L.addParName(parNameI);
				if (waveIndx[beta][eps] < 0)
					myParameters.fix(parNameR);
				// Fixing the imaginary part of V0_0 removes a free overall phase: multiplying
				// every V by one common phase leaves each V * conj(V') product, and so both
				// likelihood terms, unchanged.
				if (((beta == 0) && (eps == 0)) || waveIndx[beta][eps] < 0)
					myParameters.fix(parNameI);
			}
		}

		for (int i = 0; i < L.getNFiles(); i++) {
			System.out.println("data file " + i + "\t" + L.getDataFileName(i));
		}

		// Three betas give 12 parameters.
		double[] pars = new double[L.getNParameters()];
		for (int i = 0; i < L.getNParameters(); i++) {
			pars[i] = myParameters.value(i);
			System.out.println("Parameter " + i + "\t" + L.getParName(i)
					+ "\tvalue: " + myParameters.value(i));
		}

		System.out.println("Initial Value of L\t" + L.valueOf(pars));

		MnSimplex simplex = new MnSimplex(L, myParameters);
		FunctionMinimum min = simplex.minimize();
		for (int i = 0; i < L.getNParameters(); i++) {
			pars[i] = min.userParameters().value(i);
			System.out.println("Simplex Parameter " + i + "\t"
					+ L.getParName(i) + "\tvalue: " + pars[i]);
		}

		System.out.println("Final Value of L\t" + L.valueOf(pars));
		// Index 5 is V1_0_IM; the scan leaves pars[5] at its fitted value plus 0.499, but Migrad's
		// start is taken from min, not from pars.
		L.scanPar(pars, 5, 1000, 0.001, "SIM");

		for (int i = 0; i < L.getNParameters(); i++) {
			double val = min.userParameters().value(i);
			myParameters.setValue(i, val);
		}

		// Starts from the Simplex values copied into myParameters just above, with the same
		// parameters fixed.
		MnMigrad migrad = new MnMigrad(L, myParameters);
		System.out.println("begin migrad");
		FunctionMinimum mingrad = migrad.minimize();
		for (int i = 0; i < L.getNParameters(); i++) {
			pars[i] = mingrad.userParameters().value(i);
			System.out.println("Migrad Parameter " + i + "\t"
					+ L.getParName(i) + "\tvalue: " + pars[i]);
		}
		for (int beta = 0; beta < L.getNBeta(); beta++) {
			for (int eps = 0; eps < 2; eps++) {
				// Refills V from the Migrad values on each call; the unmapped pair beta 2, eps 1
				// prints 0.
				System.out.println("N " + beta + " " + eps + " "
						+ L.nEvents(beta, eps, pars));
				log.println("N " + beta + " " + eps + " "
						+ L.nEvents(beta, eps, pars));
			}
		}

		System.out.println("Final Value of L\t" + L.valueOf(pars));
		L.scanPar(pars, 5, 1000, 0.001, "MIG");
		log.close();
	}

	public static void main(String[] args) throws IOException {
		doFit(args);
	}

	public String getParName(int i) {
		return parNames.get(i);
	}

	public void addParName(String Name) {
		parNames.add(Name);
	}

	public String getDataFileName(int i) {
		return dataFiles.get(i);
	}

	public void addDataFileName(String Name) {
		dataFiles.add(Name);
	}
}
