/*
 * Represents a spatial vector as a 3x1 Jama column matrix, with x, y, z in rows 0 to 2. It offers
 * Euclidean arithmetic, dot and cross products, spherical angles, rotation and componentwise
 * comparison. addi, diffi, multi and rotatei overwrite this vector, while mult, add, diff, cross,
 * rotate and norm return a new threeVec and leave both operands unchanged. fourVec builds these
 * for its spatial part, and lorentzTransform reads their length to build boosts.
 */
package org.drataRel.Vector;

import Jama.Matrix;

public class threeVec extends Matrix {
    public threeVec(){
        // Jama starts every entry at zero, so this is the zero vector.
        super(3,1);
    }
    
    public void set( threeVec V )
    {
        // Each row is overwritten only with its own component, so passing this leaves the vector
        // unchanged.
        this.set(0,0,V.x());
        this.set(1,0,V.y());
        this.set(2,0,V.z());
    }

    public void set( double _x, double _y, double _z )
    {
        this.set(0,0,_x);
        this.set(1,0,_y);
        this.set(2,0,_z);
    }

    public threeVec( double _x, double _y, double _z ){
        super(3,1);
        this.set(0,0,_x);
        this.set(1,0,_y);
        this.set(2,0,_z);
    }

    public threeVec( threeVec v ){
        super(3,1);
        this.set(0,0,v.x());
        this.set(1,0,v.y());
        this.set(2,0,v.z());
    }

    /**
     * Copies rows 0 to 2 of column 0 from m; m needs at least three rows, or Jama's get throws an
     * index exception.
     */
    private threeVec( Matrix m ){
        super(3,1);
        this.set(0,0,m.get(0,0));
        this.set(1,0,m.get(1,0));
        this.set(2,0,m.get(2,0));
    }

    //Returns the length of the three vector
    public double len(){
        return( this.r() );
    }

    //Returns the squared length of the three vector
    public double lenSq(){
        // Squares the square-rooted length, so the result can differ from dot(this) in the last
        // bits.
        return( this.r()*this.r() );
    }

    //Returns the first entry
    public double x()
    {
        return( this.get(0, 0) );
    }

    //Returns the second entry
    public double y()
    {
        return( this.get(1, 0) );
    }

    //Returns the third entry
    public double z()
    {
        return( this.get(2, 0) );
    }

    //Multiplies this vector by a scalar in place
    public void scalarMult( double A ){
        // Same result as multi, but Jama scales the backing array in place.
        this.timesEquals( A );
    }
    public threeVec mult( double A ){
        threeVec ret = new threeVec( this.x()*A, this.y()*A, this.z()*A );
        return( ret );
    }

    public void multi( double A ){
        this.set( A*this.x(), A*this.y(), A*this.z() );
    }

    public threeVec add( threeVec A )
    {
        threeVec ret = new threeVec( this.x()+A.x(), this.y()+A.y(), this.z()+A.z() );
        return( ret );
    }

    public void addi( threeVec A )
    {
        this.plusEquals(A);
    }

    public void diffi( threeVec A )
    {
        // Adds a negated copy, which leaves this minus A in this vector.
        threeVec D = new threeVec( -A.x(), -A.y(), -A.z() );
        this.plusEquals(D);
    }

    public threeVec diff( threeVec A )
    {
        threeVec ret = new threeVec(this.x()-A.x(), this.y()-A.y(), this.z()-A.z());
        return( ret );
    }

    public threeVec cross( threeVec A )
    {
        // Right-handed cross product this × A: x-hat × y-hat yields z-hat.
        threeVec ret = new threeVec(this.y()*A.z()-this.z()*A.y(),
                this.z()*A.x()-this.x()*A.z(), this.x()*A.y()-this.y()*A.x() );
        return( ret );
    }

    public double dot( threeVec A )
    {
        double retx = this.x()*A.x()+this.y()*A.y()+this.z()*A.z(); 
        return( retx );
    }

    public double r()
    {
        double ret = Math.sqrt(this.x()*this.x()+this.y()*this.y()+this.z()*this.z());
        return( ret );
    }

    public double rt()
    {
        double ret = Math.sqrt(this.x()*this.x()+this.y()*this.y());
        return( ret );
    }

    public double sinTheta(){
        // Divides by r(), so the zero vector yields NaN; otherwise the result lies in [0, 1].
        double ret = Math.sqrt(this.x()*this.x()+this.y()*this.y())/this.r();
        return( ret );
    }

    public double cosTheta(){
        double ret = this.z()/this.r();
        return( ret );
    }

    public double cosTheta( threeVec V ){
        double x = this.dot( V );
        double ret = x/this.r()/V.r();
        return( ret );
    }
    
    public double theta(){
        // Math.acos gives a polar angle in [0, π] measured from +z.
        double ret = Math.acos(cosTheta());
        return( ret );
    }

    public double phi(){
        // atan2 gives the azimuth in (-π, π], measured from +x toward +y.
        double ret = Math.atan2(this.y(),this.x());
        return( ret );
    }

    /**
     * Sets this three vector using the provided polar coordinates
     * @param P The magnitude of the vector
     * @param theta The polar angle of the vector
     * @param phi The azimuthal angle of the vector
     */
    public void setPolar( double P, double theta, double phi ){
        // Example: P = 2, theta = π/2 and phi = 0 give (2, 0, 0), apart from the tiny rounding of
        // cos(π/2) in z.
        double x = P*Math.cos(phi)*Math.sin(theta);
        double y = P*Math.sin(phi)*Math.sin(theta);
        double z = P*Math.cos(theta);
        this.set(x, y, z);
    }

    public String print()
    {
        String ret = this.x()+" "+this.y()+" "+this.z()+" ";
        return( ret );
    }

    public String toString()
    {
        String ret = this.x()+" "+this.y()+" "+this.z()+" ";
        return( ret );
    }

    public boolean greaterThan( threeVec A )
    {
        // True only when every component of this is at least A's, so equal vectors pass both this
        // test and lessThan; a vector larger on one axis and smaller on another fails both.
        if( A.x() > this.x() )
            return( false );
        if( A.y() > this.y() )
            return( false );
        if( A.z() > this.z() )
            return( false );
        return( true );
    }

    public boolean lessThan( threeVec A )
    {
        if( A.x() < this.x() )
            return( false );
        if( A.y() < this.y() )
            return( false );
        if( A.z() < this.z() )
            return( false );
        return( true );
    }

    public void rotatei( rotation R )
    {
        // Multiplies the row vector on the left of R, which applies R's transpose to this; Z is
        // built before any component is overwritten.
        Matrix Z = this.transpose().times(R);
        this.set(Z.get(0,0), Z.get(0,1), Z.get(0,2));
    }

    public threeVec rotate( rotation R )
    {
        threeVec ret = new threeVec( 0.0, 0.0, 0.0 );
        Matrix Z = this.transpose().times(R);
        ret.set(Z.get(0,0), Z.get(0,1), Z.get(0,2));
        return( ret );
    }

    public threeVec norm()
    {
        // The zero vector divides by zero and gives NaN components.
        double r = this.r();
        threeVec ret = new threeVec( this.x()/r, this.y()/r,  this.z()/r );
        return( ret );
    }

    // rotate the three vector around an axis by theta.
    threeVec rotateAboutAxis(threeVec axis,double theta)  {
        // Rodrigues' rotation formula, valid when axis has unit length: a(a·v)(1-cos θ) + v cos θ
        // + (a × v) sin θ. Example: v = (1,0,0), a = (0,0,1) and θ = π/2 give (0,1,0).
        threeVec term1 = axis.mult( this.dot(axis)*(1-Math.cos(theta)) );
        threeVec term2 = this.mult( Math.cos(theta) );
        threeVec term3 = axis.cross(this).mult( Math.sin(theta) );
        // term1 is a fresh vector from mult, so accumulating into it changes neither this nor
        // axis.
        term1.addi(term2);
        term1.addi(term3);
        return( term1 );
    }

}
