/*
 * Builds and holds a 4x4 Jama matrix that acts on fourVec values, either as a rotation of the
 * spatial block or as a pure boost derived from a velocity or from a four-vector's velocity.
 * Building a boost stores the speed and Lorentz factor in the beta and gamma fields, while the
 * rotation paths leave them alone. Time sits in row and column 0, matching fourVec, and
 * fourVec.timesi multiplies a row vector on the left of this matrix. The main method boosts a
 * sample four-vector into the frame where its spatial part vanishes.
 */
package org.drataRel.Vector;

import Jama.Matrix;

public class lorentzTransform extends Matrix
{
    /**
     * Speed and Lorentz factor of the last boost set through set(threeVec); both are 0.0 until
     * then.
     */
    double beta;
    double gamma;
    
    public lorentzTransform(){
        super(4,4);
        // Identity matrix: every entry not set here is zero from the Matrix constructor.
        this.set(0,0,1.0);
        this.set(1,1,1.0);
        this.set(2,2,1.0);
        this.set(3,3,1.0);
    }
    
    public lorentzTransform( Matrix m ){
        // Starting from the identity means an input that is not 4x4 leaves the identity in place
        // after the warning.
        this();
        if( (m.getRowDimension()==4)&&(m.getColumnDimension()==4) ){
            for( int row=0;row<4;row++ ){
                for( int column=0;column<4;column++ ){
                    this.set( row, column, m.get( row, column ) );
                }
            }
        } else {
            System.err.println("Matrix mismatch, returning standard lorentz transform.");
        }
    }
    
    public lorentzTransform( double alpha, double beta, double gamma )
    {
        super(4,4);
        // The angles go to a rotation whose 3x3 entries set(rotation) copies into the spatial
        // block.
        rotation rot = new rotation( alpha, beta, gamma );
        this.set( rot );
    }
    
    public lorentzTransform( fourVec cm ){
        super(4,4);
        threeVec beta = new threeVec();
        // The velocity is the negated spatial part divided by the time part, so the boost brings
        // cm to rest; a cm.t() of zero gives infinite or NaN entries.
        beta.set( 0, 0, -cm.x()/cm.t() );
        beta.set( 1, 0, -cm.y()/cm.t() );
        beta.set( 2, 0, -cm.z()/cm.t() );
        this.set( beta );
    }

    public void set( rotation rot )
    {
        // Copies rot into rows and columns 1 to 3 and sets (0,0) to 1; the other time-row and
        // time-column entries keep their current values, which are zero in a newly built matrix.
        for( int row=1;row<4;row++ )
        {
            for ( int col=1;col<4;col++ )
            {
                this.set( row, col, rot.get(row-1, col-1) );
            }
        }
        this.set( 0, 0, 1.0 );
    }
    
    public void set( double alpha, double beta, double gamma )
    {
        //This set of parameters is unusual, in that these rotations occur first about alpha, then about beta
        //Then finally about gamma
        double ca = Math.cos(alpha);
        double sa = Math.sin(alpha);
        double cb = Math.cos(beta);
        double sb = Math.sin(beta);
        double cg = Math.cos(gamma);
        double sg = Math.sin(gamma);
        // The time row and column are reset so that this method fully overwrites an earlier boost;
        // the beta and gamma fields are not updated.
        this.set(0,0,1.0);
        this.set(0,1,0);
        this.set(0,2,0);
        this.set(0,3,0);
        this.set(1,0,0);
        this.set(2,0,0);
        this.set(3,0,0);
        this.set(1,1, ca*cb*cg-sa*sg);
        this.set(1,2, (cb*cg)*sa+ca*sg);
        this.set(1,3, -cg*sb);

        this.set(2,1, -sg*cb*ca-cg*sa);
        this.set(2,2, -sg*cb*sa+cg*ca);
        this.set(2,3, sb*sg);

        this.set(3,1, ca*sb);
        this.set(3,2, sa*sb);
        this.set(3,3, cb);
    }
    
    public void set( threeVec _beta )
    {
        // Needs |beta| < 1: at |beta| = 1 gamma is infinite, and above it Math.sqrt gives NaN.
        this.beta = _beta.len();
        this.gamma = 1.0/Math.sqrt(1.0-_beta.lenSq());
        // gFactor equals (gamma-1)/beta^2 without dividing by beta^2, so beta = 0 gives gamma 1,
        // gFactor 0.5 and the identity matrix.
        double gFactor = Math.pow( this.gamma, 2.0 )/(gamma+1.0);
        this.set(0,0,this.gamma);
        this.set(0,1,this.gamma*_beta.x());
        this.set(0,2,this.gamma*_beta.y());
        this.set(0,3,this.gamma*_beta.z());

        this.set(1,1,(Math.pow(_beta.x(), 2.0)*gFactor)+1.0);
        this.set(1,2,(_beta.x()*_beta.y())*gFactor);
        this.set(1,3,(_beta.x()*_beta.z())*gFactor);

        this.set(2,2,(Math.pow(_beta.y(), 2.0)*gFactor)+1.0);
        this.set(2,3,(_beta.y()*_beta.z())*gFactor);

        this.set(3,3,(Math.pow(_beta.z(), 2.0)*gFactor)+1.0);

        // Mirroring the upper triangle makes the boost symmetric, which lets fourVec.timesi's
        // row-vector product act as L times the vector.
        this.set(1,0,this.get(0,1));
        this.set(2,0,this.get(0,2));
        this.set(2,1,this.get(1,2));
        this.set(3,0,this.get(0,3));
        this.set(3,1,this.get(1,3));
        this.set(3,2,this.get(2,3));
    }

    public void set( fourVec cm ){
        threeVec beta = new threeVec();
        beta.set( 0, 0, -cm.x()/cm.t() );
        beta.set( 1, 0, -cm.y()/cm.t() );
        beta.set( 2, 0, -cm.z()/cm.t() );
        this.set( beta );
    }
    
    public String print()
    {
        String ret = "";
        for(int i=0;i<4;i++)
        {
            for(int j=0;j<4;j++)
            {
                ret+=this.get(i,j)+" ";
            }
            ret+="\n";
        }
        return( ret );
    }
    
    public String maplePrint()
    {
        String ret = "[";
        for(int i=0;i<4;i++)
        {
            ret+="[";
            for(int j=0;j<4;j++)
            {
                // Every entry is followed by a comma, including the last one in each row.
                ret+=this.get(i,j)+",";
            }
            ret+="]";
        }
        ret+="]\n";
        return( ret );
    }
    
    public static void main( String[] args )
    {
        // Worked example: (5,1,1,1) has mass sqrt(22) ≈ 4.690; the boost uses beta =
        // (-0.2,-0.2,-0.2) and gamma ≈ 1.066, and the printed result is about (4.690, 0, 0, 0) up
        // to rounding.
        fourVec test = new fourVec( 5.0, 1.0, 1.0, 1.0 );
        lorentzTransform L = new lorentzTransform();
        System.out.println(Math.sqrt(test.lenSq()));
        L.set( test );
        test.timesi(L);
        System.out.println( test.print() );
    }
}
