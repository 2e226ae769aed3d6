/*
 * Collects one fit per mass-bin folder and turns the fits into per-wave yield curves. initFiles
 * finds the fit files, ProcessFiles reads them and sorts them by lower mass edge, and processFits
 * builds the curves; printing, plotting and run come after. Each step reads the lists the step
 * before it filled, so a step called out of order works on empty lists; run called before
 * ProcessFiles, for example, finds spin 0.
 */
package org.drataRel.PWA;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import jhplot.HPlot;
import jhplot.P1D;

/**
 * The fits of the mass-bin folders NNNN-MMMMMeV of a directory (their log/<fitName>fit.txt, as
 * doFits writes them): prints them and the yields per wave against mass, plots those, and run()
 * takes the moments L = 0 to twice the highest wave spin, M = 0 to L, through Moment.
 */
public class FitAnalysis {
	protected ArrayList<KKfit> fits = new ArrayList<KKfit>();
	private String directory, fitName, parentDir, gampFile;
	private ArrayList<String> files = new ArrayList<String>();
	/**
	 * Keyed by wave name in first-seen order, so curves and printouts follow the sorted fits.
	 */
	private LinkedHashMap<String, P1D> yields = new LinkedHashMap<String, P1D>();

	public FitAnalysis() {
	}

	public FitAnalysis(String directory, String fitName, String parentDir, String gampFile) {
		this.directory = directory;
		this.fitName = fitName;
		this.parentDir = parentDir;
		this.gampFile = gampFile;
	}

	public String getParentFitDirectory() {
		return parentDir;
	}

	public String getGampFile() {
		return gampFile;
	}

	/** Overridden where the event files are known; here it does nothing. */
	public void Moment(int L, int M, boolean correct) {
	}

	public void initFiles() {
		// A bin without a fit file is reported and skipped, so there may be fewer files than bins.
		for (String bin : new doFits(directory, fitName).dirs) {
			File f = new File(directory + "/" + bin + "/log/" + fitName + "fit.txt");
			if (f.exists()) files.add(f.getPath());
			else System.out.println("no fit " + f.getPath());
		}
	}

	public void ProcessFiles() {
		for (String f : files) {
			KKfit k = new KKfit();
			// readFit(String) only prints an open failure, so such a file still adds a KKfit with
			// no waves.
			k.readFit(f);
			fits.add(k);
		}
		Collections.sort(fits, new Comparator<KKfit>() {
			public int compare(KKfit k0, KKfit k1) {
				// Subtracting the lower edges orders the fits by ascending mass.
				return k0.getMassBinLow() - k1.getMassBinLow();
			}
		});
	}

	public void printFits() {
		for (KKfit k : fits) k.printFit();
	}

	public void processFits() {
		for (KKfit k : fits)
			for (PwaWave w : k.getWaves()) {
				if (!yields.containsKey(w.getName())) yields.put(w.getName(), new P1D(w.getName()));
				// x is the bin centre, so 1000-1040 MeV gives 1020, with zero error.
				yields.get(w.getName()).add((k.getMassBinLow() + k.getMassBinHigh()) / 2., k.nEvents(w, k.getVparams()), 0.);
			}
	}

	public void printWaves() {
		for (String name : yields.keySet()) System.out.println("wave:\t" + name);
	}

	public void printPoints() {
		for (String name : yields.keySet())
			for (KKfit k : fits)
				for (PwaWave w : k.getWaves())
					if (w.getName().equals(name))
						System.out.println(name + "\t" + k.getMassBinLow() + "-" + k.getMassBinHigh() + " MeV\t"
								+ k.nEvents(w, k.getVparams()));
	}

	public void graphics() {
		HPlot c = new HPlot("yields", 800, 600, 1, 1);
		c.visible();
		c.setAutoRange();
		for (P1D p : yields.values()) c.draw(p);
	}

	public void run() {
		int spin = 0;
		for (KKfit k : fits)
			for (PwaWave w : k.getWaves()) spin = Math.max(spin, w.getBeta());
		// With spin 2 the loops run L = 0 to 4, which is 15 moments in all.
		for (int L = 0; L <= 2 * spin; L++)
			for (int M = 0; M <= L; M++) {
				System.out.println("Moment L = " + L + " M = " + M);
				Moment(L, M, true);
			}
	}
}
