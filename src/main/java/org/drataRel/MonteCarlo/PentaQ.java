/*
 * Generates three-body events through Body3's generate and getP, and weights each one by the
 * squared modulus of two interfering Breit-Wigner amplitudes plus a flat 0.1. main then unweights
 * them by accept-reject. amplitude reads the event made by the latest generate call, and weight
 * squares that amplitude. maxWt scans many events for the largest weight, and main uses it as the
 * ceiling for acceptance.
 */
package org.drataRel.MonteCarlo;

import static java.lang.Math.sqrt;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.drataRel.Complex;
import org.drataRel.Kinematics.Kinematics;
import org.drataRel.Vector.fourVec;

/**
 *	Generate threebody events for Dalitz plot
 */
public class PentaQ extends Body3 {
  /**
   * Relative phase angle in radians between the two amplitudes; main steps it by pi/5 from 0 to
   * pi.
   */
  double phi;
  double currentMax;
  
  public PentaQ(double w, double mass1, double mass2, double mass3, double xphi) {
    super(w, mass1, mass2, mass3);
    phi = xphi;
    currentMax = 0;
  }

  public double getPhi() {
    return phi;
  }

  public double weight()
  {
      final Complex A = amplitude();
      final Complex Ac = A.conjugate();
      // A times its conjugate is |A|^2 with a zero imaginary part, so re() gives the intensity;
      // the 0.1 floor keeps every weight above zero, even far from both peaks.
      final Complex Prob = A.times(Ac);
      double intensity = Prob.re();
      double background = 0.1; // pseudo background
      return background + intensity;
  }
  
  public Complex amplitude(){
      Complex phase = new Complex(0.0, 0.0);
      fourVec p1 = getP(1);
      fourVec p2 = getP(2);
      fourVec p3 = getP(3);
      // phi holds p1+p2 and theta holds p1+p3; their masses m and mq, from sqrt(lenSq()), feed
      // Breit-Wigner terms centred at 1.02 (width 0.004) and 1.54 (width 0.001).
      fourVec phi = new fourVec(p1);
      fourVec theta = new fourVec(p1);
      theta.addi(p3);
      phi.addi(p2);
      double m = sqrt(phi.lenSq());
      double mq = sqrt(theta.lenSq());
      
      // The second term is scaled by a complex factor of modulus 0.4 and angle phi before the two
      // terms are summed.
      phase.setPolar(0.4, getPhi());
      Complex amp = Kinematics.BreitWigner(m, 1.02, 0.004);
      Complex amp2 = Kinematics.BreitWigner(mq, 1.54, 0.001);
      Complex amp3 = amp2.times(phase);
      Complex ret = Complex.plus(amp,  amp3);
      return ret;
  }

  /**
   * Generates n events and returns the largest weight seen, leaving the last one as the current
   * event; a sampled maximum like this can fall below the true peak.
   */
  public double maxWt(int n){
      double max = 0;
      for(int i = 0; i < n; i++){
        generate();
        double wt = weight();
        if(wt > max)max = wt;
      }
      return max;
  }

  public double getCurrentMax() {
    return currentMax;
  }

  public void setCurrentMax(double currentMax) {
    this.currentMax = currentMax;
  }

  public static void main(String[] args) throws IOException{

        double phi = 0;
        int nphi = 5;
        int nw   = 4;
        double dw = 0.05;
        double w0 = 2.00;
        double dphi = Math.PI/nphi;
        PrintWriter out = new PrintWriter(new FileWriter("/Users/sampleuser/tmp/penta/pq.cview", false));
        try {
         // j runs 0..4 inclusive, giving W = 2.00, 2.05, ..., 2.20; i runs 0..5, giving six phases
         // from 0 to pi.
         for(int j = 0; j <= nw; j++) {
           double  w = w0 + j*dw;
           for(int i = 0; i <= nphi; i++){
               phi = i*dphi;
               PentaQ bod3 = new PentaQ(w,0.495,0.495, 0.938, phi);         
               int n = 0;           
               double max = bod3.maxWt(200000);
      
               double currentMax = 0;
               System.out.println(bod3.getLfMax()+" "+ max);
               // Accept-reject: each generated event gets a threshold r from randm(0, max) and is
               // kept as a PQ line only if wt > r, while a DBG line records every event. The loop
               // stops after 150000 kept events. A weight above max is always kept, and currentMax
               // is printed afterwards so it can be compared with max.
               while(n<150000){
                   double r = Kinematics.randm(0,max);
                   bod3.generate();
                   double wt = bod3.weight();
                   if(wt > currentMax) currentMax = wt;
                   out.println("DBG " + wt + " " + bod3.dalitzPrint() + " " + bod3.amplitude().abs());
                   if( wt > r){
                       out.println("PQ " + w+" "+phi+" " +bod3.dalitzPrint());
                       out.flush();
                       n++;
                   }
               }
               System.out.println(bod3.getLfMax()+" "+ max+" " + currentMax);
           }
         
         }
        } finally {
          out.close();
        }

    }
}
