/*
 * Reweights a Monte Carlo event sample to a chosen set of wave amplitudes and draws a subsample by
 * accept-reject. Wave arguments of the form name=(re,im) are parsed into WaveParam entries in
 * params, then matched by name against the waves that KKfit reads from a fit results file; matched
 * waves take the given amplitude and unmatched ones are set to zero. KKfit then computes one
 * weight per MC event, writing each to a weight file and tracking the maximum. A second pass reads
 * the .gamp events, their .pf tags and these weights in lockstep, keeping each event whose weight
 * exceeds a random draw between zero and that maximum.
 */
package org.drataRel.PWA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.drataRel.Complex;
import org.drataRel.Kinematics.Kinematics;
import org.drataRel.MonteCarlo.gampEvent;

/**
 * Read fit results file and wave parameters given as arguments.
 * Set amplitudes to the given parameters.
 * Generate weights for raw.gamp file.
 * Reweight.
 */
public class GenerateEvents {
	/**
	 * List of wave parameters
	 */
	public ArrayList<WaveParam> params;

	/**
	 * Class to store one wave parameter (name and complex amplitude)
	 */
	private class WaveParam {
		/**
		 * Wave name, compared with PwaWave.getName() by exact string equality.
		 */
		String name;
		/**
		 * Amplitude whose re() and im() are copied into two consecutive fit parameters.
		 */
		Complex V;
		/**
		 * Constructor assigns name and amplitude
		 */
		public WaveParam(String name, double re, double im) {
			this.name = name; 
			V = new Complex(re, im);
		}
		public String toString() {
			String ret = "wave = " + name + " = " + V;
			return ret;
		}	
	}
	/**
	 * Default constructor
	 */
	public GenerateEvents() {
		// Each call to execute appends to this list, so a second call on the same instance still
		// sees the waves from the first.
		params = new ArrayList<WaveParam>();
	}
	
	/**
	 * 
	 * @param args Input arguments are:
	 * String directory;
	 * String tag;
	 * String mcGamp;
	 * followed by wave parameters of the form name=(re,im)
	 */
	public void execute(String[] args) {
		// Parent directory
		String directory = args[0];
		// Fit tag; the fit file read is directory + "log/" + tag + "fit.txt", so directory must
		// end with a path separator.
		String tag = args[1];
		// Base name of the input .gamp and .pf files under mc/raw/.
		String mcGamp = args[2];
		// Process the fit arguments
		for(int i=3;i<args.length;++i) {
			String delims = "=";
			String[] tokens = args[i].split(delims);
			if(tokens.length == 2) {
				double[] f = new double[2];
				int iMatch = 0;
				System.out.println("Wave: " + tokens[0]  + " = " + tokens[1]);   
				// Each match is a signed decimal or integer followed by one more character; for
				// "(1.5,-2.0)" the finds give group 1 = "1.5" (ended by the comma) and "-2.0"
				// (ended by ')'), so f = {1.5, -2.0}.
				String regex = "([-+]?[0-9]*\\.[0-9]+|[-+]?[0-9]+).";
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(tokens[1]);
				while (matcher.find()) {
					f[iMatch] = Double.parseDouble(matcher.group(1));
					System.out.println(f[iMatch]);
					iMatch ++;
				}
				// If only one number was found, f[1] keeps its default 0.0 and the amplitude is
				// purely real.
				WaveParam param = new WaveParam(tokens[0], f[0], f[1]);
				System.out.println("Argument: param = " + param);
				params.add(param);
			}
		}
		// Read the fit results file
		KKfit kfit = new KKfit();
		try {
			// read and decode the fit results
			File file = new File(directory + "log/" + tag + "fit.txt");
			kfit.readFit(file);
			System.out.println(kfit.getParentDirectory());
			// Loop over waves and set Vs to the given values; unmatched waves get zero
			for(PwaWave wave: kfit.getWaves()) {
				boolean match = false;
				System.out.println("matching wave:\t" + directory + wave.getName());
				// Every parameter is checked, so if two arguments name the same wave, the later
				// one's amplitude is the one left in place.
				for(int i=0; i<params.size(); i++){
					WaveParam wv = params.get(i);
					System.out.println("checking " + wv.name + " " + wave.getName());
					if (wv.name.equals(wave.getName())) {
						System.out.println("Match " + wv.name);
						wave.setAmplitude(wv.V);
						// Real and imaginary parts occupy fit parameter slots wvIndex and
						// wvIndex+1.
						int wvIndex = wave.getParameterIndex();
						kfit.setVparam(wvIndex, wv.V.re());
						kfit.setVparam(wvIndex+1, wv.V.im());
						match = true;
					}
				}	
				// Waves absent from the arguments are switched off by zeroing both amplitude
				// parts, so only the named waves contribute to the event weights.
				if (!match) {	
					Complex zero = new Complex(0, 0);
					wave.setAmplitude(zero);
					int parIndex = wave.getParameterIndex();
					System.out.println("no match: set " + wave.getName() + " at index " + parIndex + 
							" to zero");
					kfit.setVparam(parIndex, 0.);	
					kfit.setVparam(parIndex+1, 0.);
				}
			}
				// Open data files and create wt file
				kfit.openDataFiles(directory + "mc/raw/");
				// Do event-by-event calculation and create weight file
				int nmax = 100000000;
				// Counts weighted events; together with nmax it caps this loop at 100000000
				// events.
				int nEvent = 0;
				// Largest weight seen; it becomes the upper bound of the random draw in the
				// selection pass, so this loop must finish before selection starts.
				double wtMax = 0.0;
				String wtFile = directory + "mc/raw/" + "fit.wt";
				PrintWriter out = new PrintWriter(new FileWriter(wtFile, false));
				System.out.println("weight file:\t" + wtFile);
				// One weight is written per line in event order, so line k of fit.wt belongs to
				// the k-th event of the MC sample.
				while ((nEvent < nmax) && kfit.hasNextEvent()) {
					kfit.readEvent();
					double wt = kfit.EventWeight();
					if (wt > wtMax)
						wtMax = wt;
					out.println(kfit.EventWeight());
					nEvent++;
				}
				System.out.println("Directory = " + directory);
				System.out.println("Number of Events = " + nEvent + "\tMaximum weight = " + wtMax);
				out.close();
				// Output final fit results
				kfit.printFit();
				// Select events
				
				
				System.out.println("Select Events");
				// Input and output gamp file
				String fileBase = mcGamp;
				String inputGampFile = directory + "mc/raw/" + fileBase + ".gamp";
				FileReader fin = new FileReader(inputGampFile);
				System.out.println("Input gamp file = " + inputGampFile);
				
				String outputGampFileRaw = directory + "mc/raw/" + "fit.gamp";
				PrintWriter outWt = 
					new PrintWriter(new FileWriter(outputGampFileRaw, false));
				
			    String outputGampFileAcc = directory + "mc/raw/" + "fitAcc.gamp";
			    PrintWriter outWtAcc = 
			    	new PrintWriter(new FileWriter(outputGampFileAcc, false));
			    
			    System.out.println("Output Gamp File raw: " + outputGampFileRaw);
			    System.out.println("Output Gamp File acc: " + outputGampFileAcc);

				Scanner src = new Scanner(fin);
				FileReader fwt = new FileReader(wtFile);
				Scanner wtSrc = new Scanner(fwt);
				int nout = 0;
				// The .pf file holds one integer tag per event, consumed in step with the .gamp
				// events.
				FileReader facc = new FileReader(directory + "mc/raw/" + fileBase + ".pf");
				Scanner accSrc = new Scanner(facc);
				
				PrintWriter outAcc = 
					new PrintWriter(new FileWriter(directory + "mc/raw/" + "fit.pf", false));
				
				wtSrc = new Scanner(fwt);
				
				gampEvent evt = new gampEvent();

				int n = 0;
				// Events, tags and weights are read one of each per iteration, so the .gamp, .pf
				// and .wt files must list the same events in the same order.
				while (src.hasNext() && (n < nmax)) {
					evt.read(src);
					int accTag = accSrc.nextInt();
					
					n++;
					double wt = wtSrc.nextDouble();
					// Accept-reject step: an event is kept only when its weight exceeds a random
					// draw between 0 and wtMax, so events with larger weights pass more often.
					double r = Kinematics.randm(0.0,wtMax);
					if(wt > r) {
						evt.writeGamp(outWt);
						outAcc.println(accTag);
						nout++;
					    // Every kept event goes to fit.gamp with its tag copied to fit.pf; those
					    // with a positive tag are also written to fitAcc.gamp.
					    if (accTag > 0) {evt.writeGamp(outWtAcc);}
					}
				}
				outWt.close();
				outAcc.close();
			    outWtAcc.close();
			    src.close();
			    wtSrc.close();
			    accSrc.close();
			    System.out.println("# written " + nout + " to file " +
			    		directory + "mc/raw/" + "fit.gamp");
							
					} catch (FileNotFoundException e) {
						// Any FileNotFoundException from the files opened in this try block ends
						// here, and the same message is printed.
						System.err.println("fit file not found");
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
		}
	
	
	/**
	 * Same flow as execute(String[]), but the MC inputs and outputs live under directory + mcDir
	 * and the .gamp base comes from mcGamp; wave arguments are still read from index 3, and no
	 * accepted-only .gamp file is written.
	 */
	public void execute(String[] args, String mcDir, String mcGamp) {
		// Parent directory
		String directory = args[0];
		String tag = args[1];
		
		// Process the fit arguments
		for(int i=3;i<args.length;++i) {
			String delims = "=";
			String[] tokens = args[i].split(delims);
			if(tokens.length == 2) {
				double[] f = new double[2];
				int iMatch = 0;
				System.out.println("Wave: " + tokens[0]  + " = " + tokens[1]);   
				String regex = "([-+]?[0-9]*\\.[0-9]+|[-+]?[0-9]+).";
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(tokens[1]);
				while (matcher.find()) {
					f[iMatch] = Double.parseDouble(matcher.group(1));
					System.out.println(f[iMatch]);
					iMatch ++;
				}
				WaveParam param = new WaveParam(tokens[0], f[0], f[1]);
				System.out.println("Argument: param = " + param);
				params.add(param);
			}
		}
		// Read the fit results file
		KKfit kfit = new KKfit();
		try {
			// read and decode the fit results
			File file = new File(directory + "log/" + tag + "fit.txt");
			kfit.readFit(file);
			System.out.println(kfit.getParentDirectory());
			// Loop over waves and set Vs to the given values; unmatched waves get zero
			for(PwaWave wave: kfit.getWaves()) {
				boolean match = false;
				System.out.println("matching wave:\t" + directory + wave.getName());
				for(int i=0; i<params.size(); i++){
					WaveParam wv = params.get(i);
					System.out.println("checking " + wv.name + " " + wave.getName());
					if (wv.name.equals(wave.getName())) {
						System.out.println("Match " + wv.name);
						wave.setAmplitude(wv.V);
						int wvIndex = wave.getParameterIndex();
						kfit.setVparam(wvIndex, wv.V.re());
						kfit.setVparam(wvIndex+1, wv.V.im());
						System.out.println("setting index " + wvIndex + " " + wv.name + 
								" " + wave.getName() + " to " + wv.V);
						match = true;
					}
				}	
				if (!match) {	
					Complex zero = new Complex(0, 0);
					wave.setAmplitude(zero);
					int wvIndex = wave.getParameterIndex();
					kfit.setVparam(wvIndex, 0.);	
					kfit.setVparam(wvIndex+1, 0.);
					System.out.println("setting index " + wvIndex + " " + wave.getName() + 
							" to " + zero);
				}
			}
				// Open data files and create wt file
				kfit.openDataFiles(directory + mcDir);
				// Do event-by-event calculation and create weight file
				int nmax = 100000000;
				int nEvent = 0;
				double wtMax = 0.0;
				// fit.wt is written under mcDir and read back below, so its lines follow the event
				// order of kfit.openDataFiles(directory + mcDir).
				PrintWriter out = 
					new PrintWriter(new FileWriter(directory + mcDir + "fit.wt", false));
				System.out.println("weight file:\t" + directory + mcDir + "fit.wt");
				while ((nEvent < nmax) && kfit.hasNextEvent()) {
					kfit.readEvent();
					double wt = kfit.EventWeight();
					if (wt > wtMax)
						wtMax = wt;
					out.println(kfit.EventWeight());
					nEvent++;
				}
				System.out.println("Directory = " + directory);
				System.out.println("Number of Events = " + nEvent + "\tMaximum weight = " + wtMax);
				out.close();
				// Output final fit results
				kfit.printFit();
				// Select events
				String fileBase = mcGamp;
				FileReader fin = new FileReader(directory + mcDir +
							fileBase + ".gamp");
				PrintWriter outWt = 
					new PrintWriter(new FileWriter(directory + mcDir +
							"fit.gamp", false));
				PrintWriter accOut = 
					new PrintWriter(new FileWriter(directory + mcDir +
						"fit.pf", false));
				Scanner src = new Scanner(fin);
				FileReader fwt = new FileReader(directory + mcDir + "fit.wt");
				Scanner wtSrc = new Scanner(fwt);
				int nout = 0;
				FileReader accTag = new FileReader(directory + mcDir +
							fileBase + ".pf");
				Scanner accTagSrc = new Scanner(accTag);
				wtSrc = new Scanner(fwt);
				gampEvent evt = new gampEvent();
				int n = 0;
				while (src.hasNext() && (n < nmax)) {
					evt.read(src);
					int accFlag = accTagSrc.nextInt();

					n++;
					double wt = wtSrc.nextDouble();
					double r = Kinematics.randm(0.0,wtMax);
					// Kept events go to fit.gamp with their tag in fit.pf, whatever the sign of
					// the tag.
					if(wt > r) {
						evt.writeGamp(outWt);
						accOut.println(accFlag);
						nout ++;
					}
				}
				outWt.close();
				accOut.close();
				src.close();
				wtSrc.close();
				accTagSrc.close();
 				System.out.println("# written " + nout + " to file " +
						directory + mcDir + "fit.gamp");
						
				} catch (FileNotFoundException e) {
					System.err.println("fit file not found");
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

    
	}
	
	/**
	 * Main task.
	 */
	public static void main(String[] args) {
		// Runs the first execute, so args are the parent directory, the fit tag, the .gamp base
		// name, then the wave arguments.
		GenerateEvents gen = new GenerateEvents();
		gen.execute(args);
		
	}

}
