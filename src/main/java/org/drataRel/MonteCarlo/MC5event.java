/*
 * Turns the Body5 generator into a fixed-target event source: a beam along +z hits a target at
 * rest, and their invariant mass is the W that Body5 decays. generate fills the CM-frame
 * four-vectors. writeGampEvent then boosts them to the lab with CMlt and prints one text event.
 * Particle 1 appears only through its two daughters, and ids and charges come from the setters.
 */
package org.drataRel.MonteCarlo;

import java.io.IOException;
import java.io.PrintWriter;

import org.drataRel.Kinematics.Kinematics;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;

public class MC5event extends Body5 {
	double Ebeam;
	double runningMax;

	fourVec Lab = new fourVec(0.,0.,0.,0.);
	fourVec Beam= new fourVec(0.,0.,0.,0.);

	fourVec targetCM = new fourVec(0.,0.,0.,0.);

	lorentzTransform CMlt = new lorentzTransform();
	
	int q1, q2, q3;
	int id1,id2,id3;
	int id1_1, id1_2, id2_1, id2_2; 
	int q1_1, q1_2, q2_1, q2_2;
	
	
	public int getId1_1() {
		return id1_1;
	}

	public void setId1_1(int id1_1) {
		this.id1_1 = id1_1;
	}

	public int getId1_2() {
		return id1_2;
	}

	public void setId1_2(int id1_2) {
		this.id1_2 = id1_2;
	}
	
	public int getId2_1() {
		return id2_1;
	}

	public void setId2_1(int id2_1) {
		this.id2_1 = id2_1;
	}
	
	public int getQ1_1() {
		return q1_1;
	}

	public void setQ1_1(int q1_1) {
		this.q1_1 = q1_1;
	}

	public int getQ1_2() {
		return q1_2;
	}

	public void setQ1_2(int q1_2) {
		this.q1_2 = q1_2;
	}
	
	
	public MC5event( double Pbeam,  double beamMass,  double targetMass,
			 double mass1, double mass1_1, double mass1_2,
			 double mass2, double mass2_1, double mass2_2,
			 double mass3) {
	
		// W starts at 0 so the superclass can be built; the real value follows once beam and
		// target are known.
		super(0, mass1, mass1_1, mass1_2, mass2, mass2_1, mass2_2, mass3);
		
		Ebeam = Kinematics.energy(beamMass, Pbeam);
		Lab.set(Ebeam+targetMass,0,0,Pbeam);
		Beam.set(Ebeam,0.,0.,Pbeam);
		// W is the invariant mass of beam plus target, computed from the lab four-vector with the
		// target at rest.
		W=Math.sqrt(Lab.lenSq());
		setW(W);
		
		double pcm = Kinematics.CMmomentum(W,beamMass,targetMass);
		
		targetCM.set(Kinematics.energy(targetMass,pcm),0.,0.,-pcm);
		CMlt.set(targetCM);
		    
		// The superclass constructor sampled weights with W still 0, so the envelope is estimated
		// again here; only this estimate, made with the real W, is kept.
		lfMax = 0;
		runningMax = 0;
		for (int i=0; i<1000; i++) {
		generateTry();
		if(getLf()>lfMax) lfMax =getLf();
		}
        
        }
	
	/**
	 * Boosts in place, so it must run exactly once after each generate: a second call would boost
	 * the same vectors again. The event has a count line followed by one line per particle with
	 * id, charge, px, py, pz and E.
	 */
	public void writeGampEvent( PrintWriter out) { 
		
		part1.timesi(CMlt);
		part2.timesi(CMlt);
		part3.timesi(CMlt);
		part1_1.timesi(CMlt);
		part1_2.timesi(CMlt);
		part2_1.timesi(CMlt);
		part2_2.timesi(CMlt);
		
					// Count of particle lines that follow: beam, particle 2, particle 3 and the
					// four daughters.
					out.println("7 ");
					
					// The beam is written with id 1 and charge 0 whatever the setters hold, and it
					// is already in lab coordinates.
					out.println( "1" + " "+ 0 +" "+ Beam.x()+" "
										 + Beam.y()+" "+ Beam.z()+" "
										 + Beam.t());
					
					out.println( id2 + " "+ q2 +" "+ part2.x()+" "
							 + part2.y()+" "+ part2.z()+" "
							 + part2.t());
					
					out.println( id3 + " "+ q3 +" "+ part3.x()+" "
							 + part3.y()+" "+ part3.z()+" "
							 + part3.t());
					
					out.println( id1_1 + " "+ q1_1 +" "+ part1_1.x()+" "
							 + part1_1.y()+" "+ part1_1.z()+" "
							 + part1_1.t());
					
					out.println( id1_2 + " "+ q1_2 +" "+ part1_2.x()+" "
							 + part1_2.y()+" "+ part1_2.z()+" "
							 + part1_2.t());
					out.println( id2_1 + " "+ q2_1 +" "+ part2_1.x()+" "
							 + part2_1.y()+" "+ part2_1.z()+" "
							 + part2_1.t());
					
					out.println( id2_2 + " "+ q2_2 +" "+ part2_2.x()+" "
							 + part2_2.y()+" "+ part2_2.z()+" "
							 + part2_2.t());
	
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
		System.err.println("MC5event");
		// args[0] is the event count and args[1] the beam momentum; fewer than two arguments
		// throws before any output.
		double E = Double.parseDouble(args[1]);
		long N = Long.parseLong(args[0]);
		// Events go to standard output, so the start-up name is printed to standard error to keep
		// that stream pure event data.
		PrintWriter out = new PrintWriter(System.out);
		
        MC5event event = new MC5event(E, 0.,.938,1.235,.938,.139,.540, 0, 0, .139);
		event.setId1(66);
		event.setId2(17);
		event.setId3(9);

		event.setQ1(2);
		event.setQ2(0);
		event.setQ3(-1);

		event.setId1_1(14);
		event.setId1_2(8);
		event.setId2_1(1);
		event.setId2_2(1);

		event.setQ1_1(1);
		event.setQ1_2(1);
		event.setQ2_1(0);
		event.setQ2_2(0);
		
		
		for (int i=0; i<N; i++) {
			event.generate();
			event.writeGampEvent(out);
		}
		
		
		out.flush();
		
	}

	public int getQ2_1() {
		return q2_1;
	}

	public void setQ2_1(int q2_1) {
		this.q2_1 = q2_1;
	}

	public int getQ2_2() {
		return q2_2;
	}

	public void setQ2_2(int q2_2) {
		this.q2_2 = q2_2;
	}

	public int getId2_2() {
		return id2_2;
	}

	public void setId2_2(int id2_2) {
		this.id2_2 = id2_2;
	}

}
