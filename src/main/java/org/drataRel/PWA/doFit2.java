/*
 * Runs a single KKfit on the waves ticked in a WaveSelectorJOPTION dialog, using only fit waves
 * and no reference waves. main reads the directory, mass range and tag from args, lists the
 * ".bamp" files, copies the ticked names into the static list and then calls execute.
 */
package org.drataRel.PWA;

import java.util.ArrayList;

public class doFit2 {

	private String parentDirectory = "./";
	private String tag = "";
	private int mLow = 0;
	private int mHigh = 1000;
	private KKfit fit = null;
	/**
	 * Static, so it is shared by all instances; main fills it before execute reads it, and nothing
	 * ever clears it.
	 */
	private static ArrayList<String> selected = new ArrayList<String>();

	
	/**
	 * Creates a new KKfit with the stored range, directory and tag, adds every name in selected as
	 * a fit wave, and runs it.
	 */
	public void execute(){
		fit = new KKfit();
		fit.setMassBinLow(mLow);
		fit.setMassBinHigh(mHigh);
		fit.setParentDirectory(parentDirectory);
		fit.setFileTag(tag);
		for (String s : selected){
			fit.addFitWave(s);
		}
		fit.execute();	
	}



	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getmLow() {
		return mLow;
	}

	public void setmLow(int mLow) {
		this.mLow = mLow;
	}

	public int getmHigh() {
		return mHigh;
	}

	public void setmHigh(int mHigh) {
		this.mHigh = mHigh;
	}

	public String getParentDirectory() {
		return parentDirectory;
	}

	public void setParentDir(String parentDirectory) {
		this.parentDirectory = parentDirectory;
	}

	/**
	 * Arguments are directory, low mass, high mass and tag; the blocking dialog must close before
	 * execute is reached.
	 */
	public static void main(String[] args) {
		doFit2 ft = new doFit2();
		WaveSelectorJOPTION ws = new WaveSelectorJOPTION();
		ft.setParentDir(args[0]);
		ft.setmLow(Integer.parseInt(args[1]));
		ft.setmHigh(Integer.parseInt(args[2]));
		ft.setTag(args[3]);
		ws.setWaves(ft.getParentDirectory());
		
		ws.selectWaves();
		ArrayList<String> sel = ws.getSelected();
		for (String s : sel) {
			System.out.println("wave: " + s);
			selected.add(s);
		}
		ft.execute();
		System.out.println("I am done!!!");

	}

}
