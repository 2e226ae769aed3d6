/*
 * Extends the PentaQ model with momentum-transfer dependence: each resonance amplitude is damped
 * by an exponential in a t variable built from the final momenta and a fixed beam four-vector. The
 * constructor places beam and target along z in the centre-of-mass frame, runs a maximum-weight
 * scan and computes pFactor from two intBreit results. getEvent generates an event and returns
 * tWeight. main unweights these events by accept-reject and writes, for each kept event, its t
 * values plus its full and single-term weights.
 */
package org.drataRel.MonteCarlo;

import static java.lang.Math.exp;
import static java.lang.Math.sqrt;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.drataRel.Complex;
import org.drataRel.Kinematics.Kinematics;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;

public class PentaQt extends PentaQ {
    double b;
    double pFactor;
    /**
     * The target mass 0.938 and the massless beam are used only in the constructor, to build beam,
     * target and labBeam.
     */
    final double mtarget = 0.938;
    final double mbeam = 0.000;
    /**
     * Starts at 0; the constructor fills it with the time component of the beam after the
     * transform built from target.
     */
    double labBeam = 0;
    fourVec beam;
    fourVec target;
    fourVec lab1 = new fourVec();
    fourVec lab2;
    fourVec lab3;
    
    public PentaQt(double w, double mass1, double mass2, double mass3, double xphi, double bslope) {
      super(w, mass1, mass2, mass3, xphi);

      // pcm comes from pprime for total energy w; beam travels along +z and target along -z with
      // the same magnitude, so their three-momenta cancel.
      final double pcm = Kinematics.pprime(w, mbeam, mtarget);
      beam = new fourVec(Kinematics.energy(mbeam, pcm), 0, 0, pcm);
      fourVec beamL = new fourVec(Kinematics.energy(mbeam, pcm), 0, 0, pcm);
      target = new fourVec(Kinematics.energy(mtarget, pcm), 0, 0, - pcm);
      lorentzTransform L = new lorentzTransform(target);
 
      lab1 = getP(1);
      lab2 = getP(2);
      lab3 = getP(3);
      fourVec phi = new fourVec(lab1);
      fourVec theta = new fourVec(lab1);
      theta.addi(lab3);
      phi.addi(lab2);
      double m = sqrt(phi.lenSq());
      double mq = sqrt(theta.lenSq());
      lab1.timesi(L);
      lab2.timesi(L);
      lab3.timesi(L);
      // beamL is a separate object built with the same values as beam, so transforming it leaves
      // beam unchanged; tphi and the other t methods keep using the untransformed beam.
      beamL.timesi(L);
      labBeam = beamL.t();

      // This call dispatches to this class's override, so it generates 200000 events weighted by
      // tWeight. It runs before b and pFactor are assigned, while both still hold 0, and its
      // result is not kept.
      maxWt(200000); // set max weight for this state
      b = bslope; //GeV^-2
      double t = - Kinematics.randmExp(b, 0, 50);
      Kinematics.cmAngle(t, w, m, mq);
      
      // flat dsigma/dt factor = 1
      double pentaFactor = 1;
      
      double bwPhi = Kinematics.intBreit(1.02 , 0.004); // Phi(1020) parms // only for norming
      double bwPenta = Kinematics.intBreit(1.54 , 0.001); // Pentaquark parms
      // Ratio of the intBreit results for the two resonance parameter sets used in the amplitudes,
      // times a flat factor of 1.
      pFactor = bwPhi*pentaFactor/bwPenta;
      System.out.println("Pentaquark factor: " +pFactor);
    }
  
    
    
    public double getPfactor() {
      return pFactor;
    }



    /**
     * Full weight of the current event: A = BW(m12; 1.02, 0.004)*ct1 + BW(m13; 1.54,
     * 0.001)*phase*ct2, and the result is |A|^2 + 0.03. ct = sqrt(exp(b*t)) scales the amplitude,
     * so the intensity carries exp(b*t). Example: with tphi = -0.5 and b1 = 4, ct1 = exp(-1) ≈
     * 0.368, so that term's intensity is scaled by about 0.135.
     */
    public double tWeight()
    {
      double b1 = 4;
      double b2 = 3;
      final double tt1 = tphi();
      final double tt2 = tpenta();
      Complex phase = new Complex(pFactor, 0.0);
        fourVec p1 = getP(1);
        fourVec p2 = getP(2);
        fourVec p3 = getP(3);
        fourVec phi = new fourVec(p1);
        fourVec theta = new fourVec(p1);
        fourVec theta2 = new fourVec(p2);
        theta.addi(p3);
        theta2.addi(p3);
        phi.addi(p2);
        double m = sqrt(phi.lenSq());
        double mq = sqrt(theta.lenSq());
        // phase is first built from (pFactor, 0), then setPolar(0.4, getPhi()) is applied, the
        // same call PentaQ.amplitude ends with.
        phase.setPolar(0.4, getPhi());
        final double ct1 = sqrt(exp(b1* tt1));
        final double ct2 = sqrt(exp(b2* tt2));
        Complex amp = Kinematics.BreitWigner(m, 1.02, 0.004);
        Complex amp2 = Kinematics.BreitWigner(mq, 1.54, 0.001);
        Complex amp3 = amp2.times(phase);

        Complex ampPhi = amp.times(ct1);
        Complex tP = amp3.times(ct2);
        Complex A = Complex.plus(ampPhi, tP);
        final Complex Ac = A.conjugate();
        final Complex Prob = A.times(Ac);
        final double intensity = Prob.re();
        double background = 0.03;
       return background + intensity;
    }

  /**
   * Intensity of the first term of tWeight alone, |BW(m12)*ct1|^2, with no background; comparing
   * it with tWeight on the same event shows the interference and the 0.03 floor.
   */
  public double phiWeight()
  {
    double b1 = 4;
    double b2 = 3;
    final double tt1 = tphi();
    Complex phase = new Complex(pFactor, 0.0);
    fourVec p1 = getP(1);
      fourVec p2 = getP(2);
      fourVec p3 = getP(3);
      fourVec phi = new fourVec(p1);
      fourVec theta = new fourVec(p1);
      fourVec theta2 = new fourVec(p2);
      theta.addi(p3);
      theta2.addi(p3);
      phi.addi(p2);
      double m = sqrt(phi.lenSq());
      phase.setPolar(0.4, getPhi());
      final double ct1 = sqrt(exp(b1* tt1));
      Complex amp = Kinematics.BreitWigner(m, 1.02, 0.004);

      Complex ampPhi = amp.times(ct1);
      Complex A = ampPhi;
      final Complex Ac = A.conjugate();
      final Complex Prob = A.times(Ac);
      return Prob.re();
  }


    /**
     * Intensity of the second term of tWeight alone, using m13 and tpenta; penta1Weight computes
     * the same quantity.
     */
    public double pentaWeight()
    {
    
      double b2 = 3;
      final double tt2 = tpenta();
      Complex phase = new Complex(pFactor, 0.0);
      fourVec p1 = getP(1);
        fourVec p2 = getP(2);
        fourVec p3 = getP(3);
        fourVec theta2 = new fourVec(p2);
        fourVec theta = new fourVec(p1);
        theta.addi(p3);
        theta2.addi(p3);
        double mq = sqrt(theta.lenSq());
        phase.setPolar(0.4, getPhi());
        final double ct2 = sqrt(exp(b2* tt2));
        Complex amp2 = Kinematics.BreitWigner(mq, 1.54, 0.001);
        Complex amp3 = amp2.times(phase);
        Complex tP = amp3.times(ct2);
        Complex A =  tP;
        final Complex Ac = A.conjugate();
        final Complex Prob = A.times(Ac);
        return Prob.re();
    }

    public double penta1Weight()
    {
    
      double b2 = 3;
      final double tt2 = tpenta();
      Complex phase = new Complex(pFactor, 0.0);
      fourVec p1 = getP(1);
        fourVec p2 = getP(2);
        fourVec p3 = getP(3);
        fourVec theta2 = new fourVec(p2);
        fourVec theta = new fourVec(p1);
        theta.addi(p3);
        theta2.addi(p3);
        double mq = sqrt(theta.lenSq());
        phase.setPolar(0.4, getPhi());
        final double ct2 = sqrt(exp(b2* tt2));
        Complex amp2 = Kinematics.BreitWigner(mq, 1.54, 0.001);
        Complex amp3 = amp2.times(phase);
        Complex ampPenta =  amp3.times(ct2);
        Complex A =  ampPenta;
        final Complex Ac = A.conjugate();
        final Complex Prob = A.times(Ac);
        return Prob.re();
    }
   /**
    * Same form as the second term of tWeight but using the mass of p2+p3 and the t from tpenta2;
    * it is not part of tWeight.
    */
   public double penta2Weight()
    {
    
      double b2 = 3;
      final double tt3 = tpenta2();
      Complex phase = new Complex(pFactor, 0.0);
      fourVec p1 = getP(1);
        fourVec p2 = getP(2);
        fourVec p3 = getP(3);
        fourVec theta2 = new fourVec(p2);
        fourVec theta = new fourVec(p1);
        theta.addi(p3);
        theta2.addi(p3);
        double mq2 = sqrt(theta2.lenSq());
        phase.setPolar(0.4, getPhi());
        final double ct3 = sqrt(exp(b2* tt3));
        Complex ampP2 = Kinematics.BreitWigner(mq2, 1.54, 0.001);
        Complex amp4 = ampP2.times(phase);
        Complex ampPenta2 =  amp4.times(ct3);
        Complex A =  ampPenta2;
        final Complex Ac = A.conjugate();
        final Complex Prob = A.times(Ac);
        return Prob.re();
    }
    
    public fourVec getBeam() {
      return beam;
    }
    
    /**
     * Makes a new event and returns its tWeight; the event stays current, so later tphi,
     * dalitzPrint or weight calls describe it.
     */
    public double getEvent(){
      generate();
      double ret = tWeight();
      return ret;
    }
    
    /**
     * Overrides PentaQ.maxWt so the scan uses tWeight instead of PentaQ.weight; the last generated
     * event stays current.
     */
    public double maxWt(int n){
      double max = 0;
      for(int i = 0; i < n; i++){
        double wt = getEvent();
        if(wt > max)max = wt;
      }
      return max;
    }
    /**
     * t for the 1+2 pair: (p1 + p2 - beam) squared through lenSq, using the fixed centre-of-mass
     * beam.
     */
    public double tphi() {
      fourVec t1 = new fourVec(getP(1));
      t1.addi(getP(2));
      t1.diffi(getBeam());
      double tt1 = t1.lenSq();
      return tt1;
    }
    /**
     * (p2 - beam) squared, the t that damps the m13 term in tWeight.
     */
    public double tpenta() {
      fourVec t2 = new fourVec(getP(2));

      t2.diffi(getBeam());

      double tt2 = t2.lenSq();

      return tt2;
    }

    /**
     * (p1 - beam) squared, used by penta2Weight and printed in main.
     */
    public double tpenta2() {
      fourVec t1 = new fourVec(getP(1));

      t1.diffi(getBeam());

      double tt1 = t1.lenSq();

      return tt1;
    }
    
    public static void main(String[] args) throws IOException{

        double phi = 0;
        int nphi = 6;
        int nw   = 3;
        double dw = 0.1;
        double w0 = 2.05;
        double dphi = Math.PI/nphi;
        PrintWriter out = new PrintWriter(new FileWriter("/Users/sampleuser/tmp/penta/pqt.view", false));

        try {
         // j < 3 gives W = 2.05, 2.15, 2.25, and k < 6 gives phases 0 to 5pi/6 in steps of pi/6.
         // Each pair builds a new PentaQt, with its own beam and its own 200000-event constructor
         // scan.
         for(int j = 0; j < nw; j++) {
           for(int k = 0; k < nphi; k++) {
               phi = k*dphi;
               double  w = w0 + j*dw;
               PentaQt Evt = new PentaQt(w,0.497,0.497,0.938,phi, 3.0); // W, three final-state masses, phase, t slope
               int n = 0;  
               double max = Evt.maxWt(400000);
               double currentMax = 0;
               System.out.println(Evt.getLfMax()+" "+ max);
               // Accept-reject as in PentaQ.main, with the weight from getEvent and a threshold r
               // from randm(0, max), running until 50000 events are kept.
               while(n<50000){
                 double r = Kinematics.randm(0,max);
                 double wt = Evt.getEvent();
                   if(wt > currentMax) currentMax = wt;
                   if( wt > r){
                     // No event is generated between getEvent and this line, so every value
                     // written describes the accepted event, and the tWeight column equals wt.
                     out.println(w+" "+phi+" " + Evt.getLabBeam() + " " + Evt.dalitzPrint() +
                       " " + Evt.tphi() + " " + Evt.tpenta()+ " " + Evt.tpenta2()+ " " + Evt.tWeight() + " "
                         + Evt.phiWeight()+" " +Evt.pentaWeight()+" " +Evt.penta1Weight()+" "+ Evt.penta2Weight());
                       out.flush();
                       n++;
                     
                   }

               }
               System.out.println(Evt.getLfMax()+" "+ max+" " + currentMax);
           }
         }
        } finally {
          out.close();
        }
    }

  
  public double getLabBeam() {
    return labBeam;
  }



  public void setLabBeam(double labBeam) {
    this.labBeam = labBeam;
  }



}
