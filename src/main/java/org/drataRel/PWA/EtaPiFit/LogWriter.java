/*
 * Writes text to a file through a PrintWriter opened to overwrite or append, and can mirror each
 * write to standard output.
 */
package org.drataRel.PWA.EtaPiFit;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * A log file of the eta-pi fits. With debug on, println and print also echo to the console.
 */
public class LogWriter {
	private PrintWriter out;
	/**
	 * Starts false, so nothing is echoed until setDebug(true).
	 */
	private boolean debug;

	public LogWriter(String path, boolean append) throws IOException {
		// No auto-flush is set, so output may sit in the buffer until flush or close is called.
		out = new PrintWriter(new FileWriter(path, append));
	}

	public void println(String s) {
		out.println(s);
		if (debug)
			System.out.println(s);
	}

	public void print(String s) {
		out.print(s);
		if (debug)
			System.out.print(s);
	}

	public void flush() {
		out.flush();
	}

	public void close() {
		out.close();
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/** The writer println and print write to. */
	public PrintWriter getPrintWriter() {
		return out;
	}
}
