package org.drataRel.PWA.EtaPiFit;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.Scanner;

import org.freehep.math.minuit.FCNBase;
import org.freehep.math.minuit.FunctionMinimum;
import org.freehep.math.minuit.MnMigrad;
import org.freehep.math.minuit.MnSimplex;
import org.freehep.math.minuit.MnUserCovariance;
import org.freehep.math.minuit.MnUserParameters;
import org.drataRel.Complex;
import org.drataRel.MatrixAlgebra.ComplexMatrix;
import org.drataRel.PWA.NormIntegral;
import org.drataRel.PWA.PwaWave;

/**
 * Program to fit amplitude files.
 */
public class DianeFit implements FCNBase {
	public static final double MAX_POLARIZATION = 0.0;
	
	public static final int MAX_BETA = 4;
	
	public static final int MAX_EPSILON = 2;
	
	public static final int MAX_SPIN = 2;
	
	public static final boolean LITTLE_ENDIAN = true;
	
	public static final double INITIAL_VALUE = 0.0001; //Initial parameter value
	
	public static final double INITIAL_ERROR = 0.1; //Initial parameter error
	
	private String parentDirectory;
	private int massBinLow;
	private int massBinHigh;
	private String fileTag = "";
	private LogWriter debugLog;
	private LogWriter fitParamsLog;
	private LogWriter fitResultsLog;
	private LogWriter plotLog;
	
	private Random generator;
	private NormIntegral acceptedNormInt;
	private NormIntegral rawNormInt;
	private ArrayList<PwaWave> waves;
	private int numberEvents;
	private ArrayList<Double> alphaList;
	private boolean fixPar[];
	private double beamPolarization;

	public static void main(String args[]) {
		
		DianeFit dianeFit = new DianeFit();
		//Default values.
		
		dianeFit.setMassBinLow(1250); //MeV
		dianeFit.setMassBinHigh(1350);
		
		// The default directory embeds the default mass bin. -L and -H do not change it, so a
		// different bin also needs -o.
		dianeFit.setParentDirectory("/Users/analyst/tmp/amps/test/fit/" + dianeFit.massBinLow + "-" + dianeFit.massBinHigh + "MeV/");

		for(int i=0; i<args.length; i++){
			// Loop through command line args and get options
			if(args[i].charAt(0) == '-') {
				switch(args[i].charAt(1)) {
					case 'o':
						// Each of -o, -L, -H and -n takes the next argument as its value, so the
						// flag must not be the last argument. Arguments not starting with '-' are
						// ignored.
						i++;
						dianeFit.setParentDirectory(args[i]);
						break;
				
					case 'L':
						i++;
						dianeFit.setMassBinLow(Integer.parseInt(args[i]));
						break;
						
					case 'H':
						i++;
						dianeFit.setMassBinHigh(Integer.parseInt(args[i]));
						break;
					
					case 'n':
						i++;
						dianeFit.setFileTag(args[i]);
						break;
						
					default:
						System.out.println("options: -o <parent directory> -L <low mass> -H <high mass> "
								+ "-n <output file tag>");
				}
			}
		}

		// A missing folder ends here, before any log is opened in it.
		ArrayList<String> ampFiles = dianeFit.getAmpFiles();
		// Logs are opened after parsing so that -o and -n affect their paths.
		dianeFit.initializeLogs();
		
		//Do debugging stuff.
		dianeFit.getDebugLog().setDebug(true);
		
		// Integrals must be loaded before initializeWaves, since each wave's parameter index comes from
		// rawNormInt.index.
		dianeFit.setupIntegrals();
		
		//Print debugging output.
		dianeFit.rawNormInt.printHashMap();
		dianeFit.acceptedNormInt.print(dianeFit.debugLog.getPrintWriter());
		dianeFit.rawNormInt.print(dianeFit.debugLog.getPrintWriter());
		
		dianeFit.setupAlphas();
		
		dianeFit.setWaves(dianeFit.initializeWaves(ampFiles));
		
		// The event count comes from the first .bamp file only. readDataFiles then reads that many
		// records from every file, so every file must hold at least that many.
		dianeFit.setNumberEvents(dianeFit.getParentDirectory() + ampFiles.get(0));
		System.out.println("The number of events:\t"+dianeFit.getNumberEvents());
		
		dianeFit.readDataFiles(dianeFit.getWaves());
		
		//Sorts the waves into ascending order of hash map index,
		// for use in distinguishing real from imaginary parameters.
		dianeFit.sortWaves(dianeFit.getWaves());

		//Used to caclulate parameters
		int numParams = 2 * dianeFit.getWaves().size();
		double[] params = new double[numParams]; // Each wave has two parameters.	
		int j=0;
		MnUserParameters myParameters = new MnUserParameters();
		for(PwaWave wave: dianeFit.getWaves()){
			// Simplex starting values are drawn uniformly from [-10, 10).
			myParameters.add(wave.getParNameR(), dianeFit.generator.nextDouble() * 20 - 10, dianeFit.generator.nextDouble() * 20 - 10);
			myParameters.add(wave.getParNameI(), dianeFit.generator.nextDouble() * 20 - 10, dianeFit.generator.nextDouble() * 20 - 10);
			
			params[j++] = myParameters.value(wave.getParNameR());
			params[j++] = myParameters.value(wave.getParNameI());
		}		
		
		System.out.println("Initial Value of L:\t" + dianeFit.valueOf(params));		
				
		MnSimplex simplex = new MnSimplex(dianeFit, myParameters); 
		FunctionMinimum min = simplex.minimize();
		
		System.out.println(min.isValid() ? "Fit converged!" : "Fit failed to converge.");
		for(int i=0; i < numParams; i++)
			params[i] = min.userParameters().value(i);
		System.out.println("Value of L after fit:\t" + dianeFit.valueOf(params));
		System.out.println("Starting migrad...");
		
		//MIGRAD code.
	
		myParameters = min.userParameters();
		MnMigrad migrad;
		
		int fittrys = 0;
		FunctionMinimum mingrad;
		// Up to 10 MIGRAD attempts, each from fresh starting values uniform in [-0.5, 0.5). The
		// loop stops at the first valid minimum; otherwise the tenth result is kept.
		do {
			j=0;
			fittrys++;
			for(PwaWave wave: dianeFit.getWaves()){
			myParameters.setValue(wave.getParNameR(), dianeFit.generator.nextDouble() - 0.5);
			myParameters.setValue(wave.getParNameI(), dianeFit.generator.nextDouble() - 0.5);
			
			params[j++] = myParameters.value(wave.getParNameR());
			params[j++] = myParameters.value(wave.getParNameI());
			}	
			
			System.out.println("Initial Value of L:\t" + dianeFit.valueOf(params));	
			
			migrad = new MnMigrad(dianeFit, myParameters);
			mingrad = migrad.minimize();
			
			// Minuit parameter index i maps to params[i] because parameters were added as
			// real/imaginary pairs in wave order.
			for(int i=0; i < numParams; i+=2){
				params[i] = mingrad.userParameters().value(i);
				params[i+1] = mingrad.userParameters().value(i + 1);
				System.out.println("parameters: " + params[i] + ", " + params[i+1]);
			}
			
			System.out.println(mingrad.isValid() ? "Fit converged!" : "Fit failed to converge.");
			System.out.println("Value of L after fit:\t" + dianeFit.valueOf(params));
		}while(!mingrad.isValid() && fittrys<10);
		// This is the covariance of the last attempt, whether or not it converged.
		MnUserCovariance myCov = mingrad.userCovariance();
		System.out.println("Covariance " + myCov);
		
		//Print out the normalized results in the debug log.
		dianeFit.printResultsToLog(params);
		
		//Print out the data to be used by the plotting function.
		dianeFit.writePlotLog(params, myCov);
		
		dianeFit.closeLogs();
		
	}


private void printResultsToLog(double[] params) {
	
	double ret = 0;
	double results;
	NormIntegral accni = getAcceptedNormInt();
	NormIntegral rawni = getRawNormInt();	
	
	double nacc = accni.getEventCount();
	double nraw = rawni.getEventCount();
	double ndata= numberEvents;
	// Scale factor from accepted to produced events.
	double fac=ndata*(nraw/nacc);
	// Example: ndata=1000, nraw=10000 and nacc=2000 give fac=5000. V=(0.3,0.4) gives |V|^2=0.25,
	// and with Psi=0.8 the result is 5000*0.25*0.8=1000. An nacc of zero makes fac infinite or
	// NaN.
	for(PwaWave wave : getWaves() ){
		
		int i =  wave.getParameterIndex()*2;
		Complex V = new Complex(params[i],params[i+1]);
		String name  = wave.getName(); 
		Complex Psi  = rawni.value(name , name);
		Complex V2=new Complex (V.conjugate());
		Complex X=V.times(V2);
		
		Complex X2=X.times(Psi);
		ret=X2.re();
		results =fac*ret;
		System.out.println("Results: " +name +" = "+results);
		fitResultsLog.println("Results: "+name+" = " +results);
		
	}
	
}



public DianeFit() {
	// Seeding from the clock gives different starting values on every run.
	this.setGenerator(new Random(System.currentTimeMillis()));
	this.setAcceptedNormInt(new NormIntegral());
	this.setRawNormInt(new NormIntegral());
}

/**
 * This calls all of the logs' close() methods at once.
 */
private void closeLogs() {
	debugLog.close();
	fitParamsLog.close();
	fitResultsLog.close();
	plotLog.close();
}

public NormIntegral getAcceptedNormInt() {
	return acceptedNormInt;
}

public double getAlpha(int n) {
	return alphaList.get(n);
}

public ArrayList<String> getAmpFiles() {
	File directory = new File(parentDirectory);
	FilenameFilter filter = new FilenameFilter() {
		public boolean accept(File dir, String name) {
			return name.endsWith(".bamp");
		}
	};
	
	// The order of File.list results is not specified, which is why waves are sorted later. A
	// missing directory gives null and ends the program with status 0; an empty one gives an empty
	// list.
	String[] children = directory.list(filter);
	ArrayList<String> fileNames = new ArrayList<String>();
	if (children == null) {
		System.out.println("empty: no bamps");
		System.exit(0);
	} else {
		for (int i=0;i<children.length;i++) {
			// Get filename of file or directory
			String filename = children[i];
			System.out.println(filename);
			fileNames.add(filename);
		}
	}
	System.out.println("The number of files: \t" + fileNames.size());	
	return fileNames;
}


public double getBeamPolarization() {
	return beamPolarization;
}

public LogWriter getDebugLog() {
	return debugLog;
}

/**
 * Takes a filename as input and returns the value of the angular momentum in it.
 */
public int getFileBeta(String filename) {
	int idx = filename.indexOf(".bamp");
	// Reads the fourth character before ".bamp"; a name ending "P01+.bamp" gives 1. Letters other
	// than P, D and F give 0. The name needs at least four characters before ".bamp".
	String sub = filename.substring(idx - 4, idx - 3);
	int beta = 0;
	if(sub.equals("P"))
		beta = 1;
	else if(sub.equals("D"))
		beta = 2;
	else if(sub.equals("F"))
		beta = 3;
    return beta;
}

/**
 * Takes a filename as input and returns true if the gamma beam polarization is +.
 */
public boolean getFileEpsilon(String filename) {
	int idx = filename.indexOf(".bamp");
	// This is the character just before ".bamp"; anything but "+" yields false.
	String sub = filename.substring(idx - 1, idx);
	return (sub.equals("+"));
}

/**
 * Takes a filename as input and returns the value of m.
 */
public int getFileM(String filename) {
	int idx = filename.indexOf(".bamp");
	// Reads one digit, the second character before ".bamp"; "P01+.bamp" gives m=1. A non-digit
	// throws NumberFormatException.
	return Integer.parseInt(filename.substring(idx - 2, idx-1));
}

public String getFileTag() {
	return fileTag;
}

public LogWriter getFitParamsLog() {
	return fitParamsLog;
}

public LogWriter getFitResultsLog() {
	return fitResultsLog;
}

public Random getGenerator() {
	return generator;
}

public int getMassBinHigh() {
	return massBinHigh;
}

public int getMassBinLow() {
	return massBinLow;
}

public int getNumberEvents() {
	return numberEvents;
}

public String getParentDirectory() {
	return parentDirectory;
}

public LogWriter getPlotLog() {
	return plotLog;
}

public NormIntegral getRawNormInt() {
	return rawNormInt;
}

public ArrayList<PwaWave> getWaves() {
	return waves;
}

/**
 * Initializes the file writers for program logs.
 */
public void initializeLogs() {
	try{
		// false overwrites existing logs. On failure the message is printed, and the log that
		// failed and those after it stay null.
		debugLog = new LogWriter(parentDirectory + "fitLog" + fileTag + ".txt", false);
		fitParamsLog = new LogWriter(parentDirectory + "fitVal" + fileTag + ".txt", false);
		fitResultsLog = new LogWriter(parentDirectory + "fit" + fileTag + ".txt", false);
		plotLog = new LogWriter (parentDirectory + "wavefitLog" + massBinLow + fileTag + ".txt", false);
	}catch (IOException e){
		System.out.println("Unable to initialize log files.");
		e.printStackTrace();
	}
}

public ArrayList<PwaWave> initializeWaves(ArrayList<String> ampFiles){
	ArrayList<PwaWave> waves=new ArrayList<PwaWave>();
	for(String s: ampFiles){
		String name=s;
		int parameterIndex= rawNormInt.index( name );
		
		int beta = getFileBeta(s);
		boolean epsilon = getFileEpsilon(s);
		int m = getFileM(s);
		
		PwaWave wave= new PwaWave(name, parameterIndex, beta, epsilon, m);
		
		waves.add(wave);
	}
	return waves;
}

public boolean isFixPar(int n) {
	return fixPar[n];
}

private void printCovariance(MnUserCovariance myCov, LogWriter log) {
	System.out.println(myCov.nrow()+" X "+ myCov.ncol());
	log.println("Covariant Matrix:");
	log.println(myCov.nrow()+" X "+ myCov.ncol());
	
	int numParams = 2 * getWaves().size();
	
	if(myCov.nrow() == numParams){
		for(int irow=0; irow < myCov.nrow(); irow++){
			for(int jcol=0; jcol < myCov.ncol(); jcol++){
				System.out.print(" " + myCov.get(irow,jcol));
				log.print(" " + myCov.get(irow,jcol));
			}
			System.out.println("\n");
			log.println("\n");
		}
	}else{
		// An empty covariance prints only the header.
		if(myCov.nrow()==0) {
			return;
		}else{
			// Fixed parameters are absent from the covariance; print zeros in their place.
			int rowCov=0;
			int colCov;
			for(int lrow=0; lrow < numParams; lrow++){
				colCov=0;
				if (isFixPar(lrow)){
					for(int lcol=0; lcol < numParams; lcol++){
						System.out.print(" 0.0");
						log.print(" 0.0");
					}
				}else{
					for(int lcol=0; lcol < numParams; lcol++){
						if(isFixPar(lcol)){
							System.out.print(" 0.0");
							log.print(" 0.0");
						}else{
							System.out.print(" " + myCov.get(rowCov,colCov));
							log.print(" " + myCov.get(rowCov,colCov));
							colCov++;
						}
					}
					rowCov++;
				}
				System.out.println("\n");
				log.println("\n");
			}	
		}
	}
}

public void readDataFiles(ArrayList<PwaWave> waves) {
	DataInputStream ampFile;
	debugLog.println("Now opening a new DataInputStream for each decay amplitude file...");
	debugLog.flush();
	for(PwaWave wave : waves) {
		try{
			String path = parentDirectory + wave.getName();
			ampFile = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
			debugLog.println("Reading decay amplitude file " + wave.getName() + " for " + this.numberEvents + " events.");
			debugLog.flush();
			// Exactly numberEvents records are appended, so the list index equals the event number
			// used by weight. An IOException leaves that wave's list short and moves on to the
			// next wave.
			for(int event = 0; event < numberEvents; event++) {
				Complex amplitude = new Complex(0, 0);
				amplitude.readLittleEndian(ampFile);
				wave.getAmplitudes().add(amplitude);
			}
		}catch(IOException e){
			System.out.println("Error reading amplitudes from " + wave.getName());
		}
	}
	System.out.println("Done reading files!");
}

public ComplexMatrix rhoEta(double alpha) {
	// main does not call setBeamPolarization, so beamPolarization stays 0.0 and the result is
	// [[0.5, 0], [0, 0.5]] for any alpha.
	double rhom1m1 = 0.5*(1 + beamPolarization * Math.sin(2*alpha));
	double rhom11  = (beamPolarization/2) * Math.cos(2*alpha);
	double rho1m1  = rhom11;
	double rho11   = 0.5*(1 - beamPolarization * Math.sin(2*alpha));
	
	//Creates the array of matrix elements of the spin-density matrix.
	Complex[][] Y = new Complex[2][2];
	Y[0][0] = new Complex(0.5 - rho1m1,0);
	Y[0][1] = new Complex(0.5 - rhom1m1,0);
	Y[1][0] = new Complex(0.5 - rhom1m1,0);
	Y[1][1] = new Complex(0.5 + rho1m1,0);
	
	//The matrix object for the spin-density matrix.
	ComplexMatrix ret = new ComplexMatrix(Y);
	return ret;
}

public void setAcceptedNormInt(NormIntegral acceptedNormInt) {
	this.acceptedNormInt = acceptedNormInt;
}

public void setBeamPolarization(double beamPolarization) {
	this.beamPolarization = beamPolarization;
}

public void setDebugLog(LogWriter debugLog) {
	this.debugLog = debugLog;
}

public void setFileTag(String fileTag) {
	this.fileTag = fileTag;
}

public void setFitParamsLog(LogWriter fitParamsLog) {
	this.fitParamsLog = fitParamsLog;
}

public void setFitResultsLog(LogWriter fitResultsLog) {
	this.fitResultsLog = fitResultsLog;
}

public void setFixPar(int n, boolean isfixpar) {
	fixPar[n] = isfixpar;
}

public void setGenerator(Random generator) {
	this.generator = generator;
}

public void setMassBinHigh(int massBinHigh) {
	this.massBinHigh = massBinHigh;
}

public void setMassBinLow(int massBinLow) {
	this.massBinLow = massBinLow;
}

/**
 * This method counts how many events there are in a particular amp file.
 * @param filename
 */
public void setNumberEvents(String filename) {
	try{
		DataInputStream inFile = new DataInputStream(new FileInputStream(filename));
		
		Complex amplitude = new Complex(0, 0);
		// nread starts positive only so the loop runs at least once. Counting stops at the first
		// read that returns zero or less. On an open or read error, numberEvents keeps its
		// previous value.
		int nread = 16;
		int n = 0;
		while(nread > 0){
			nread = amplitude.readLittleEndian(inFile);
			if(nread > 0)
				n++;
		}
		inFile.close();
		numberEvents = n;
	}catch(FileNotFoundException e){
		System.out.println("Could not open file: '" + filename + "'");
		e.printStackTrace();
	}catch(IOException e){
		System.out.println("Could not read from file: '" + filename + "'");
		e.printStackTrace();
	}
}

public void setParentDirectory(String parentDirectory) {
	this.parentDirectory = parentDirectory;
}

public void setPlotLog(LogWriter plotLog) {
	this.plotLog = plotLog;
}

public void setRawNormInt(NormIntegral rawNormInt) {
	this.rawNormInt = rawNormInt;
}

private void setupAlphas() {
	alphaList = new ArrayList<Double>();
	try{

		// Holds one alpha per event, in event order. weight indexes this list by event number, so
		// the file needs at least numberEvents values.
		Scanner src = new Scanner(new FileReader(parentDirectory + "alpha.txt"));
		while(src.hasNext()){
			double alpha = src.nextDouble();
			alphaList.add(alpha);
		}
	}catch(IOException e){
		System.out.println("Unable to load alpha.txt.");
		e.printStackTrace();
	}
}



public void setupIntegrals() {
	try{
		acceptedNormInt.read(   new File(parentDirectory + "mc/acc/" + "normIntegralOutput.txt")  );
		rawNormInt.read(        new File(parentDirectory + "mc/raw/" + "normIntegralOutput.txt" )   );
	}catch(IOException e){
		System.out.println("Unable to load integral files.");
		e.printStackTrace();
		System.exit(0);
	}
	
}


/**
 * Used to update the Complex fit parameters of each wave, V_i.
 * @param params
 */
public void setWaveFitParameters(double[] params) {
	int q= 0;
	for(PwaWave wave: waves){
		// Pairs follow list position, not parameter index, so the list must already be sorted.
		wave.setFitParameter(new Complex(params[q], params[q + 1]));
		q += 2;
	}
}

public void setWaves(ArrayList<PwaWave> waves) {
	this.waves = waves;
}

public void sortWaves(ArrayList<PwaWave> waves){
	Collections.sort(waves, new Comparator<PwaWave>() {
		// Sorts ascending by parameter index. Equal indices keep their relative order, since
		// Collections.sort is stable.
		public int compare(PwaWave wave0, PwaWave wave1) {
			if(wave0.getParameterIndex() > wave1.getParameterIndex())
				return 1;
			else if(wave0.getParameterIndex()<wave1.getParameterIndex())
				return -1;
			else
				return 0;
		}
	});
}

public double valueOf(double[] params) {
	double lognorm = valueOfNorm(params);
	double lnLikelihood = 0.0;
	// Negative log-likelihood: minus the sum of log weights, plus the normalization. A zero weight
	// adds +Infinity and a negative one gives NaN.
	for(int n = 0; n < numberEvents; n++)
		lnLikelihood -= Math.log(this.weight(n, params));
	lnLikelihood += lognorm;
	return lnLikelihood;
}

public double valueOfNorm(double[] params) {
	/*
	 * sum over wave pairs of equal epsilon of V1 * conj(V2) * Norm[1,2]
	 */
	NormIntegral ni = this.getAcceptedNormInt();
	
	Complex sum=new Complex(0,0);
	for(PwaWave wave1: this.waves){
		for(PwaWave wave2: this.waves){
			
			int paramindx1 = wave1.getParameterIndex() * 2;
			int paramindx2 = wave2.getParameterIndex() * 2;
			
			Complex wave2FitParam = new Complex(params[paramindx2], params[paramindx2 + 1]).conjugate();
			Complex wave1FitParam = new Complex(params[paramindx1], params[paramindx1 + 1]);
			
			int i = ( wave1.getEpsilon() == true ?1:0);
			int j = ( wave2.getEpsilon() == true ?1:0);
			
			// Only waves with the same epsilon interfere; pairs with different epsilon contribute
			// nothing.
			if(i==j) {
				Complex psi = ni.value(wave1.getName(), wave2.getName());
				
				Complex x = wave1FitParam.times(wave2FitParam);
				Complex x2= x.times(psi);
				sum.set(sum.plus(x2));
			}
		}
	}
	double ret = sum.re();//dropping imaginary component
	ret *= numberEvents;
	
	return ret;
}

/**
 * The function at the heart of this program.  This calculates the weight for each event, n.
 * @param eventNumber
 * @param params
 * @return the weight of the event
 */
public double weight(int eventNumber, double[] params) {
	//Create a spinDensity matrix for this eventNumber.
	// rho stands for the spin density matrix rho.
	Complex[][] spinDensity = rhoEta(alphaList.get(eventNumber)).getArray();
	
	//vTotal and rTotal are the global versions of v and r for a given event.
	Complex[][] vTotal          = new Complex[2][2]; //2x2 matrix of zeros.
	for(Complex[] c : vTotal)
		java.util.Arrays.fill(c, new Complex(0,0));
	
	// The index is (4 * m + beta) for vectors
	Complex[][] rTotal = new Complex[8][2]; //8x2

	for(Complex[] c : rTotal)
		java.util.Arrays.fill(c, new Complex(0,0));
	
	Complex[][] vAmp = new Complex[8][2]; //8x2* used to calculate r
	for(Complex[] c : vAmp)
		java.util.Arrays.fill(c, new Complex(0,0));
	
	//This fills the vAmp vector with amplitudes and their parameters.
	for(PwaWave wave: this.waves) {//For a particular wave (S1+, S1-, etc)...
		int paramindx = wave.getParameterIndex() * 2; //this defines where the Complex fit parameter lies within the params.
		
		Complex paramC = new Complex( params[paramindx], params[paramindx + 1]);
		
		Complex ampBeta = wave.getAmplitudes().get(eventNumber);
		//Create the vAmps from the fit parameters and incoming amplitudes.
		
		int i =  4*wave.getM()+wave.getBeta();
		int j = ( wave.getEpsilon() == true ?1:0);
		
		vAmp[i][j] = paramC.times(ampBeta);
		// rTotal duplicates vAmp; slots with no wave stay zero and add nothing below.
		rTotal[i][j] = vAmp[i][j]; 
	}

	//Fills vTotal with its constituent parts as defined in rTotal.
	Complex weightSum = new Complex(0,0); //This is the return value for this method.
	for(PwaWave wave1: this.waves) {
		for(PwaWave wave2: this.waves) {
			int i =  4*wave2.getM()+wave2.getBeta();
			int j =  (wave1.getEpsilon() == true ?1:0);//eta's state
			int k =  4*wave1.getM()+wave1.getBeta();
			int l = (wave2.getEpsilon() == true ?1:0);
			
			// only when the eta states are the same, we "fill" the matrix of V*V
						
			if(j==l) { 
				Complex rConjugate = rTotal[i][j].conjugate(); 
				Complex rTimesR = rTotal[k][l].times(rConjugate); 
				vTotal[j][l] = vTotal[j][l].plus(rTimesR) ;
			}
					
		}
	}
	
	/*
	 * Returns the sum of each set of helicity components of vTotal multiplied by their
	 * corresponding spin density matrix elements.
	 */
	for(int i = 0; i < 2; i++)
		for(int j = 0; j < 2; j++) {
			Complex rho = spinDensity[i][j];
			
			Complex sum = vTotal[i][j].times(rho);
			
			// vTotal is filled only where j equals l, so its off-diagonal entries stay zero and
			// the -1 sign never applies. The weight reduces to vTotal[0][0]*rho[0][0] +
			// vTotal[1][1]*rho[1][1].
			int factor   = (2*i-1) * (2*j-1);
			sum     = sum.times(factor);
			weightSum = weightSum.plus(sum);
		}
	
	return weightSum.re();
}

/**
 * Writes the fit parameters ready for use by a plotting function (e.g. gnuplot)
 * @param params
 */
private void writePlotLog(double[] params, MnUserCovariance cov) {
	// Sections appear in this order, each after its label line. Fit parameters also go to
	// fitParamsLog, one per line.
	plotLog.println("MassBin:");
	plotLog.println(massBinLow + " " + massBinHigh);
	plotLog.println("Data Events:");
	plotLog.println("" + numberEvents);
	plotLog.println("Accepted Events:");
	plotLog.println("" + acceptedNormInt.getEventCount());
	rawNormInt.print(plotLog.getPrintWriter());
	plotLog.println("V values:");
	for(int i=0; i<params.length; i++) {
		fitParamsLog.println(" "+params[i]);
		plotLog.println(" "+params[i]);
	}
	printCovariance(cov, plotLog);
	System.out.println("Printed fit results to " + parentDirectory + "wavefitLog" + massBinLow + fileTag + ".txt");
}
	
	
}
