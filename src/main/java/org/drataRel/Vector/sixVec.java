package org.drataRel.Vector;

/**
 * Store two threevectors in a single six vector
 */
public class sixVec {

    threeVec P;
    threeVec X;

    /**
     * Construct a six vector from two three vectors
     *
     * @param p Momentum threevector
     * @param x Spatial threevector
     */
    public sixVec( threeVec p, threeVec x ) {
        // The inputs are copied here and in the setters, so later changes to the caller's vectors
        // do not reach this object. The getters return the stored vectors themselves, so changes
        // made through them do.
        P = new threeVec( p );
        X = new threeVec( x );
    }
    
    /**
     * Returns the momentum threevector of the sixvector
     * @return The momentum threevector
     */
    public threeVec getP(){ return P; }
    
    public void setP( threeVec p ){ P = new threeVec( p ); }
    
    /**
     * Returns the spatial threevector of the sixvector
     * @return The spatial threevector
     */
    public threeVec getX(){ return X; }
    
    public void setX( threeVec x ){ X = new threeVec( x ); }
    
    public static void main(String[]args){
        
    }
    
}
