/*
 * Abstract base for weighting an event file. The constructor opens dir+fileBase+".gamp" for
 * reading and truncates dir+fileBase+".wt". Each readEvent reads one event and writes the
 * subclass's weight() as one line, so line n of the output matches event n. close ends both
 * streams.
 */
package org.drataRel.MonteCarlo;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

public abstract class genWeight extends gampEvent{

	String dir;
	String fileBase;
	Scanner src = null;
	PrintWriter out = null;
	int nproc = 0;
	double weight;
	
	abstract public double weight();
	
	/**
	 * dir is joined to fileBase with no separator, so it must already end with one.
	 */
	public genWeight(String dir, String fileBase) throws IOException {
		this.dir = dir;
		this.fileBase = fileBase;
		FileReader fin = new FileReader(dir+fileBase+".gamp");
		src = new Scanner(fin);
		out = new PrintWriter(new FileWriter(dir+fileBase+".wt",false));
	}
	
	/**
	 * Returns false without changing nproc once no tokens remain.
	 */
	public boolean readEvent(){
		boolean goodRead = false;
		if (src.hasNext()){
			nproc++;
			read(src);
			weight = weight();
			out.println(weight);
			goodRead = true;
		}
		return goodRead;
	}
	
	/**
	 * Closes the writer and the Scanner.
	 */
	public void close(){
		out.close();
		src.close();
	}

	public int getNproc() {
		return nproc;
	}

	public void setNproc(int nproc) {
		this.nproc = nproc;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}


}
