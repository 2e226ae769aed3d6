/*
 * Runs a KKfit on each mass-bin subdirectory of a top directory. The constructor scans the direct
 * children whose names look like "1000-1100MeV" and records each bin's low mass, high mass and
 * name in three parallel lists. Process walks those lists in order and fits each bin, skipping any
 * bin whose fit log file already exists.
 */
package org.drataRel.PWA;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class doFits {

	String Directory = null;
	File dir;
	String fitName = "";
	/**
	 * Parallel lists: index i of start, end and dirs describes the same bin, in the order
	 * listFiles returned the entries, with no sorting.
	 */
	ArrayList<Integer> start = new ArrayList<Integer>();
	ArrayList<Integer> end = new ArrayList<Integer>();
	ArrayList<String> dirs = new ArrayList<String>();
	
	/**
	 * The directory string must be set before the File is built from it, and the scan runs at
	 * once, so the bins are known before Process is called.
	 */
	public doFits(String dir, String fitName) {
		this.setDirectory(dir);
		this.dir = new File(Directory);
		this.setFitName(fitName);
		init();
	}

	public void init() {
		System.out.println("Processing " + Directory);
		ProcessTopDirectory(dir);
	}

	public void ProcessTopDirectory(File aDir) {
		if (aDir.isDirectory()) {
			// matches() requires the whole name to fit, so "1000-1100MeV" matches with low 1000
			// and high 1100, while "1000-1100MeV_old" does not match.
			String regex = "^(\\d+)\\-(\\d+)MeV";
			File[] listOfFiles = aDir.listFiles();
			if (listOfFiles != null) {
				for (int i = 0; i < listOfFiles.length; i++) {
					if (listOfFiles[i].getName().matches(regex)) {

						System.out.print("Bin match " + listOfFiles[i].getName() + " ");
						Pattern pattern = Pattern.compile(regex);
						Matcher matcher = pattern.matcher(listOfFiles[i].getName());
						// The leading ^ lets find succeed only once per name, so each matching
						// entry adds exactly one start and one end, which keeps the lists aligned
						// with dirs.
						while (matcher.find()) {
							System.out.println(matcher.group(1)+ " " + matcher.group(2));
							start.add(Integer.parseInt(matcher.group(1)));
							System.out.println("added "+ Integer.parseInt(matcher.group(1)));
							end.add(Integer.parseInt(matcher.group(2)));
						}
						dirs.add(listOfFiles[i].getName());
					}
				}
			}
		}
	}
	public void Process(){
		for (int i =0 ; i<dirs.size(); i++){
			int low = start.get(i);
			System.out.println(i+" "+ low);
			int high = end.get(i);
			String dir = dirs.get(i);
			ProcessBin(dir,low,high);

		}
	}
	public void ProcessBin(String dir, int lowMass, int highMass) {
		KKfit fit = new KKfit();
		// For top directory "top" and bin "1000-1100MeV" this gives "top/1000-1100MeV/", which is
		// passed to KKfit as its parent directory.
		String bin = getDirectory() + "/" + dir + "/";
		fit.setMassBinLow(lowMass);
		fit.setMassBinHigh(highMass);
		fit.setParentDirectory(bin);
		fit.setFileTag(fitName);
		// For example "top/1000-1100MeV/log/run1fit.txt"; if this file exists the bin is skipped,
		// so a rerun only fits bins that lack it.
		String LogFile = bin + "log/"+ fitName + "fit.txt";
		System.out.println("Process " + bin + " in logfile " + LogFile);
		File f = new File(LogFile);
		if (f.exists()) {
			System.out.println(LogFile + " exists...");
		} else {
			System.err.println(LogFile+ " does not exist... do fit");
			// Each bin's exception is caught and printed here, so one failed fit does not stop the
			// bins after it.
			try{
				fit.execute();
			} 	catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getDirectory() {
		return Directory;
	}

	public void setDirectory(String directory) {
		Directory = directory;
	}


	public File getDir() {
		return dir;
	}

	/**
	 * Replacing the File does not rescan; only init or ProcessTopDirectory add bins, and they
	 * append to the existing lists.
	 */
	public void setDir(File dir) {
		this.dir = dir;
	}
	public String getFitName() {
		return fitName;
	}

	public void setFitName(String fitName) {
		this.fitName = fitName;
	}

	/**
	 * Arguments are the top directory holding the "<low>-<high>MeV" bins and the fit name, which
	 * is used as the file tag and in the log path.
	 */
	public static void main(String[] args) {
		doFits doFit = new doFits(args[0],args[1]);
		doFit.Process();
	}
}
