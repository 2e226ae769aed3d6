/*
 * Generates three-body events for a beam on a target through MCevent, weights each by |BW(m12;
 * 1.02, 0.004)|^2 and writes events in the gamp format. main estimates the maximum weight, then
 * writes 150000 events with writeGampEvent while tracking the largest weight seen. No
 * accept-reject is applied, so every generated event is written whatever its weight.
 */
package org.drataRel.MonteCarlo;

import static java.lang.Math.sqrt;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.drataRel.Complex;
import org.drataRel.Kinematics.Kinematics;
import org.drataRel.Vector.fourVec;

public class etaPi extends MCevent   {
  gampEvent gEvt = new gampEvent();
 
    double phi;
    double currentMax;
    
    public etaPi(double Pbeam,double beamMass,double targetMass, double mass1, double mass2, double mass3) {
        super(Pbeam,beamMass,targetMass, mass1, mass2, mass3);
   }

    public double getPhi() {
        return phi;
    }

    public double weight()
    {
        final Complex A = amplitude();  // wt = |A|^2
        final Complex Ac = A.conjugate();
        final Complex Prob = A.times(Ac);
        return Prob.re();
    }
    
    public Complex amplitude() {
      fourVec p1 = getP(1);
      fourVec p2 = getP(2);
      // a2 is p1 + p2 and m its mass from sqrt(lenSq()); there is no background term, so the
      // weight is this single resonance's intensity alone.
      fourVec a2 = new fourVec(p1);
      a2.addi(p2);
      double m = sqrt(a2.lenSq());
      Complex amp = Kinematics.BreitWigner(m, 1.02, 0.004);
      return amp;
    }

    /**
     * Largest weight over n generated events; the last event generated stays current.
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

    public void setCurrentMax(double d) {
        currentMax = d;
    }

    public static void main(String[] args) throws IOException{
        
        PrintWriter out = new PrintWriter(new FileWriter("/Users/sampleuser/tmp/etaPi.gamp",false));
        double Pbeam  = 5.0;  // GeV
        double beamMass = 0.000; // photon mass
        double targetMass = 0.938; // proton mass
        double m1 = 0.547; // eta mass
        double m2 = 0.139; // pi+ mass
        double m3 = 0.938; // proton mass
        etaPi bod3 = new etaPi(Pbeam, beamMass, targetMass, m1, m2, m3);
        int n = 0;
        double max = bod3.maxWt(200000);
        double currentMax = 0;
        System.out.println(bod3.getLfMax()+" "+ max);
        // The randm result is not used, so each of the 150000 generated events is written. weight
        // is computed after writing only to update currentMax, which is printed beside max at the
        // end.
        while(n<150000){
              Kinematics.randm(0,max);
              bod3.generate();
              bod3.writeGampEvent(out);
              n++;
              double wt = bod3.weight();
                if(wt > currentMax) currentMax = wt;
        }
        System.out.println(bod3.getLfMax()+" "+ max+" " + currentMax);

    out.close();
  }

}
