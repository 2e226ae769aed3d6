/*
 * Adds nothing to PolIntegral but a type name and a serial version.
 */
package org.drataRel.PWA;

/**
 * The normalisation integral as Likelihood names it: a PolIntegral, read from the text PolIntegral
 * writes.
 */
public class Integral extends PolIntegral {
	private static final long serialVersionUID = 1L;
}
