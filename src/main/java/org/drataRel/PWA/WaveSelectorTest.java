/*
 * Sets the call counter of WaveSelectorJOPTION to 20 and prints WaveSelector's separate counter,
 * which is still 0. It then runs the check-box dialog on args[0] and prints the wave names that
 * were ticked.
 */
package org.drataRel.PWA;

import java.util.ArrayList;

public class WaveSelectorTest {

	public WaveSelectorTest() {
	}

	public static void main(String[] args) {
		WaveSelectorJOPTION ws = new WaveSelectorJOPTION();
		WaveSelectorJOPTION.setIcall(20);
		new WaveSelector();
		System.out.println(WaveSelector.getIcall());
		ws.setWaves(args[0]);
		ws.selectWaves();
		// just checking
		ArrayList<String> sel = ws.getSelected();
		for (String s : sel) {
			System.out.println("wave: " + s);
		}

		System.out.println("I am done!");
	}

}
