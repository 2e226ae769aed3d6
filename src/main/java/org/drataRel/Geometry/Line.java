package org.drataRel.Geometry;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.drataRel.Vector.threeVec;

/**
 * 
 * This class describes a three dimensional line
 * 
 * 
 * 
 */

public class Line {

    threeVec x1, x2;

    /**
     * 
     * This is a constructor of the Line Class, the line through x1 and x2
     * 
     */

    public Line(threeVec x1, threeVec x2)

    {

        this.x1 = new threeVec(x1);
        
        this.x2 = new threeVec(x2);

    }

    /**
     * t = 0 gives x1 and t = 1 gives x2; other values extend the line past both points.
     */
    public threeVec V(double t) {
        double x = x1.x() + (x2.x() - x1.x()) * t;
        double y = x1.y() + (x2.y() - x1.y()) * t;
        double z = x1.z() + (x2.z() - x1.z()) * t;
        return new threeVec(x,y,z);
    }

    //returns the point on the line closest to x0
    public threeVec minT(threeVec x0) {
        double t = x0.diff(x1).dot(x2.diff(x1))
                / x2.diff(x1).lenSq();
        return V(t);
    }
    
    //squared distance between point x0 and the line
    //returns dist2 = (d1Sq*d2Sq -d1DotD2*d1DotD2)/divisor;
    public double dist(threeVec x0) {
        double d1Sq=x1.diff(x0).lenSq();
        double d2Sq=x2.diff(x1).lenSq();
        threeVec diff1 = x1.diff(x0);
        threeVec diff2 = x2.diff(x1);
        double d1DotD2 = diff1.dot(diff2);
        double divisor = diff2.lenSq();
        // Squared perpendicular distance, |d1|²|d2|² minus (d1·d2)², over |d2|². With x1 =
        // (0,0,0), x2 = (1,1,1) and x0 = (1,0,0): (1·3 - 1)/3 = 2/3. Since d1 enters only squared
        // or in a product that is squared, the sign convention of diff does not matter. Equal x1
        // and x2 make divisor zero and the result NaN.
        double ret=(d1Sq*d2Sq -d1DotD2*d1DotD2)/divisor;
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
        
        String dir = "/Users/sampleuser/tmp/";
        String dataDir = "Helix/";
        String fileBase = "line";
        
        PrintWriter out=
          new PrintWriter(new FileWriter(dir+dataDir+fileBase+".view",false));
        
        Helix hel = new Helix(rho, alpha, beta, gamma, omega, vz);
        
        threeVec x1 = new threeVec(0,0,0);
        threeVec x2 = new threeVec(1,1,1);
        
        Line ln = new Line(x1,x2);
        
        for(int i=0; i<1000; i++){
            double t=dt*i;
            double x=hel.x(t);
            double y=hel.y(t);
            double z=hel.z(t);
            threeVec X=new threeVec(x,y,z);
            // Each row adds this squared distance after the helix coordinates.
            double dist=ln.dist(X);
            
            out.println(t + " " + x + " " + y + " " + z + " " + dist );
        }
        out.close();
    }
}
