/*
 * Stores a relativistic four-vector as a 4x1 Jama column matrix, with the time component in row 0
 * and x, y, z in rows 1 to 3. It supplies accessors, in-place and copying arithmetic, and
 * Minkowski products with signature (+,-,-,-). Spatial lengths and angles go through a threeVec
 * built by V(), which copies the rows rather than sharing them. timesi applies a lorentzTransform
 * by multiplying the transposed vector on the left, so the result equals L times the vector only
 * when L is symmetric, as the boosts built by lorentzTransform.set(threeVec) are.
 */
package org.drataRel.Vector;

import Jama.Matrix;

public class fourVec extends Matrix {
    public fourVec( double _t, threeVec _V ){
        super(4,1);
        this.set( _t, _V.x(), _V.y(), _V.z() );
    }

    public fourVec( double _t, double _x, double _y, double _z ){
        super(4,1);
        this.set( _t, _x, _y, _z );
    }

    public fourVec(){
        super(4,1);
        this.set( 0.0, 0.0, 0.0, 0.0 );
    }

    public fourVec( fourVec p ){
        super(4,1);
        this.set( p.t(), p.x(), p.y(), p.z() );
    }

    /**
     * Each setter writes one row of column 0; the row order t, x, y, z used here is the one every
     * accessor below reads back.
     */
    public void set( double _t, double _x, double _y, double _z )
    {
        this.set(0,0,_t);
        this.set(1,0,_x);
        this.set(2,0,_y);
        this.set(3,0,_z);
    }

    public void set( fourVec p )
    {
        this.set( p.t(), p.x(), p.y(), p.z() );
    }

    public void set( double _t, threeVec _V ) { this.set( _t, _V.x(),
            _V.y(), _V.z() ); }

    public void setX( double x ) { this.set( 1, 0, x ); }
    public void setY( double y ) { this.set( 2, 0, y ); }
    public void setZ( double z ) { this.set( 3, 0, z ); }
    public void setT( double t ) { this.set( 0, 0, t ); }

    /**
     * Sets THIS object's time component so that its mass squared matches the
     * value passed in
     * @param massSq The mass squared to make this vector have
     */
    public void setMassSq( double massSq ){
        /*m*m=t*t-spatial*spatial
        mm+s*s=t*t
        t*t=mm+s*s
        t=Sqrt[mm+s*s]*/
        double tsq = this.V().lenSq()+massSq;
        // Worked example: spatial part (3,0,0) and massSq 16 give tsq = 9+16 = 25, so t becomes 5
        // and the spatial part is untouched; a massSq below -|V|^2 makes tsq negative and
        // Math.sqrt returns NaN.
        this.setT(Math.sqrt( tsq ));
    }

    public void setMass( double mass ){
        // Squaring discards the sign, so setMass(-2) and setMass(2) set the same time component.
        this.setMassSq(mass*mass);
    }

    public double x() { return this.get(1,0); }
    public double y() { return this.get(2,0); }
    public double z() { return this.get(3,0); }
    public double t() { return this.get(0,0); }

    /**
     * Returns the spatial vector
     * @return The spatial vector
     */
    public threeVec V(){
        // A fresh threeVec, so changing the returned vector does not alter this four-vector.
        threeVec V = new threeVec( this.x(), this.y(), this.z() );
        return V;
    }

    public fourVec add( fourVec A )
    {
        fourVec ret = new fourVec(this.t()+A.t(), this.x()+A.x(), this.y()+A.y(), this.z()+A.z());
        return( ret );
    }

    public void timesi( lorentzTransform L )
    {
        // Z is the 1x4 row vector v^T L, built fully before any row of this is overwritten, so
        // each new component uses the original values; entry (0,j) is the sum over i of v_i times
        // L(i,j).
        Matrix Z = this.transpose().times(L);
        this.set(Z.get(0,0), Z.get(0,1), Z.get(0,2), Z.get(0,3));
    }

    public void addi( fourVec A )
    {
        // Each component of A is read just before its own row is written, so passing this itself
        // doubles every component.
        this.set(0, 0, this.t()+A.t());
        this.set(1, 0, this.x()+A.x());
        this.set(2, 0, this.y()+A.y());
        this.set(3, 0, this.z()+A.z());
    }

    public void diffi( fourVec A )
    {
        this.set(0, 0, this.t()-A.t());
        this.set(1, 0, this.x()-A.x());
        this.set(2, 0, this.y()-A.y());
        this.set(3, 0, this.z()-A.z());
    }

    //Subtracts only the spatial part; the time component is left unchanged
    public void diffi( threeVec A )
    {
        this.set(1, 0, this.x()-A.x());
        this.set(2, 0, this.y()-A.y());
        this.set(3, 0, this.z()-A.z());
    }

    public fourVec diff( fourVec A )
    {
        fourVec ret = new fourVec(this.t()-A.t(), this.x()-A.x(), this.y()-A.y(), this.z()-A.z());
        return( ret );
    }

    public double dot( fourVec A )
    {
        // Time part positive, spatial parts negative: (5,1,1,1) dotted with itself gives 25-3 =
        // 22.
        double ret = this.t()*A.t()-this.x()*A.x()-this.y()*A.y()-this.z()*A.z(); 
        return( ret );
    }

    public double lenSq(){
        // Same quantity as dot(this), but computed through a square root that is squared again, so
        // the last bits can differ; positive for timelike and negative for spacelike vectors.
        return( this.t()*this.t()-this.r()*this.r() );
    }

    public double r()
    {
        double ret = Math.sqrt(this.x()*this.x()+this.y()*this.y()+this.z()*this.z());
        return( ret );
    }

    public double rt()
    {
        // Transverse length in the x-y plane, ignoring z and t.
        double ret = Math.sqrt(this.x()*this.x()+this.y()*this.y());
        return( ret );
    }

    public double sinTheta(){
        // Angles come from the spatial part only; see threeVec for their ranges and for the
        // zero-vector case.
        threeVec V = this.V();
        return( V.sinTheta() );
    }

    public double cosTheta(){
        threeVec V = this.V();
        return( V.cosTheta() );
    }

    public double theta(){
        threeVec V = this.V();
        return( V.theta() );
    }

    public double phi(){
        threeVec V = this.V();
        return( V.phi() );
    }

    public String print()
    {
        // Separated by spaces with a trailing space, unlike toString, which separates with commas.
        String ret = this.t()+" "+this.x()+" "+this.y()+" "+this.z()+" ";
        return( ret );
    }

    public String toString()
    {
        String ret = this.t()+", "+this.x()+", "+this.y()+", "+this.z()+" ";
        return( ret );
    }

    public void set()
    {
        this.set(0.0,0.0,0.0,0.0);
    }
    
}
