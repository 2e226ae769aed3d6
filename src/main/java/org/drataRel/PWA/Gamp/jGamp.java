/*
 * Reads events in file order on the calling thread and runs each one on its own Event thread, with
 * a bounded number alive at once. The shared turn counter keeps the angle output and the keyfile
 * output in input order.
 */
package org.drataRel.PWA.Gamp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.Scanner;

import org.drataRel.PWA.PDGTable;

/**
 * Reads a gamp file (n eta pi+ events), runs one Event thread per event to find the eta's
 * Gottfried-Jackson angles, and writes "cos(theta) phi theta" per event and the keyfile output in
 * file order.
 */
public class jGamp {
	/**
	 * Twice the processor count bounds how many event threads run at once.
	 */
	private static final int MAX_RUNNING = 2 * Runtime.getRuntime().availableProcessors();
	/** Turn of the event whose output comes next; each Event waits for its turn and raises it. */
	volatile int turn = 0;
	private PDGTable pdgtable;
	private boolean debug;

	public jGamp(PDGTable pdgtable, boolean debug) {
		this.pdgtable = pdgtable;
		this.debug = debug;
	}

	public PDGTable getPdgtable() {
		return pdgtable;
	}

	public void debug(String message, String source) {
		if (debug) {
			System.err.println(source + ": " + message);
		}
	}

	/**
	 * Runs every event of in, giving each its turn, the angle printer and the keyfile; returns
	 * the number of events.
	 */
	public int run(Scanner in, PrintWriter angles, Keyfile keyf) throws InterruptedException {
		LinkedList<Event> running = new LinkedList<Event>();
		int n = 0;
		while (in.hasNext()) {
			Event e = new Event(this);
			e.read(in);
			// Turns follow reading order and start at 0, matching the initial value of turn.
			e.setTurn(n++);
			e.setPrintw(angles);
			e.setKeyf(keyf);
			e.start();
			running.add(e);
			// Joining the oldest thread keeps at most MAX_RUNNING threads listed and releases them
			// in turn order.
			if (running.size() > MAX_RUNNING) {
				running.remove().join();
			}
		}
		for (Event e : running) {
			e.join();
		}
		return n;
	}

	/**
	 * Arguments: gamp file, angle output file, keyfile output (gamp), and -d for debug output.
	 */
	public static void main(String[] args) throws IOException, InterruptedException {
		// -d counts only as the fourth argument; both output files are overwritten.
		jGamp gamp = new jGamp(new PDGTable(), args.length > 3 && args[3].equals("-d"));
		Scanner in = new Scanner(new File(args[0]));
		PrintWriter angles = new PrintWriter(new FileWriter(args[1], false));
		PrintWriter keyOut = new PrintWriter(new FileWriter(args[2], false));
		int n = gamp.run(in, angles, new Keyfile(keyOut));
		// Every thread has been joined by now, so closing the writers cannot cut off any output.
		in.close();
		angles.close();
		keyOut.close();
		System.out.println(n + " events: angles written to " + args[1] + ", events to " + args[2]);
	}
}
