/*
 * Checked exception with a fixed message, which callers must catch or declare wherever a particle
 * lookup can fail.
 */
package org.drataRel.PWA.Gamp;

/**
 * Thrown when an event holds no particle of the requested id and occurrence.
 */
public class PartNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public PartNotFoundException() {
		super("particle not found in event");
	}
}
