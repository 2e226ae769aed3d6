/*
 * Turns the Body3 generator into a fixed-target event source: a beam along +z hits a target at
 * rest, and their invariant mass is the W that Body3 decays. generate fills the CM-frame
 * four-vectors. writeGampEvent boosts them to the lab with CMlt and prints one event of four
 * lines.
 */
package org.drataRel.MonteCarlo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.drataRel.Kinematics.Kinematics;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;

public class MCevent extends Body3 {
	double Ebeam;
	double runningMax;
	

	fourVec Lab = new fourVec(0.,0.,0.,0.);
	fourVec Beam= new fourVec(0.,0.,0.,0.);

	fourVec targetCM = new fourVec(0.,0.,0.,0.);

	lorentzTransform CMlt = new lorentzTransform();
	
	int q1, q2, q3;
	int id1,id2,id3;
	
	public MCevent() {
		super();
	}
	
	public MCevent( double Pbeam,  double beamMass,  double targetMass,
			 double mass1, double mass2, double mass3) {
	
		// W is 0 while Body3 is built; the real invariant mass is set just below.
		super(0, mass1, mass2, mass3);
		Ebeam = Kinematics.energy(beamMass, Pbeam);
		Lab.set(Ebeam+targetMass,0,0,Pbeam);
		Beam.set(Ebeam,0.,0.,Pbeam);
		W=Math.sqrt(Lab.lenSq());
		setW(W);
		
		double pcm = Kinematics.CMmomentum(W,beamMass,targetMass);
		
		targetCM.set(Kinematics.energy(targetMass,pcm),0.,0.,-pcm);
		CMlt.set(targetCM);
		// Prints an envelope taken with generateLf, which can only raise the superclass estimate.
		System.out.println(generateLf());
		    
		// The envelope is then cleared and estimated again from 1000 fresh tries, and this second
		// value is the one generate uses.
		lfMax = 0;
		runningMax = 0;
		for (int i=0; i<1000; i++) {
		generateTry();
		if(getLf()>lfMax) lfMax =getLf();
		}
        
        }
	
	/**
	 * Boosts in place, so call it exactly once after each generate; the beam is written with id 1
	 * and charge 0, then the three particles.
	 */
	public void writeGampEvent( PrintWriter out) { 
		
		part1.timesi(CMlt);
		part2.timesi(CMlt);
		part3.timesi(CMlt);
		
		
					
					out.println("4");
					
					out.println( "1 "+ 0 +" "+ Beam.x()+" "
										 + Beam.y()+" "+ Beam.z()+" "
										 + Beam.t());
					
					out.println( id1 + " "+ q1 +" "+ part1.x()+" "
							 + part1.y()+" "+ part1.z()+" "
							 + part1.t());
					
					out.println( id2 + " "+ q2 +" "+ part2.x()+" "
							 + part2.y()+" "+ part2.z()+" "
							 + part2.t());
					
					out.println( id3 + " "+ q3 +" "+ part3.x()+" "
							 + part3.y()+" "+ part3.z()+" "
							 + part3.t());
					
	
	}
    
	public int getQ1() {
		return q1;
	}
	public void setQ1(int q1) {
		this.q1 = q1;
	}
	public int getQ2() {
		return q2;
	}
	public void setQ2(int q2) {
		this.q2 = q2;
	}
	public int getQ3() {
		return q3;
	}
	public void setQ3(int q3) {
		this.q3 = q3;
	}
	public int getId1() {
		return id1;
	}
	public void setId1(int id1) {
		this.id1 = id1;
	}
	public int getId2() {
		return id2;
	}
	public void setId2(int id2) {
		this.id2 = id2;
	}
	public int getId3() {
		return id3;
	}
	public void setId3(int id3) {
		this.id3 = id3;
	}



	public static void main(String[] args) throws IOException {
		PrintWriter out = new PrintWriter(new FileWriter("/Users/example/tmp/etaPix.gamp",false));
		// Beam momentum 5, massless beam, target .938; products have masses .938, .540 and .139.
		MCevent event = new MCevent(5.,0,.938,.938,.540, .139);
		
		event.setId1(14);
		event.setId2(17);
		event.setId3(8);

		event.setQ1(1);
		event.setQ2(0);
		event.setQ3(1);
		
		for (int i=0; i<50000; i++) {
			System.out.println(i);
			event.generate();
			event.writeGampEvent(out);
		}
		
		System.out.println(event.getLfMax());
		
		out.flush();
		
	}

}
