package org.drataRel.PWA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

import org.drataRel.Kinematics.Kinematics;
import org.drataRel.MonteCarlo.gampEvent;

/**
 * Read fit results file and .gamp file
 * Generate .wt file and reweighted gamp file
 *
 */
public class GenerateFitEvents {

	/**
	 * Main task
	 */
	public static void main(String[] args) {
		// parent directory
		String directory = args[0];
		// log file tag (directory log)
		String tag = args[1];
		// MC tag (directory mc/[mcTag])
		String mctag = args[2];
		// in file name
		String inName = args[3];
		// Read the fit results file
		KKfit kfit = new KKfit();
		try {
			// read and decode the fit results
			File file = new File(directory  + "/log/" + tag + "fit.txt");
			kfit.readFit(file);
			System.out.println(kfit.getParentDirectory());
			for(PwaWave wave: kfit.getWaves())
				System.out.println("wave:\t" + directory + wave.getName());
			String MCdirectory = directory + "mc/" + mctag + "/";
			// Open data files and create wt file
			kfit.openDataFiles(MCdirectory);
			// Do event-by-event calculation and create weight file
			int nmax = 10000000;
			int nEvent = 0;
			double wtMax = 0.0;
			String wtFileName = MCdirectory + tag + ".wt";
			PrintWriter out = 
				new PrintWriter(new FileWriter(wtFileName, false));
			System.out.println("weight file:\t" + wtFileName);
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
			// Select events
			// From inName.gamp at directory mc/[mctag], with the corresponding .pf file in mc/raw
			FileReader fin = new FileReader(directory  + "mc/" + mctag + "/" + inName + ".gamp");
			// The gamp file comes from mc/[mctag] while its tags come from mc/raw. Both must list
			// the same events in the same order.
			FileReader facc = new FileReader(directory  + "mc/raw/" + inName + ".pf");
			// write the selected events into mc/[mctag]/[tag].gamp, accepted ones also into mc/acc/[tag].gamp
			PrintWriter outWt = 
				new PrintWriter(new FileWriter(MCdirectory + tag + ".gamp", false));
			PrintWriter outWtAcc = 
				new PrintWriter(new FileWriter(directory  + "mc/acc/" + tag + ".gamp", false));
			
			Scanner src = new Scanner(fin);
			FileReader fwt = new FileReader(wtFileName);
			Scanner accSrc = new Scanner(facc);
			Scanner wtSrc = new Scanner(fwt);
			int nout = 0;
			int naccOut = 0;
			int nread = 0;
			gampEvent evt = new gampEvent();
			while (src.hasNext()) {

				evt.read(src);
				int accepted = accSrc.nextInt();
				nread ++;
				double wt = wtSrc.nextDouble();
				// An event is kept when its weight exceeds a random draw between 0 and wtMax, the
				// largest weight found above.
				double r = Kinematics.randm(0.0,wtMax);
				if(wt > r) {
					evt.writeGamp(outWt);
					nout ++;
					// Only kept events with a positive tag also go to mc/acc/[tag].gamp.
					if (accepted > 0){
						evt.writeGamp(outWtAcc);
						naccOut ++;
					}
				}
			}
			wtSrc.close();
			outWt.close();
			outWtAcc.close();
			accSrc.close();
			src.close();
 			System.out.println("# read = " + nread + "\t# written " + nout + "\t# accepted written " + naccOut);
		} catch (FileNotFoundException e) {
			System.err.println("fit file not found");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
