/*
 * Filters weights by a parallel list of integer flags, reading both text files in step and writing
 * each weight whose flag is 0 to the output file, one per line; the weight file needs at least one
 * number per flag, or nextDouble throws.
 */
package org.drataRel.PWA.EtaPiFit;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

public class CompareSelect {

	public static void main(String[] args) throws IOException {
		String dir = "/home/user/";
		String dataDir = "/Desktop/";
		String wtPWAfile = "fakewt.txt";
		String Binaryfile  = "fakebin.txt";
		String finalFile = "fakefinal.txt";
		
		// The false argument truncates any existing output file instead of appending.
		PrintWriter out = new PrintWriter(new FileWriter((dir+dataDir+finalFile), false));
		
		FileReader fwt = new FileReader(dir+dataDir+wtPWAfile);
		Scanner wtSrc = new Scanner(fwt);
		
		FileReader bin = new FileReader(dir+dataDir+Binaryfile);
		Scanner binSrc = new Scanner(bin);
		
		double printed;

		// Copy each weight whose matching selection flag is 0; skip the others.
		while (binSrc.hasNext()) {
			int binchoice = binSrc.nextInt();
			if (binchoice == 0) {
				printed = wtSrc.nextDouble();
				out.println(printed);
			} else {
				// The weight is still consumed so the two files stay aligned.
				wtSrc.nextDouble();
			}
		}
		
		// Closing flushes the buffered output lines to disk.
		out.close();
		wtSrc.close();
		binSrc.close();
	}

}
