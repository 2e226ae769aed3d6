/*
 * Loads a fit log from <directory>/log/<tag>fit.txt into a KKfit, then prints each wave's two
 * parameter values, the fit results and each wave's event count computed from those parameters.
 */
package org.drataRel.PWA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PrintFit {
	public static void main(String[] args){
		// Needs two arguments: the directory first, then the tag.
		String directory = args[0];
		KKfit kfit = new KKfit();
		String tag = args[1];
		 
	    try {
	    	File file = new File(directory + "/log/" + tag +"fit.txt");
			kfit.readFit(file);
			System.out.println(kfit.getParentDirectory());
			double[] params = kfit.getVparams();
			for(PwaWave wave : kfit.getWaves()){
				int index = wave.getParameterIndex();
				// Each wave reads two consecutive entries of params, starting at its parameter
				// index.
				System.out.println("wave:\t"+ directory + wave.getName() +" "+index + "\t" + params[index] + " " + params[index + 1]);
			}
		
			kfit.printResults(params);
			
			for(PwaWave wave : kfit.getWaves()){
				System.out.println("wave:\t"+ directory + wave.getName() + "\t" + kfit.nEvents(wave, params));
			}
		} catch (FileNotFoundException e) {
			System.err.println("fit file not found");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
		
	}

}
