/*
 * Generates events through PentaQ's generate and weights each by an amplitude model. The model is
 * a resonance of mass 1.020 and width 0.004 in the pair of particles 1 and 2, plus two resonances
 * of mass 1.540 and width 0.001 in pairs 1+3 and 2+3, each scaled by an exponential factor in a
 * value measured from the beam. The other weight methods return single terms or groups of the same
 * sum. Every weight reads the event last made by getEvent, so it must be called after it. main
 * fills a grid of energies and angles with accept–reject samples.
 */
package org.drataRel.MonteCarlo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.drataRel.Complex;
import org.drataRel.Kinematics.Kinematics;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;

public class pentaEvent extends PentaQ { 
	
	double b;
	double pFactor;
	
	final double mtarget = .938;
	final double mbeam = 0.0;
	
	double labBeam = 0.0;
	
	fourVec beam;
	fourVec target;
	fourVec lab1 = new fourVec();
	fourVec lab2;
	fourVec lab3;
	
	/**
	 * Builds the beam along +z and the target along −z with equal momentum pcm from
	 * Kinematics.pprime. It boosts particles 1–3 as returned by getP, and a separate beam vector,
	 * by the target-based transform L, keeping that beam's boosted energy as labBeam. pFactor is
	 * 0.024 times the ratio of Kinematics.intBreit for the 1.020 and 1.54 resonances, and it sets
	 * the size of both 1.540 terms.
	 */
	public pentaEvent(double w, double mass1, double mass2, double mass3, double xphi, double bslope) {
		super(w, mass1, mass2, mass3,xphi);
		
		double pcm = Kinematics.pprime(w,mbeam,mtarget);
		beam = new fourVec(Kinematics.energy(mbeam,pcm),0.0,0.0,pcm);
		fourVec beamL = new fourVec(Kinematics.energy(mbeam,pcm),0.0,0.0,pcm);
		target = new fourVec(Kinematics.energy(mtarget,pcm),0.0,0.0,-pcm);
		// boost to lab frame
		lorentzTransform L = new lorentzTransform(target);
		lab1 = this.getP(1);
		lab2 = this.getP(2);
		lab3 = this.getP(3);
		fourVec phi = new fourVec(lab1);
		fourVec theta = new fourVec(lab1);
		theta.addi(lab3);
		phi.addi(lab2);
		double m = Math.sqrt(phi.lenSq());
		double mq = Math.sqrt(theta.lenSq());
		lab1.timesi(L);
		lab2.timesi(L);
		lab3.timesi(L);
		beamL.timesi(L);
		labBeam = beamL.t();
		this.maxWt(200000);
		b = bslope;
		double t = -Kinematics.randmExp(b,0.0,50.0);
		Kinematics.cmAngle(t,w,m,mq);
		double pentaFactor = 0.024;
		double bwPhi = Kinematics.intBreit(1.020, 0.004);
		double bwPenta = Kinematics.intBreit(1.54, 0.001);
		pFactor = pentaFactor*bwPhi/bwPenta;
		System.out.println("Pentaquark factor: "+pFactor+ " "+pentaFactor+" "+bwPhi+" "+bwPenta);
	}

	public double getPfactor() {
		return pFactor;
	}

	
	/**
	 * Full weight: A = exp(2·tphi)·BW(m12) + 5.5·phase·(exp(1.5·tpenta)·BW(m13) +
	 * exp(1.5·tpenta2)·BW(m23)). The result is the real part of A·A* plus a flat 0.03. Each t
	 * factor is sqrt(exp(b·t)); with b1 = 4 and t = −0.5 it is sqrt(e^−2) ≈ 0.368.
	 */
	public double tWeight() {
		double b1 = 4.0;
		double b2 = 3.0;
		double tt1 = tphi();
		double tt2 = tpenta();
		double tt3 = tpenta2();
		Complex phase = new Complex(pFactor,0.0);
		fourVec p1 = this.getP(1);
		fourVec p2 = this.getP(2);
		fourVec p3 = this.getP(3);
		fourVec phi = new fourVec(p1);
		fourVec theta = new fourVec(p1);
		fourVec theta2 = new fourVec(p2);
		theta.addi(p3);
		theta2.addi(p3);
		phi.addi(p2);
		double m = Math.sqrt(phi.lenSq());
		double mq = Math.sqrt(theta.lenSq());
		double mq2 = Math.sqrt(theta2.lenSq());
		// phase is set by setPolar from pFactor and getPhi(), and the same phase multiplies both
		// 1.540 terms.
		phase.setPolar(pFactor, this.getPhi());
		double ct1= Math.sqrt(Math.exp(b1*tt1));
		double ct2= Math.sqrt(Math.exp(b2*tt2));
		double ct3= Math.sqrt(Math.exp(b2*tt3));
		Complex amp = Kinematics.BreitWigner(m, 1.020, 0.004);
		Complex amp2 = Kinematics.BreitWigner(mq,1.540, 0.001);
		Complex ampP2 = Kinematics.BreitWigner(mq2,1.540, 0.001);
		Complex amp3 = amp2.times(phase);
		Complex amp4 = ampP2.times(phase);
		Complex ampPhi = amp.times(ct1);
		Complex ampPenta = amp3.times(ct2);
		Complex ampPenta2 = amp4.times(ct3);
		Complex ampPentaTotal = ampPenta.plus(ampPenta2);
		Complex tP = ampPentaTotal.times(5.5);
		Complex A = Complex.plus(ampPhi,tP);
		Complex Ac = A.conjugate();
		Complex Prob = A.times(Ac);
		double intensity = Prob.re();
		double background = 0.03;
		return background + intensity; 
	}

	/**
	 * Only the 1.020 term of tWeight, squared, with no background added.
	 */
	public double phiWeight() {
		double b1 = 4.0;
		double b2 = 3.0;
		double tt1 = tphi();
		double tt2 = tpenta();
		double tt3 = tpenta2();
		Complex phase = new Complex(pFactor,0.0);
		fourVec p1 = this.getP(1);
		fourVec p2 = this.getP(2);
		fourVec p3 = this.getP(3);
		fourVec phi = new fourVec(p1);
		fourVec theta = new fourVec(p1);
		fourVec theta2 = new fourVec(p2);
		theta.addi(p3);
		theta2.addi(p3);
		phi.addi(p2);
		double m = Math.sqrt(phi.lenSq());
		double ct1= Math.sqrt(Math.exp(b1*tt1));
		Complex amp = Kinematics.BreitWigner(m, 1.020, 0.004);
		Complex ampPhi = amp.times(ct1);
		Complex A = ampPhi;
		Complex Ac = A.conjugate();
		Complex Prob = A.times(Ac);
		return Prob.re(); 
	}

	/**
	 * Only the two 1.540 terms, summed with the same phase and scaled by 0.707 rather than 5.5,
	 * with no 1.020 term or background.
	 */
	public double pentaWeight() {
		double b2 = 3.0;
		double tt2 = tpenta();
		double tt3 = tpenta2();
		Complex phase = new Complex(pFactor,0.0);
		fourVec p1 = this.getP(1);
		fourVec p2 = this.getP(2);
		fourVec p3 = this.getP(3);
		fourVec theta = new fourVec(p1);
		fourVec theta2 = new fourVec(p2);
		theta.addi(p3);
		theta2.addi(p3);
		double mq = Math.sqrt(theta.lenSq());
		double mq2 = Math.sqrt(theta2.lenSq());
		phase.setPolar(pFactor, this.getPhi());
		double ct2= Math.sqrt(Math.exp(b2*tt2));
		double ct3= Math.sqrt(Math.exp(b2*tt3));
		Complex amp2 = Kinematics.BreitWigner(mq,1.540, 0.001);
		Complex ampP2 = Kinematics.BreitWigner(mq2,1.540, 0.001);
		Complex amp3 = amp2.times(phase);
		Complex amp4 = ampP2.times(phase);
		Complex ampPenta = amp3.times(ct2);
		Complex ampPenta2 = amp4.times(ct3);
		Complex ampPentaTotal = ampPenta.plus(ampPenta2);
		Complex tP = ampPentaTotal.times(0.707);
		Complex A = tP;
		Complex Ac = A.conjugate();
		Complex Prob = A.times(Ac);
		return Prob.re(); 
	}

	/**
	 * The 1+3 pair term alone, squared, with no scale factor.
	 */
	public double penta1Weight() {
		double b2 = 3.0;
		double tt2 = tpenta();
		Complex phase = new Complex(pFactor,0.0);
		fourVec p1 = this.getP(1);
		fourVec p2 = this.getP(2);
		fourVec p3 = this.getP(3);
		fourVec theta = new fourVec(p1);
		fourVec theta2 = new fourVec(p2);
		theta.addi(p3);
		theta2.addi(p3);
		double mq = Math.sqrt(theta.lenSq());
		phase.setPolar(pFactor, this.getPhi());
		double ct2= Math.sqrt(Math.exp(b2*tt2));
		Complex amp2 = Kinematics.BreitWigner(mq,1.540, 0.001);
		Complex amp3 = amp2.times(phase);
		Complex ampPenta = amp3.times(ct2);
		Complex A = ampPenta;
		Complex Ac = A.conjugate();
		Complex Prob = A.times(Ac);
		return Prob.re(); 
	}

	/**
	 * The 2+3 pair term alone, squared, with no scale factor.
	 */
	public double penta2Weight() {
		double b2 = 3.0;
		double tt3 = tpenta2();
		Complex phase = new Complex(pFactor,0.0);
		fourVec p1 = this.getP(1);
		fourVec p2 = this.getP(2);
		fourVec p3 = this.getP(3);
		fourVec theta = new fourVec(p1);
		fourVec theta2 = new fourVec(p2);
		theta.addi(p3);
		theta2.addi(p3);
		double mq2 = Math.sqrt(theta2.lenSq());
		phase.setPolar(pFactor, this.getPhi());
		double ct3= Math.sqrt(Math.exp(b2*tt3));
		Complex ampP2 = Kinematics.BreitWigner(mq2,1.540, 0.001);
		Complex amp4 = ampP2.times(phase);
		Complex ampPenta2 = amp4.times(ct3);
		Complex A = ampPenta2;
		Complex Ac = A.conjugate();
		Complex Prob = A.times(Ac);
		return Prob.re(); 
	}

	public fourVec getBeam() {
		return beam;
	}

	/**
	 * Replaces the current event with a new one from generate and returns its tWeight. Later
	 * weight and t calls read this same event.
	 */
	public double getEvent(){
		generate();
		double ret = this.tWeight();
		return ret;
	}	
		
	/**
	 * Generates n events and returns the largest tWeight, or 0.0 when n ≤ 0. The current event
	 * afterwards is the last one generated.
	 */
	@Override
	public double maxWt(int n) {
		double max = 0.0;
		for (int i = 0;i<n;i++){
			double wt = getEvent();
			if (wt>max)max = wt;
		}
		return (max);		
	}

	/**
	 * lenSq of (p1 + p2 − beam), using the beam as built in the constructor.
	 */
	public double tphi(){
		fourVec t1 = new fourVec(this.getP(1));
		t1.addi(this.getP(2));
		t1.diffi(this.getBeam());
		double tt1 = t1.lenSq();
		return (tt1);
	}

	/**
	 * lenSq of (p2 − beam).
	 */
	public double tpenta(){
		fourVec t2 = new fourVec(this.getP(2));
		t2.diffi(this.getBeam());
		double tt2 = t2.lenSq();
		return (tt2);
	}

	/**
	 * lenSq of (p1 − beam).
	 */
	public double tpenta2(){
		fourVec t1 = new fourVec(this.getP(1));
		t1.diffi(this.getBeam());
		double tt1 = t1.lenSq();
		return (tt1);
	}

	/**
	 * Scans w = 2.05, 2.15, 2.25 and phi = k·π/6 for k = 0..5, building a new pentaEvent for each
	 * point with masses 0.497, 0.497, 0.938 and slope 3.0.
	 */
	public static void main(String[] args) throws IOException{		
		double phi = 0.0;
		int nphi = 6; //180/30
		int nw = 3;
		double dw = .1;
		double w0 = 2.05;
		double dphi = Math.PI/nphi;
		PrintWriter out = new PrintWriter(new FileWriter("/Users/analyst/tmp/penta/pqr2.view",false));
		try {
			for (int j = 0;j< nw;j++){
				for (int k = 0;k<nphi;k++){
					double sumPhi = 0.0;
					double sumPen = 0.0;
					phi = k * dphi;
					double w = w0 + j*dw;
					pentaEvent Evt = new pentaEvent(w,0.497,0.497,0.938,phi,3.0);
					int n = 0;
					// Estimate of the largest weight. An event is kept when its weight exceeds a
					// draw r between 0 and max, and currentMax is printed beside max to show
					// whether any generated weight went above the estimate.
					double max = Evt.maxWt(400000);
					double currentMax = 0.0;
					System.out.println(Evt.getLfMax()+" "+max);
					// Loops until 50000 events are accepted, however many are generated.
					while (n < 50000) {
						double r = Kinematics.randm(0.0, max);
						double wt = Evt.getEvent();
						if (wt>currentMax)currentMax = wt;
						if (wt>r) {
							sumPhi += Evt.phiWeight();
							sumPen += Evt.pentaWeight();
							// Writes one line per accepted event. The weights on the line are
							// recomputed from the same current event.
							out.println(w+ " "+phi+" "+Evt.getLabBeam()+" "+Evt.dalitzPrint()+" "+Evt.tphi()+" "+Evt.tpenta()+" "+Evt.tpenta2()+" "+Evt.tWeight()+" "+Evt.phiWeight()+" "+Evt.pentaWeight()+" "+Evt.penta1Weight()+" "+Evt.penta2Weight());
							out.flush();
							n++;
						}
					}
					System.out.println(w + " " + phi +" "+sumPhi+" "+sumPen);
					System.out.println(Evt.getLfMax()+" "+max+" "+currentMax);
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
