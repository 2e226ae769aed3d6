/*
 * Builds a 3x3 rotation matrix by letting a lorentzTransform set itself from the three angles and
 * then copying out its spatial part.
 */
package org.drataRel.Vector;

import Jama.Matrix;

/**
 * A 3x3 rotation built from three angles: the same matrix as the spatial block that
 * lorentzTransform.set(alpha, beta, gamma) writes.
 */
public class rotation extends Matrix {
    public rotation( double alpha, double beta, double gamma )
    {
        super(3,3);
        lorentzTransform L = new lorentzTransform();
        L.set( alpha, beta, gamma );
        for( int row=0;row<3;row++ )
            for( int col=0;col<3;col++ )
                this.set( row, col, L.get(row+1, col+1) );
    }
}
