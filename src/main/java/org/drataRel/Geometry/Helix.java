/*
 * Parametric helix: a circle of radius rho swept at angular rate omega while advancing at vz along
 * its axis, then rotated by alpha, beta and gamma; x, y and z give its coordinates at parameter t.
 * The constructor only stores the six parameters through the setters, and the coordinate methods
 * read the fields on every call, so a setter changes all later points. main samples 1000 points
 * with step 0.01 and writes one "t x y z" line per point to a file.
 */
package org.drataRel.Geometry;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.drataRel.Vector.threeVec;

/**
 * 
 * This class describes a helix
 * 
 * 
 * 
 */

public class Helix {

    threeVec Hel;

    double alpha;

    double beta;

    double gamma;

    double vz;

    double omega;

    double rho;

    double x0;

    double y0;

    double z0;

    /**
     * 
     * This is a constructor of the Helix Class
     * 
     * @param rho
     * @param alpha
     * @param beta
     * @param gamma
     * @param omega
     * @param vz
     */

    public Helix(double rho, double alpha, double beta, double gamma,

    double omega, double vz)

    {

        setAlpha(alpha);

        setBeta(beta);

        setGamma(gamma);

        setOmega(omega);

        setVz(vz);

        setRho(rho);

    }

    

    // Position on the rotated helix at parameter t

    double x(double t) {
        // A circle of radius rho turning at omega while moving at vz along its axis, rotated by
        // alpha, beta and gamma. The same rotation must appear in x, y and
        // z to keep the curve rigid.
        double x = (Math.cos(gamma) * Math.cos(beta) * Math
                .cos(alpha)

        - Math.sin(gamma) * Math.sin(alpha))

        * rho * Math.cos(omega * t)

        + (Math.cos(gamma) * Math.cos(beta) * Math
                .sin(alpha)

        + Math.sin(gamma) * Math.cos(alpha)) * rho

                * Math.sin(omega * t)

                + Math.cos(gamma) * Math.sin(beta) * vz
                * t;

        return x;

    }

    double y(double t) {
        // Second row of the same rotation as x; with all three angles zero, x and y reduce to
        // rho·cos(omega·t) and rho·sin(omega·t).
        double y =
  (-Math.sin(gamma) * Math.cos(beta) * Math.cos(alpha) - Math
    .cos(gamma) * Math.sin(alpha))
    * rho * Math.cos(omega * t)
    + (-Math.sin(gamma) * Math.cos(beta)
      * Math.sin(alpha) + Math.cos(gamma)
      * Math.cos(alpha))

                * rho * Math.sin(omega * t)

                - Math.sin(gamma) * Math.sin(beta) * vz
                * t;

        return y;

    }

    double z(double t) {
        // gamma does not appear here, so it only turns the curve about the z axis; beta tilts the
        // axis away from z, and with beta = 0 the height is just vz·t.
        double z = -Math.sin(beta) * Math.cos(alpha) * rho
                * Math.cos(omega * t) - Math.sin(beta) * Math.sin(alpha) * rho
                * Math.sin(omega * t) + Math.cos(beta) * vz * t;

        return z;

    }

    public double getAlpha() {

        return alpha;

    }

    public void setAlpha(double alpha) {

        this.alpha = alpha;

    }

    public double getBeta() {

        return beta;

    }

    public void setBeta(double beta) {

        this.beta = beta;

    }

    public double getGamma() {

        return gamma;

    }

    public void setGamma(double gamma) {

        this.gamma = gamma;

    }

    public double getVz() {

        return vz;

    }

    public void setVz(double vz) {

        this.vz = vz;

    }

    public double getOmega() {

        return omega;

    }

    public void setOmega(double omega) {

        this.omega = omega;

    }

    public double getRho() {

        return rho;

    }

    public void setRho(double rho) {

        this.rho = rho;

    }

    public static void main(String[] args) throws IOException {
        double rho = 2.0;
        double alpha = 0.0;
        // With alpha = gamma = 0, beta = π/4 splits the drift into vz·t·sin β in x and vz·t·cos β
        // in z, about 1.41·t each.
        double beta = Math.PI / 4;
        double gamma = 0.0;
        double omega = -3.0;
        double vz = 2.0;
        double dt = 0.01;
        
        String dir = "/Users/sampleuser/tmp/";
        String dataDir = "Helix/";
        String fileBase = "helix";
        
        // false overwrites any existing file; the directory must already exist or an IOException
        // ends main.
        PrintWriter out=
          new PrintWriter(new FileWriter(dir+dataDir+fileBase+".view",false));
        
        Helix hel = new Helix(rho, alpha, beta, gamma, omega, vz);
        
        for(int i=0; i<1000; i++){
            double t=dt*i;
            double x=hel.x(t);
            double y=hel.y(t);
            double z=hel.z(t);
            
            out.println(t + " " + x + " " + y + " " + z);
        }
        // Closing flushes the buffered text; without it the file may be left incomplete.
        out.close();
    }
}
