/*
 * Turns the Body4 generator into a fixed-target event source: a beam along +z hits a target at
 * rest, and their invariant mass becomes the W that Body4 decays. Events are made in the
 * centre-of-mass frame and boosted to the lab by CMlt. Generate then packs the beam, both parents
 * and any flagged daughter pairs into a gampEvent, and write prints it. Particle ids and charges
 * come only from the setters and must be set before Generate.
 */
package org.drataRel.MonteCarlo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.drataRel.Kinematics.Kinematics;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;

public class MC4event extends Body4 {
	double Ebeam;
	double runningMax;
	
	/**
	 * Holds the particles of the current event; it is cleared at the start of every Generate.
	 */
	gampEvent gamp;

	fourVec Lab = new fourVec(0.,0.,0.,0.);
	fourVec Beam= new fourVec(0.,0.,0.,0.);

	fourVec targetCM = new fourVec(0.,0.,0.,0.);

	/**
	 * Boost from the centre-of-mass frame to the lab, built once in the constructor from targetCM.
	 */
	lorentzTransform CMlt = new lorentzTransform();
	
	int q1, q2;
	int id1,id2;
	int id1_1, id1_2, id2_1, id2_2; 
	int q1_1, q1_2, q2_1, q2_2;
	int idBeam, qBeam;
	



	public int getIdBeam() {
		return idBeam;
	}  

	public void setIdBeam(int idBeam) {
		this.idBeam = idBeam;
	}

	public int getQBeam() {
		return qBeam;
	}

	public void setQBeam(int beam) {
		qBeam = beam;
	}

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
	
	
	
	public MC4event( double Pbeam,  double beamMass,  double targetMass,
			 double mass1, double mass1_1, double mass1_2,
			 double mass2, double mass2_1, double mass2_2
			) {
	
		// W is passed as 0 here because it can only be computed after the beam and target are
		// known; it is replaced a few lines below.
		super(0, mass1, mass1_1, mass1_2, mass2, mass2_1, mass2_2);
		gamp = new gampEvent();
		Ebeam = Kinematics.energy(beamMass, Pbeam);
		Lab.set(Ebeam+targetMass,0,0,Pbeam);
		Beam.set(Ebeam,0.,0.,Pbeam);
		// W is the invariant mass of beam plus target; for main (momentum 5, massless beam, target
		// .938) it is sqrt(5.938² − 5²) ≈ 3.20 when lenSq is the Minkowski square.
		W=Math.sqrt(Lab.lenSq());
		setW(W);
		
		double pcm = Kinematics.CMmomentum(W,beamMass,targetMass);
		
		// In the CM frame the target moves along −z with the shared CM momentum. Following the
		// negated-momentum convention of the decay boosts, setting CMlt from it carries CM vectors
		// into the frame where the target is at rest, the lab.
		targetCM.set(Kinematics.energy(targetMass,pcm),0.,0.,-pcm);
		CMlt.set(targetCM);
		    
		// The envelope is estimated again now that the real W is set, so only weights from this
		// frame's kinematics bound the accept-reject.
		lfMax = 0;
		runningMax = 0;
		for (int i=0; i<1000; i++) {
		generateTry();
		if(getLf()>lfMax) lfMax =getLf();
		System.out.println(lfMax);
		}
        
        }
	
	
	/**
	 * Event order is beam, particle 1, particle 2, then each daughter pair only when its decay
	 * flag is set. part1, part2 and the daughters are boosted in place right after generate()
	 * refills them, so repeated calls never boost twice.
	 */
	void Generate() {
		// Clearing first stops particles from the previous event being written again.
		gamp.clear();
				generate();
				
				part1.timesi(CMlt);
				part2.timesi(CMlt);

				// Beam was built in lab coordinates, so it is added without a boost.
				jParticle bm = new jParticle(idBeam,qBeam,Beam);
				jParticle x = new jParticle(id1,q1,part1);
				jParticle x2 = new jParticle(id2,q2,part2);
				    
				    gamp.add(bm);
				    gamp.add(x);
				    gamp.add(x2);
				    
				    if(this.isDecay1()) {
				    part1_1.timesi(CMlt);
				    part1_2.timesi(CMlt);
				    jParticle x1_1 = new jParticle(id1_1,q1_1,part1_1);
				    jParticle x1_2 = new jParticle(id1_2,q1_2,part1_2);
				    gamp.add(x1_1);
				    gamp.add(x1_2);
				    }
				    if(this.isDecay2()) {
					    part2_1.timesi(CMlt);
					    part2_2.timesi(CMlt);
					    jParticle x2_1 = new jParticle(id2_1,q2_1,part2_1);
					    jParticle x2_2 = new jParticle(id2_2,q2_2,part2_2);
					    
					    gamp.add(x2_1);
					    gamp.add(x2_2);
					    }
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
	
	
	public void write(PrintWriter out) {
		gamp.writeGamp(out);
	}


	public static void main(String[] args) throws IOException {
		System.out.println("MC4event");
		PrintWriter out = new PrintWriter(new FileWriter("/Users/example/tmp/mc4.gamp",false));
		// Beam momentum 5, massless beam, target .938; particle 1 (1.235) decays to .938 and .139,
		// particle 2 is .540 with massless daughters.
		MC4event event = new MC4event(5,0,.938,1.235,.938,.139,.540, 0, 0);
		event.setIdBeam(0);
		event.setQBeam(0);
		event.setId1(66);
		event.setId2(17);
		event.setQ1(2);
		event.setQ2(0);

		event.setId1_1(14);
		event.setId1_2(8);
		event.setId2_1(1);
		event.setId2_2(1);

		event.setQ1_1(1);
		event.setQ1_2(1);
		event.setQ2_1(0);
		event.setQ2_2(0);
		for (int i=0; i<100; i++) {
			System.out.println(i);
			event.Generate();

			event.write(out);
		}
		
		System.out.println(event.getLfMax());
		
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
