/*
 * Uses ReadAmps to read amplitudes from directory args[0] with base name args[1], and writes one
 * squared value per line to args[2], overwriting that file. It then prints how many values were
 * written.
 */
package org.drataRel.PWA;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/*
 * write the amplitude squareds on a single set for a set of amps
 * 
 */
public class WriteAsq {
	
	public static void main(String[] args) {
		ReadAmps ra;
		String dir = args[0];
		String ampBase = args[1];
		String outFile = args[2];
		
		try{
			PrintWriter out = new PrintWriter(new FileWriter(outFile,false));
			int nmax=0,nAmp = 0;
			ra = new ReadAmps(dir,ampBase,nmax);
			ra.setPrint(false);
			while (ra.hasNext()){
				try {
					double val = ra.AmpSquare();		
					// A value is written and counted only if hasNext is still true after reading
					// it, so the last value read is not written.
					if (ra.hasNext()){				
						out.println(val);
						nAmp++;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}			
			}
			out.close();
			System.out.println("The # of amplitudes = "+nAmp);
		} catch (IOException e1) {
			e1.printStackTrace();
		}  
	}
}
