package org.drataRel.PWA;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

import org.drataRel.MonteCarlo.gampEvent;

/**
 * Class to select accepted events;
 * reads [raw].gamp
 * writes [acc].gamp
 */
public class AcceptEvents {
	/**
	 * all files read from subdirectories of this
	 */
	private String parentDirectory;
	/**
	 * name of output filename (without .gamp)
	 */
	String acc;
	
	/**
	 * name of input filename (without .gamp)
	 */
	String raw;
	
	/**
	 * Default constructor.
	 */
	public AcceptEvents() {
	}
	
	/**
	 * Constructor with all values specified.
	 */
	public AcceptEvents(String parentDir, String rawFileName, String accFileName) {
		setParentDirectory(parentDir);
		setRaw(rawFileName);
		setAcc(accFileName);
	}
	
	/**
	 * Write to file the events whose acceptance tag is positive.
	 */
	public void execute() {
		// Input and output gamp files
		String outFileName = parentDirectory + "/mc/acc/" + acc + ".gamp";
		try (PrintWriter out = 
			new PrintWriter(new FileWriter(outFileName, false));
		FileReader fin = new FileReader(parentDirectory + "/mc/raw/" + raw + ".gamp");
		Scanner src = new Scanner(fin);
		// The .pf file holds one integer tag per event, read in step with the gamp events. If it
		// is shorter, nextInt throws and the run stops.
		FileReader accTag = new FileReader(parentDirectory + "/mc/raw/" + raw + ".pf");
		Scanner accTagSrc = new Scanner(accTag)) {
		int nout = 0;
		int nin = 0;
		gampEvent evt = new gampEvent();
		while (src.hasNext()) {
			evt.read(src);
			nin ++;
			int tag = accTagSrc.nextInt();
			// A positive tag counts as accepted; zero or negative drops the event.
			if (tag > 0) {
				evt.writeGamp(out);
				nout ++;
				}
			}
			System.out.println(nin + " events read\t" + nout + " events written to " + outFileName);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @return the parentDirectory
	 */
	public String getParentDirectory() {
		return parentDirectory;
	}

	/**
	 * @param parentDirectory the parentDirectory to set
	 */
	public void setParentDirectory(String parentDirectory) {
		this.parentDirectory = parentDirectory;
	}

	/**
	 * @return the acc
	 */
	public String getAcc() {
		return acc;
	}

	/**
	 * @param acc the acc to set
	 */
	public void setAcc(String acc) {
		this.acc = acc;
	}

	/**
	 * @return the raw
	 */
	public String getRaw() {
		return raw;
	}

	/**
	 * @param raw the raw to set
	 */
	public void setRaw(String raw) {
		this.raw = raw;
	}
	
	/**
	 * Arguments are parent directory, raw name and acc name, in that order. Fewer than three
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) {
		// Parent directory
		String parentDir = args[0];
		String raw = args[1];
		String acc = args[2];
		AcceptEvents ae = new AcceptEvents(parentDir, raw, acc);
		ae.execute();

	}

}
