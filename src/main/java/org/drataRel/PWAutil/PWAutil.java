/*
 * Builds 2x2 complex density matrices from a polarization angle alpha, in radians, and a
 * polarization degree.
 */
package org.drataRel.PWAutil;

import org.drataRel.Complex;
import org.drataRel.MatrixAlgebra.ComplexMatrix;

public class PWAutil {
	
	public PWAutil(){
		
	}
	
	/**
	 * Only rho1m1 and rhom1m1 enter the matrix: polarization 0 gives 0.5 times the identity, while
	 * polarization 1 with alpha 0 gives 0 and 1 on the diagonal and zeros elsewhere.
	 */
	public static ComplexMatrix spinDensity(double alpha, double polarization){
		//construct density matrix with spin projections.
				double rhom1m1=0.5*(1.+polarization*Math.sin(2*alpha));
				double rhom11=polarization/2.*Math.cos(2*alpha);
				double rho1m1=rhom11;
				double rho11=0.5*(1.-polarization*Math.sin(2*alpha));
				
				Complex[][] Y = new Complex[2][2];
				Y[0][0]=new Complex(0.5-rho1m1,0.); Y[0][1]=new Complex(0.5-rhom1m1,0.);
				Y[1][0]=new Complex(0.5-rhom1m1,0.);  Y[1][1]=new Complex(0.5+rho1m1,0.);
				ComplexMatrix ret = new ComplexMatrix(Y);
				return ret;	
	}
	
/**
 * The diagonal stays 0.5 and the off-diagonal entries are complex conjugates, so the trace is 1
 * and the matrix is Hermitian.
 */
public static ComplexMatrix spinDensity2(double alpha, double polarization){
		
				double rhom11=-polarization/2.*Math.cos(2*alpha);
				double rho11=0.5*(polarization*Math.sin(2*alpha));
				double mrho11=-rho11;
				
				Complex[][] Y = new Complex[2][2];
				Y[0][0]=new Complex(0.5,0.); Y[0][1]=new Complex(rhom11,rho11);
				Y[1][0]=new Complex(rhom11,mrho11); Y[1][1]=new Complex(0.5,0.);
				ComplexMatrix ret = new ComplexMatrix(Y);
				return ret;	
	}

}
