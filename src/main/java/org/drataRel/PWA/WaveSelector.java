/*
 * Lists the ".bamp" file names found in a directory and shows each as a check box in a Swing
 * frame, keeping the ticked names in a list. setWaves must run before selectWaves, because the
 * boxes are built from the waves list at that moment. selectWaves returns as soon as the frame is
 * shown, and the selected list fills later, on the event thread, as boxes are ticked and unticked.
 * OK prints the selection, closes the frame and calls done; EXIT or closing the window ends the
 * program.
 */
package org.drataRel.PWA;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class WaveSelector {

	/**
	 * Static, so one value is shared by every instance; it is separate from the field of the same
	 * name in WaveSelectorJOPTION.
	 */
	static int Icall = 0;
	public ActionListener action;
	private ArrayList<String> selected = new ArrayList<String>();
	ArrayList<String> waves = new ArrayList<String>();
	
	
	/**
	 * Keeps only bare file names ending in ".bamp" and appends them, so calling this twice lists
	 * each wave twice; a path that is not a readable directory adds nothing.
	 */
	public void setWaves(String directory) {
		File aDir = new File(directory);
		if (aDir.isDirectory()) {
			File[] listOfFiles = aDir.listFiles();
			if (listOfFiles != null) {
				for (int i = 0; i < listOfFiles.length; i++) {
					if (listOfFiles[i].getName().endsWith(".bamp")){
						waves.add(listOfFiles[i].getName());
					}
				}
			}
		}
	}

	public void selectWaves(){
		
		 // Six rows, with the column count derived from the component count: for example, 10 boxes
		 // plus the two buttons give 12 components in 2 columns.
		 JPanel Xbasepanel = new JPanel(new GridLayout(6,1,10,0));
		 final JFrame fr = new JFrame("Waves");
		 
		 selected.clear();
		 ItemListener itemListener = new ItemListener(){
		     public void itemStateChanged(ItemEvent itemEvent) {
		    AbstractButton abstractButton= (AbstractButton)itemEvent.getSource();
		    Color foregroundColor=abstractButton.getForeground();
		    Color backgroundColor=abstractButton.getBackground();
		    int state=itemEvent.getStateChange();
		    // Ticking adds the box label and unticking removes one copy of it, so the list tracks
		    // the boxes currently ticked.
		    if (state==ItemEvent.SELECTED) {
		    	JCheckBox x = (JCheckBox)(itemEvent.getItem());
		        System.out.println("selected "+x.getLabel());
		        selected.add(x.getLabel());
		    } else {
				JCheckBox x = (JCheckBox)(itemEvent.getItem());
				System.out.println("deselected "+x.getLabel());
				selected.remove(x.getLabel());
		    }
		    }
		 };
		for (int i = 0; i< waves.size(); i++){
			JCheckBox temp = new JCheckBox(waves.get(i));
			temp.addItemListener(itemListener);
			Xbasepanel.add(temp);
		}
		JButton done = new JButton("OK");
		done.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e1) {
				for (String s: selected){
					System.out.println("\t\tselected "+s);
				}
				// The frame is disposed before done runs, so done only prints the list, which
				// stays readable afterwards.
				fr.dispose();//close the JFrame
				done();
			}
		});
		Xbasepanel.add(done);

		JButton quit = new JButton("EXIT");
		quit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e1) {
				System.out.println("quit?");
				System.exit(0);
			}
		});
		Xbasepanel.add(quit);
		fr.setSize(1350, 1250);
		
		fr.add(Xbasepanel, BorderLayout.EAST);
		
		// pack resizes the frame to the panel's preferred size, which replaces the size set above.
		fr.pack();
		// Closing the window ends the JVM, just like the EXIT button.
		fr.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		fr.setVisible(true);
		fr.setResizable(true);		
	}
	public  void done(){
		for (String s: selected){
			System.out.println(s);
		}
	}
	public static int getIcall() {
		return Icall;
	}

	public static void setIcall(int icall) {
		Icall = icall;
	}

	/**
	 * Returns the live list rather than a copy, so it changes as boxes are toggled.
	 */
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

	/**
	 * args[0] is the directory to scan; main returns at once while the open frame keeps the
	 * program running.
	 */
	public static void main(String[] args) {
		System.out.println(args[0]);
		WaveSelector ws = new WaveSelector();
		ws.setWaves(args[0]);
		ws.selectWaves();
	}

}
