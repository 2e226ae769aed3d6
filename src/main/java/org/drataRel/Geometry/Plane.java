/*
 * Plane a·x + b·y + c·z + d = 0, built from coefficients, from a normal and a distance, or from
 * three points; distance gives a point's signed distance and distanceX the same while leaving out
 * NaN coefficients. main writes samples of a tilted helix with their distance to the plane z = 1.
 */
package org.drataRel.Geometry;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.drataRel.MatrixAlgebra.IllegalDimension;
import org.drataRel.MatrixAlgebra.Matrix;
import org.drataRel.Vector.threeVec;

public class Plane {
    
    double a;
    
    double b;
    
    double c;
    
    double d;

    public Plane(double a, double b, double c, double d) {
        setA(a);
        setB(b);
        setC(c);
        setD(d);
    }
    
    /**
     * The plane normal . x = distanceFromOrigin * |normal|; the normal need not be unit length.
     */
    public Plane(threeVec normal, double distanceFromOrigin){
        setA(normal.x());
        setB(normal.y());
        setC(normal.z());
        // With normal (0, 0, 2) and distance 1, d = -2 and 2z - 2 = 0 is z = 1, so distance()
        // returns z - 1 whatever the normal's length.
        setD(-distanceFromOrigin * normal.len());
    }
    
    // Solves a*x + b*y + c*z + 1 = 0 through the three points by Cramer's rule
    public Plane(threeVec v1, threeVec v2, threeVec v3){
        // Rows hold x, y and z and each column one point; replacing a row by ones yields that
        // coefficient's Cramer numerator. D1 is zero when the points and the origin are coplanar,
        // which includes any collinear triple.
        double[][] A = new double[3][3];
        A[0][0]=v1.x();
        A[0][1]=v2.x();
        A[0][2]=v3.x();
        A[1][0]=v1.y();
        A[1][1]=v2.y();
        A[1][2]=v3.y();
        A[2][0]=v1.z();
        A[2][1]=v2.z();
        A[2][2]=v3.z();
        Matrix Am = new Matrix(A);
        
        try {
            double D1 = Am.determinant();

            A[0][0]=1.0;
            A[0][1]=1.0;
            A[0][2]=1.0;
            Matrix Ax = new Matrix(A);
            double dx = Ax.determinant();
            // Fixing d = 1 sets the scale, so each coefficient is minus its numerator over D1.
            setD(1.0);
            setA(- dx/D1);
            // Row 0 is restored before row 1 is replaced, so each numerator matrix differs from
            // the point matrix in one row only.
            A[0][0]=v1.x();
            A[0][1]=v2.x();
            A[0][2]=v3.x();
            A[1][0]=1.0;
            A[1][1]=1.0;
            A[1][2]=1.0;
            Matrix Ay = new Matrix(A);
            double dy = Ay.determinant();
            setB(- dy/D1);
            A[1][0]=v1.y();
            A[1][1]=v2.y();
            A[1][2]=v3.y();
            A[2][0]=1.0;
            A[2][1]=1.0;
            A[2][2]=1.0;
            Matrix Az = new Matrix(A);
            double dz = Az.determinant();
            setC(- dz/D1);
        } catch (IllegalDimension e) {
            // On failure the stack trace is printed and coefficients not yet set stay 0.
            e.printStackTrace();
        }

    }
    
    public double getA() {
        return a;
    }
    public void setA(double a) {
        this.a = a;
    }
    public double getB() {
        return b;
    }
    public void setB(double b) {
        this.b = b;
    }
    public double getC() {
        return c;
    }
    public void setC(double c) {
        this.c = c;
    }
    public double getD() {
        return d;
    }
    public void setD(double d) {
        this.d = d;
    }
    
    public double distance(threeVec X) 
    {
        // Signed: positive on the side the normal (a, b, c) points to; for (0, 0, 1, -1) the point
        // (0, 0, 3) gives 2.
        double ret=(a*X.x()+b*X.y()+c*X.z()+d)/Math.sqrt(a*a+b*b+c*c);
        return ret;
    }

    public double distanceX(threeVec X) 
    {
        double ret=d;
        double r=0.0;
        Double a=this.a;
        // A NaN coefficient is treated as absent, dropping both its term and its share of the
        // norm; d is always included.
        if(!a.isNaN()){
            ret+=a*X.x();
            r+=a*a;
        }
        Double b=this.b;
        if(!b.isNaN()){
            ret+=b*X.y();
            r+=b*b;
        }
        Double c=this.c;
        if(!c.isNaN()){
            ret+=c*X.z();
            r+=c*c;
        }
        return ret/Math.sqrt(r);
    }

    public String toString() 
    {
        String ret="a = "+a+" b = "+b+" c = "+c+" d = "+d;
        return ret;
    }

    public static void main(String[] args) throws IOException {
        double rho = 2.0;
        double alpha = 0.0;
        double beta = Math.PI / 4;
        double gamma = 0.0;
        double omega = -3.0;
        double vz = 2.0;
        double dt = 0.01;
        double A = 0.0;
        double B = 0.0;
        double C = 1.0;
        double D = -1.0;
        
        String dir = "/Users/sampleuser/tmp/";
        String dataDir = "Helix/";
        String fileBase = "plane";
        
        PrintWriter out=
          new PrintWriter(new FileWriter(dir+dataDir+fileBase+".view",false));
        
        Helix hel = new Helix(rho, alpha, beta, gamma, omega, vz);
        
        Plane pln = new Plane(A,B,C,D);
        
        for(int i=0; i<1000; i++){
            double t=dt*i;
            double x=hel.x(t);
            double y=hel.y(t);
            double z=hel.z(t);
            threeVec X=new threeVec(x,y,z);
            double dist=pln.distance(X);
            
            out.println(t + " " + x + " " + y + " " + z + " " + dist);
        }
        out.close();
    }

}
