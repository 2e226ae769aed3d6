package org.drataRel.MatrixAlgebra;

/**
 * 
 * 
 *         Exception thrown in case an operation between objects of the
 *         framework was tried with inconsistent dimensions
 */

@SuppressWarnings("serial")
public class IllegalDimension extends Exception {

	//  default constructor with no message
	public IllegalDimension() { }
	//  called when constructor is invoked with a String containing a message   
	public IllegalDimension(String s) {  super(s); } 

}
