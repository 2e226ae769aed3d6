/*
 * Turns the squared amplitudes read through ReadAmps into per-event weights, writing them to a
 * weight file while tracking the maximum, then selects events from an input .gamp file by
 * accept-reject against that maximum. The .gamp events, their .pf tags and the weights are read in
 * lockstep, and kept events are written with their tags to files named after the amplitude file.
 */
package org.drataRel.PWA;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

import org.drataRel.Kinematics.Kinematics;
import org.drataRel.MonteCarlo.gampEvent;

/**
 * Read an amplitude file, generate a weight file
 * and select events from the input gamp file
 * according to these weights.
 */
public class GeneratePureWave {
	

	/**
	 * Default constructor
	 */
	public GeneratePureWave() {
	}
	
	/**
	 * 
	 * @param args Input arguments are:
	 * String directory;
	 * String mcGamp;
	 * String ampFile;
	 */
	public void execute(String[] args) {
		// Parent directory
		String directory = args[0];
		String mcGamp = args[1];
		String ampFile = args[2];
		// Read the amplitude file
		try {
			ReadAmps amps = new ReadAmps(directory, ampFile);
			// Do event-by-event calculation and create weight file
			int nEvent = 0;
			double wtMax = 0.0;
			// All paths concatenate directory directly, so it must end with a separator; the
			// weight file is named mcGamp.ampFile.wt.
			String wtFile = directory + mcGamp + "." + ampFile + ".wt";
			PrintWriter out = 
				new PrintWriter(new FileWriter(wtFile, false));
			System.out.println("weight file:\t" + wtFile);
			while (amps.hasNext()) {
				double wt = amps.AmpSquare();
				// When no entry follows the one just read, the loop breaks before recording it, so
				// that last value neither sets wtMax nor appears in the weight file.
				if (!amps.hasNext()) break;
				if (wt > wtMax)
					wtMax = wt;
				out.println(wt);
				nEvent++;
			}
			System.out.println("Number of Events = " + nEvent + "\tMaximum weight = " + wtMax);
			out.close();
			// Select events
			System.out.println("Select Events");
			// Input and output gamp file
			String fileBase = mcGamp;
			String inputGampFile = directory + fileBase + ".gamp";
			String inputPfFile = directory + fileBase + ".pf";
			FileReader fin = new FileReader(inputGampFile);
			FileReader pfin = new FileReader(inputPfFile);
			System.out.println("Input gamp file = " + inputGampFile + " " + inputPfFile);
			
			String outputGampFileRaw = directory + ampFile + ".gamp";
			String outputPfFile = directory + ampFile + ".pf";
			
			PrintWriter outWt = 
				new PrintWriter(new FileWriter(outputGampFileRaw, false));
			PrintWriter outPf =
				new PrintWriter(new FileWriter(outputPfFile, false));
		    
			
			Scanner src = new Scanner(fin);
			Scanner pfSrc = new Scanner(pfin);
			FileReader fwt = new FileReader(wtFile);
			Scanner wtSrc = new Scanner(fwt);
			int nout = 0;
			
			gampEvent evt = new gampEvent();

			// Stops when either the .gamp or the weight file runs out, so the number of events
			// examined is bounded by the weights written above.
			while (src.hasNext() && wtSrc.hasNext()) {
				evt.read(src);
				int accFlag = pfSrc.nextInt();
				double wt = wtSrc.nextDouble();
				double r = Kinematics.randm(0.0,wtMax);
				// An event is kept only when its weight exceeds a random draw between 0 and wtMax,
				// and its .pf tag is copied alongside it.
				if(wt > r) {
					evt.writeGamp(outWt);
					outPf.println(accFlag);
					nout++;
				}
			}
			outWt.close();
			outPf.close();
			src.close();
			pfSrc.close();
			wtSrc.close();
			System.out.println("# written " + nout + " to file " +
								outputGampFileRaw);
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
		GeneratePureWave pw = new GeneratePureWave();
		pw.execute(args);
		
	}

}
