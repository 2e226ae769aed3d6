/*
 * Generates Monte Carlo events in which a beam hits a target at rest and produces a state X of
 * mass Mass plus a recoil. X decays through the inherited Body4 generator into part1 and part2,
 * and each of these can decay again. set fixes the lab kinematics and takes lfMax from 1000 trial
 * draws. Generate draws one event, boosts every X product into the lab and collects them with the
 * beam in a gampEvent, which write prints. Particle ids and charges must be set before Generate,
 * because it reads them when it builds each jParticle.
 */
package org.drataRel.MonteCarlo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.drataRel.Kinematics.Kinematics;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;
import org.drataRel.Vector.threeVec;

public class t4event extends Body4 {

	/**
	 * W is the total CM energy of beam plus target, not the X mass that is passed to setW.
	 */
	double Ebeam, Pbeam, beamMass, targetMass, runningMax, W, slope; 

	gampEvent gamp;
	fourVec Lab = new fourVec(0,0,0,0);
	fourVec Beam = new fourVec(0,0,0,0);
	fourVec targetCM = new fourVec(0,0,0,0);
	lorentzTransform CMlt = new lorentzTransform();
	
	/**
	 * Id and charge of each output particle: 1 and 2 are X's products, and the _1/_2 suffixes are
	 * their own decay products.
	 */
	int q1, q2;
	int id1, id2;
	int id1_1, id1_2, id2_1, id2_2;
	int q1_1, q1_2, q2_1, q2_2;
	int idBeam, qBeam;
	double recoilMass, Mass;
	
	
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
	
	public t4event(
			double Pbeam, 
			double beamMass, 
			double targetMass, 
			double recoilMass,
			double Mass,
			double mass1,
			double mass1_1,
			double mass1_2,
			double mass2,
			double mass2_1,
			double mass2_2

			) {
	
		super(0, mass1, mass1_1, mass1_2, mass2, mass2_1, mass2_2);
		set(Pbeam, beamMass, targetMass, recoilMass, Mass);
		
	}
	


	public t4event(
			double Pbeam, 
			double beamMass, 
			double targetMass, 
			double recoilMass,
			double Mass,
			double mass1,
			double mass1_1,
			double mass1_2,
			double mass2
			) {
	
		// Gives only part2's mass, with no masses for any products of part2.
		super(0, mass1, mass1_1, mass1_2, mass2);
		set(Pbeam, beamMass, targetMass, recoilMass, Mass);
	}
	
	
	public void set(
			double Pbeam, 
			double beamMass, 
			double targetMass, 
			double recoilMass,
			double Mass
		) {
	
		// calculate CM energy
		gamp = new gampEvent();
		slope = 3.0;
		this.beamMass 	= beamMass;
		this.targetMass = targetMass;
		this.recoilMass = recoilMass;
		this.Mass = Mass;
		this.Pbeam = Pbeam;
		Ebeam = Kinematics.energy(beamMass, Pbeam);
		
		Lab.set(Ebeam+targetMass, 0,0, Pbeam);
		Beam.set(Ebeam, 0,0, Pbeam);
		// In main, a massless beam of momentum 5 on a 0.938 target gives W = sqrt(5.938² − 25) ≈
		// 3.20.
		W = Math.sqrt(Lab.lenSq());
		// The inherited generator decays X at Mass, while the field W keeps the CM energy for the
		// kinematics below.
		this.setW(Mass);
		
		double pcm 	= Kinematics.CMmomentum(W, beamMass, targetMass);
		// Target four-vector in the CM frame, moving along −z. CMlt is built from it and Generate
		// uses it to reach the lab.
		targetCM.set(Kinematics.energy(targetMass, pcm), 0, 0, -pcm);
		CMlt.set(targetCM);

		lfMax = 0;
		runningMax = 0;
		// Runs 1000 trial decays and keeps the largest getLf value as lfMax, printing it on every
		// pass.
		for(int i = 0; i < 1000; i++) {
			this.generateTry();
			if(this.getLf() > lfMax) lfMax = this.getLf();
			System.out.println(lfMax);
		};
		
	}
	
	void Generate() {
		// Drops the previous event's particles before drawing a new Body4 decay of X.
		gamp.clear();
		this.generate();
		
		// Generate t
		double tMin = Kinematics.tmin(Pbeam, beamMass, targetMass, Mass, recoilMass);
		double slope = 3.0;
		// t is drawn by randmExp with slope 3, starting from tMin for this reaction.
		double t = Kinematics.randmExp(slope, tMin, 10000);

		// part1 + part2 come from Body4 at rest; X gets its CM momentum at the t angle, then CMlt
		threeVec pX = new threeVec(0, 0, 0);
		// The magnitude is X's CM momentum against the recoil, the polar angle comes from t
		// through cmAngle, and the azimuth is drawn from (−π, π).
		pX.setPolar(-Kinematics.CMmomentum(W, Mass, recoilMass), Kinematics.cmAngle(t, W, Mass, recoilMass),
				Kinematics.randm(-Math.PI, Math.PI));
		// The same combined transform is applied to every X product, so all of them end up in one
		// frame.
		lorentzTransform toLab = new lorentzTransform(
				new lorentzTransform(new fourVec(Kinematics.energy(Mass, pX.r()), pX)).times(this.CMlt));
		part1.timesi(toLab);
		part2.timesi(toLab);
		
		// The beam is stored as its lab four-vector, without a boost.
		jParticle bm = new jParticle(idBeam, qBeam, Beam); 
		jParticle x = new jParticle(id1, q1, part1);
		jParticle x2 = new jParticle(id2, q2, part2);
		gamp.add(bm);
		gamp.add(x);
		gamp.add(x2);
		
		// Second-stage products are added only when Body4 reports that decay, so an event holds
		// three, five or seven particles.
		if(this.isDecay1()){
			part1_1.timesi(toLab);
			part1_2.timesi(toLab);
			
			jParticle x1_1 = new jParticle(id1_1, q1_1, part1_1);
			jParticle x1_2 = new jParticle(id1_2, q1_2, part1_2);
			gamp.add(x1_1);
			gamp.add(x1_2);
		}
		if(this.isDecay2()){
			part2_1.timesi(toLab);
			part2_2.timesi(toLab);
			
			jParticle x2_1 = new jParticle(id2_1, q2_1, part2_1);
			jParticle x2_2 = new jParticle(id2_2, q2_2, part2_2);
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
		System.out.println("t4event");
		 PrintWriter out = 
		            new PrintWriter(new FileWriter("/Users/someuser/tmp/t4.gamp", false));

		// Sample run of 100 events: a massless beam of momentum 5, target and recoil 0.938, and X
		// of mass 1.4 decaying to 0.540 and 0.139.
		t4event event = new t4event( 5, 
				0,
				0.938,
				0.938,
				1.400,
				0.540,
				0.000,
				0.000,
				0.139);
		event.setIdBeam(0);
		event.setQBeam(0); 
		event.setId1(17);
		event.setId2(8);
		event.setQ1(0);
		event.setQ2(1);
		event.setId1_1(1);
		event.setId1_2(1);
		event.setQ1_1(0);
		event.setQ1_2(0);
		for(int i = 0; i < 100; i++) {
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
