/*
 * Lists the ".bamp" file names in a directory and asks the user to tick some of them in a modal
 * option dialog, keeping the ticked names in a list. Because the dialog is modal, selectWaves
 * blocks until it closes, so callers can read getSelected right afterwards. The class itself is a
 * JFrame that serves only as the dialog's parent and is disposed when the dialog ends. setWaves
 * must run before selectWaves, since the check boxes are built from the waves list.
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

public class WaveSelectorJOPTION extends JFrame implements ActionListener{

	/**
	 * Static counter shared by all instances; it is only read and set through its accessors.
	 */
	static int Icall = 0;
	public ActionListener action;
	private ArrayList<String> selected = new ArrayList<String>();
	ArrayList<String> waves = new ArrayList<String>();
	
	
	/**
	 * Appends bare ".bamp" names without clearing the list first; a path that is not a directory
	 * adds nothing.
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
		// first slot holds the label, the check boxes follow
		Object[] theMessages = new Object[waves.size() + 1];
		String label = "Please tick the check box";
		theMessages[0] = label;

		
		 ItemListener itemListener = new ItemListener(){
		     public void itemStateChanged(ItemEvent itemEvent) {
		    AbstractButton abstractButton= (AbstractButton)itemEvent.getSource();
		    Color foregroundColor=abstractButton.getForeground();
		    Color backgroundColor=abstractButton.getBackground();
		    int state=itemEvent.getStateChange();
		    // Ticking adds the label and unticking removes one copy of it, so after the dialog
		    // closes the list holds the boxes left ticked.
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
			// Boxes fill slots 1..n, after the label in slot 0, and the dialog stacks them in that
			// order.
			theMessages[i + 1] = temp;
		}

		String[] options = { "OK", "Cancel" };

		// The index of the pressed button is not read, so Cancel or closing the dialog leaves the
		// same ticked names as OK.
		JOptionPane.showOptionDialog(this, theMessages,"Please Select the Waves!", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		// Disposing the parent frame lets the JVM exit once main ends, and the selected list stays
		// available.
		this.dispose();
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
	 * Returns the live list, not a copy.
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
	 * args[0] is the directory to scan; the names are printed only after the modal dialog has
	 * closed.
	 */
	public static void main(String[] args) {
		System.out.println(args[0]);
		WaveSelectorJOPTION ws = new WaveSelectorJOPTION();
		ws.setWaves(args[0]);
		ws.selectWaves();
		// just checking
		System.out.println("I am here!");
		ArrayList<String> sel = ws.getSelected();
		for (String s : sel) {
			System.out.println("wave: " + s);
		}
	}

	public void actionPerformed(ActionEvent arg0) {
	}

}
