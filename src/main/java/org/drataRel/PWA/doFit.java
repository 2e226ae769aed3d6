/*
 * A command-line driver that shows the ".bamp" waves of a directory in two modal check-box
 * dialogs, the first for fit waves and the second for reference waves. It then passes both lists,
 * together with the mass range, directory and tag, to a new KKfit and runs it. The one selected
 * list is cleared by each selectWaves call, so main copies its names into fitWaves or
 * referenceWaves before the next dialog. The frame serves only as the dialogs' parent.
 */
package org.drataRel.PWA;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class doFit extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	public ActionListener action;

	/**
	 * Passed to KKfit as its parent directory; the default "./" is used unless setParentDir is
	 * called.
	 */
	private String parentDirectory = "./";//file in which to search for waves
	private String tag = "";// use to identify waves to fit
	/**
	 * Default mass-bin range from 0 to 1000, sent to KKfit unless main overrides it.
	 */
	private int mLow = 0;
	private int mHigh = 1000;
	/**
	 * Replaced by a new KKfit on each execute call.
	 */
	private KKfit fit = null;

	private ArrayList<String> selected = new ArrayList<String>();
	/**
	 * Filled through addFitWave and addReferenceWave and read only by execute, so they must be
	 * complete before it runs.
	 */
	private ArrayList<String> fitWaves = new ArrayList<String>();
	private ArrayList<String> referenceWaves = new ArrayList<String>();
	ArrayList<String> waves = new ArrayList<String>();

	/**
	 * Sets up a fresh KKfit with the range, directory and tag, adds all fit waves and then all
	 * reference waves, and only after that calls its execute.
	 */
	public void execute() {
		fit = new KKfit();
		fit.setMassBinLow(mLow);
		fit.setMassBinHigh(mHigh);
		fit.setParentDirectory(parentDirectory);
		fit.setFileTag(tag);
		for (String s : fitWaves) {
			fit.addFitWave(s);
		}
		for (String s : referenceWaves) {
			fit.addReferenceWave(s);
		}
		fit.execute();
	}

	/**
	 * Prints every directory entry but keeps only ".bamp" names, appending them to waves.
	 */
	public void setWaves(String directory) {
		System.out.println("Directory: "+directory);
		File aDir = new File(directory);
		if (aDir.isDirectory()) {
			File[] listOfFiles = aDir.listFiles();
			if (listOfFiles != null) {
				for (int i = 0; i < listOfFiles.length; i++) {
					System.out.println("\t"+listOfFiles[i].getName());
					if (listOfFiles[i].getName().endsWith(".bamp")) {
						waves.add(listOfFiles[i].getName());
					}
				}
			}
		}
	}

	public ArrayList<String> selectWaves() {
		// first slot holds the label, the check boxes follow
		Object[] theMessages = new Object[waves.size() + 1];
		theMessages[0] = "Please tick the check box";

		// Cleared because main reuses this list for both dialogs; without it, the reference
		// selection would also hold the fit waves.
		selected.clear();
		ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				AbstractButton abstractButton = (AbstractButton) itemEvent
						.getSource();
				Color foregroundColor = abstractButton.getForeground();
				Color backgroundColor = abstractButton.getBackground();
				int state = itemEvent.getStateChange();
				// Ticking adds the label and unticking removes one copy, so the list matches the
				// ticked boxes when the dialog closes.
				if (state == ItemEvent.SELECTED) {
					JCheckBox box = (JCheckBox) (itemEvent.getItem());
					System.out.println("selected " + box.getLabel());
					selected.add(box.getLabel());
				} else {
					JCheckBox box = (JCheckBox) (itemEvent.getItem());
					System.out.println("deselected " + box.getLabel());
					selected.remove(box.getLabel());
				}
			}
		};
		for (int i = 0; i < waves.size(); i++) {
			JCheckBox checkBox = new JCheckBox(waves.get(i));
			checkBox.addItemListener(itemListener);
			theMessages[i + 1] = checkBox;
		}

		String[] options = { "OK", "Cancel" };

		// Modal, so it blocks until closed; the chosen button is ignored, so Cancel keeps the
		// ticks as OK does.
		JOptionPane.showOptionDialog(this, theMessages,
				"Wave Selector", JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		// Returns the field itself, so the next selectWaves call empties this same list.
		return selected;
	}

	public void done() {
		for (String s : selected) {
			System.out.println(s);
		}
	}

	public void addFitWave(String s) {
		fitWaves.add(s);
	}

	public void addReferenceWave(String s) {
		referenceWaves.add(s);
	}

	public ArrayList<String> getSelected() {
		return selected;
	}

	public void setSelected(ArrayList<String> selected) {
		this.selected = selected;
	}

	public ActionListener getAction() {
		return action;
	}

	public void setAction(ActionListener action) {
		this.action = action;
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

	/**
	 * Only stores the path; main loads the wave list separately by passing the same argument to
	 * setWaves.
	 */
	public void setParentDir(String parentDirectory) {
		this.parentDirectory = parentDirectory;
	}

	/**
	 * Arguments are directory, low mass, high mass and tag, for example "bins/ 1000 1100 run1",
	 * which gives a range of 1000 to 1100.
	 */
	public static void main(String[] args) {
		doFit ft = new doFit();
		ft.setParentDir(args[0]);
		ft.setWaves(args[0]);
		ft.setmLow(Integer.parseInt(args[1]));
		ft.setmHigh(Integer.parseInt(args[2]));
		ft.setTag(args[3]);
		
		ft.selectWaves();
		System.out.println("set fit waves");
		ArrayList<String> sel = ft.getSelected();
		for (String s : sel) {
			System.out.println("wave: " + s);
			ft.addFitWave(s);
		}
		// The second dialog clears selected, but the fit waves were already copied into fitWaves.
		ft.selectWaves();
		System.out.println("set reference waves");
		sel = ft.getSelected();
		for (String s : sel) {
			System.out.println("wave: " + s);
			ft.addReferenceWave(s);
		}
	
		// Runs only after both dialogs have closed, so both wave lists are complete.
		ft.execute();
		// The frame owns the two dialogs: the program ends once it is gone.
		ft.dispose();
	}

	/**
	 * Required by ActionListener; it does nothing, and no listener is registered on it here.
	 */
	public void actionPerformed(ActionEvent arg0) {
	}

}
