package org.drataRel.MatrixAlgebra;

/**
 * 
 * 
 *         Exception thrown in case an operation which requires a component
 *         symmetry was invoked on a component object where the components were
 *         not symmetric, additionally message can be added
 */
@SuppressWarnings("serial")
public class NonSymmetricComponents extends Exception {

	// default constructor with no message
	public NonSymmetricComponents() {
	}

	// called when constructor is invoked with a String containing a message
	public NonSymmetricComponents(String s) {
		// The message becomes the detail message returned by getMessage().
		super(s);
	}

}
