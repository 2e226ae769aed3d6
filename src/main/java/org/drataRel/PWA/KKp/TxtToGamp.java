/*
 * Converts a whitespace-separated text file of generated events into gamp format, one event per
 * record. execute reads directory+fileBase+".txt" and writes directory+fileBase+".gamp". Each
 * record is read as two integers followed by a fixed count of doubles, with a layout chosen by
 * mode. From a mode-dependent start index it takes a beam value and three four-vectors, rebuilds
 * the inherited particle list and writes it with writeGamp.
 */
package org.drataRel.PWA.KKp;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.InputMismatchException;
import java.util.Scanner;

import org.drataRel.MonteCarlo.gampEvent;
import org.drataRel.MonteCarlo.jParticle;
import org.drataRel.Vector.fourVec;

public class TxtToGamp extends gampEvent{

	String fileBase="";
	String directory="";

	/**
	 * Only 0 and 1 set a record length and start index in execute.
	 */
	int mode=1; // selects the record layout of the input txt file (0 or 1)

	public TxtToGamp(int mode,String directory,String fileBase){
		super();
		setMode(mode);
		setDirectory(directory);
		setFileBase(fileBase);
	}

	public void execute(){
		int nread=0;
		PrintWriter out = null;
		try {
			// directory is joined to the file name with no separator added, so it must already end
			// with one.
			out = new PrintWriter( new FileWriter( getDirectory()+getFileBase() +".gamp" ,false ) ) ;


			String inputTxtFile = getDirectory()+getFileBase()+".txt";

			FileReader fin = new FileReader(inputTxtFile);
			System.out.println("Input txt file = "+inputTxtFile);
			Scanner src = new Scanner(fin);

			int n=0;

			// nbase = index of the beam energy in a record, flen = number of doubles per record
			int nbase=0;
			int flen=0;
			// Mode 1 example: beam at y[12], proton y[13..16], K+ y[17..20], K- y[21..24]; doubles
			// past the last one used are still read, which keeps records aligned.
			switch(getMode()){
			case 0 :
				nbase = 15;
				flen = 44; 
				break;
			case 1 :
				nbase = 12;
				flen = 37; 
				break;
			}
			System.out.println(mode+" "+nbase+" "+n+" "+flen);

			// The two leading integers of every record are consumed but not used.
			int[] x = new int[2];
			double[] y = new double[flen];

			// Each pass reads exactly 2+flen tokens so the next record starts in place; a
			// non-numeric token ends the loop through the InputMismatchException handler.
			while(src.hasNext()){
				n=nbase;
				nread++;

				for(int i=0;i<x.length;i++)x[i]=src.nextInt();
				for(int i=0;i<y.length;i++)y[i]=src.nextDouble();

				// Cleared first because add appends to the inherited list, so the previous
				// record's particles would otherwise be written again.
				getJP().clear();

				// The beam vector puts the single value y[n] in both its first and last component,
				// with zeros between.
				fourVec pbeam = new fourVec(y[n],0.,0.,y[n]); n++;
				// Java evaluates arguments left to right, so each n++ reads the next consecutive
				// double.
				fourVec pp = new fourVec(y[n++],y[n++],y[n++],y[n++]);
				fourVec pKp = new fourVec(y[n++],y[n++],y[n++],y[n++]);
				fourVec pKm = new fourVec(y[n++],y[n++],y[n++],y[n++]);

				jParticle beam = new jParticle(1,0,pbeam);
				jParticle p = new jParticle(14,1,pp);
				jParticle Kp = new jParticle(11,1,pKp);
				jParticle Km = new jParticle(12,-1,pKm);


				add(beam);
				add(p);
				add(Kp);
				add(Km);

				writeGamp(out);

			}

			out.close();
			src.close();
			System.out.println(nread+" events written to "+getDirectory()+getFileBase()+".gamp");
		} catch ( IOException e ) {
			// nread is incremented before a record is parsed, so this is the 1-based number of the
			// failing record.
			System.err.println( "problem with event "+nread );
			System.err.flush();
			e.printStackTrace();
		} catch (InputMismatchException ex) {
			System.err.println( "problem with event "+nread );
			System.err.flush();
			ex.printStackTrace();
		} finally {
			// the events converted before a bad record are kept
			if (out != null) out.close();
		}
	}


	public String getFileBase() {
		return fileBase;

	}

	public void setFileBase(String fileBase) {
		this.fileBase = fileBase;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	public static void main(String[] args) {
		int mode=Integer.parseInt(args[0]);
		String directory=args[1];
		String fileBase=args[2];

		TxtToGamp txt = new TxtToGamp(mode,directory,fileBase);
		txt.execute();
	}


}
