/*
 * Keeps PolIntegral's behaviour unchanged under a second name and adds a dump of every stored file
 * name beside its wave index.
 */
package org.drataRel.PWA;

/**
 * The normalisation integral as DianeFit names it: a PolIntegral, read from the text PolIntegral
 * writes.
 */
public class NormIntegral extends PolIntegral {
	private static final long serialVersionUID = 1L;

	/** Prints each file name with its wave index. */
	public void printHashMap() {
		for (String name : files())
			System.out.println(name + " " + index(name));
	}
}
