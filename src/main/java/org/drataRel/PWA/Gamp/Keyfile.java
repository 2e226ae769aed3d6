/*
 * Writes each finished event to a shared PrintWriter and turns a write failure into an IOException
 * for the event's caller.
 */
package org.drataRel.PWA.Gamp;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * The per-event step that Event.run takes after the Gottfried-Jackson angles. Nothing in the
 * project says what a keyfile holds, so this is the plainest form its one caller needs: an output
 * file that receives each event, in gamp form and in turn order, as it stands after the angles
 * (its momenta then are those of the Gottfried-Jackson frame).
 */
public class Keyfile {
	private PrintWriter out;

	public Keyfile(PrintWriter out) {
		this.out = out;
	}

	public void run(Event e) throws IOException {
		e.writeGamp(out);
		// checkError flushes the writer, and its error flag stays set, so after one failure every
		// later call throws too.
		if (out.checkError()) {
			throw new IOException("cannot write the keyfile output");
		}
	}
}
