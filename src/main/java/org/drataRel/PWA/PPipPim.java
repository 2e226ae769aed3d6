/*
 * Holds one proton, pi+ and pi- event and appends one line of kinematic quantities per event to a
 * fixed output file. read clears the particle list, parses five four-vectors and calls set, which
 * stores them as pi+, pi-, proton; computeAmp reads them back by that index. computeAmp writes
 * invariant quantities, then the angles of the pion pair and of the pi+ after chains of boosts and
 * rotations on copies of the lab momenta. main drives read and computeAmp over an input file.
 */
package org.drataRel.PWA;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

import org.drataRel.Complex;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;
import org.drataRel.Vector.threeVec;

public class PPipPim extends PwaEvent {

	public PPipPim() {
		super();
	}

	/**
	 * Particles go in at indices 0, 1 and 2 as pi+, pi-, proton, which computeAmp depends on.
	 */
	public PPipPim(fourVec beam,fourVec target,fourVec Pp, fourVec Ppip, fourVec Ppim) {
		PwaParticle piplus=new PwaParticle(Ppip,PiPlus);
		PwaParticle piminus=new PwaParticle(Ppim,PiMinus);
		PwaParticle proton=new PwaParticle(Pp,Proton);
		
		setBeam(beam);
		setTarget(target);
		
		particle.add(piplus);
		particle.add(piminus);
		particle.add(proton);
	}
	
	/**
	 * Appends without clearing, so the result is a three-particle event only after the list was
	 * emptied, as read does first.
	 */
	public void set(fourVec beam,fourVec target,fourVec Pp, fourVec Ppip, fourVec Ppim) {
		PwaParticle piplus=new PwaParticle(Ppip,PiPlus);
		PwaParticle piminus=new PwaParticle(Ppim,PiMinus);
		PwaParticle proton=new PwaParticle(Pp,Proton);
		
		setBeam(beam);
		setTarget(target);
		
		particle.add(piplus);
		particle.add(piminus);
		particle.add(proton);
	}	
	
	@Override
	public Complex computeAmp(WaveQuantumNumbers wv) throws IOException {
		
			// Opened in append mode on each call, so each event adds exactly one line, ended by
			// the println below.
			PrintWriter out=new PrintWriter(new FileWriter("/Users/someuser/mm.view",true));
			
			PwaParticle piplus=particle.get(0);
			PwaParticle piminus=particle.get(1);
			PwaParticle proton=particle.get(2);
			
			fourVec pP=proton.getLabP();
			fourVec pPip=piplus.getLabP();
			fourVec pPim=piminus.getLabP();
			
			fourVec beam=getBeam();
			fourVec target=getTarget();
			
			fourVec CM=new fourVec();
			CM.addi(beam);
			CM.addi(target);
			
			lorentzTransform L=new lorentzTransform(CM);
			
			
			// Missing four-momentum: beam plus target minus all three final particles; mm2 is its
			// lenSq.
			fourVec X=new fourVec(0.,0.,0.,0.);
			X.addi(beam);
			X.addi(target);
			X.diffi(pPip);
			X.diffi(pPim);
			X.diffi(pP);
			
			double mm2=X.lenSq();
			
			// invariant masses
			fourVec pipi=new fourVec(pPip);
			pipi.addi(pPim);
			double m=pipi.lenSq();
			
			fourVec Pppip=new fourVec(pPip);
			Pppip.addi(pP);
			double m1=Pppip.lenSq();
			
			fourVec Pppim=new fourVec(pPim);
			Pppim.addi(pP);
			double m2=Pppim.lenSq();
			
			// Y is beam plus target minus the two pions, what recoils against the pair. The print
			// below writes mm2, the pi pi, p pi+ and p pi- lenSq values, beam z, then Y's lenSq.
			fourVec Y=new fourVec(beam);
			Y.addi(target);
			Y.diffi(pPip);
			Y.diffi(pPim);
			
			double mx=Y.lenSq();
			
			out.print(mm2+" "+m+" "+beam.z()+" "+m1+" "+m2+" "+mx+" ");
			
			//GJ
			
			pP=new fourVec(proton.getLabP());
			pPip=new fourVec(piplus.getLabP());
			pPim=new fourVec(piminus.getLabP());
			beam=new fourVec(getBeam());
			target=new fourVec(getTarget());
			
			// Fresh copies were taken above because timesi changes a vector in place. X is reset
			// and rebuilt as the pi+ pi- sum.
			X.set();
			X.addi(pPip);
			X.addi(pPim);
			
			mm2=X.lenSq();
			
			double s=CM.lenSq();
			
			
			// Each transform is applied to every vector in the same order so all stay in one
			// frame; skipping one would mix frames in the later angle reads.
			L.set(CM);
			beam.timesi(L);
			target.timesi(L);
			pP.timesi(L);
			pPip.timesi(L);
			pPim.timesi(L);
			X.timesi(L);
			
			s=CM.lenSq();
			mm2=X.lenSq();
			
			// rotate so beam along z axis
			L.set(0.,beam.theta(),Math.PI-beam.phi());
			
			beam.timesi(L);
			target.timesi(L);
			pP.timesi(L);
			pPip.timesi(L);
			pPim.timesi(L);
			X.timesi(L);

			mm2=X.lenSq();
			
			// rotate so X perpendicular to beam is along x axis

			
			threeVec Cross=new threeVec(beam.V());
			
			// The normal of the beam–X plane fixes the angles of the next rotation.
			Cross=Cross.cross(X.V());
			
			L.set(-Cross.phi()+Math.PI/2,Cross.theta()-Math.PI/2,0.);
			
			
			beam.timesi(L);
			target.timesi(L);
			pP.timesi(L);
			pPip.timesi(L);
			pPim.timesi(L);
			X.timesi(L);
			
			mm2=X.lenSq();
			
			// Angles of X in this frame, with phi given in units of pi.
			out.print(X.cosTheta()+" "+X.phi()/Math.PI+" ");
			
			// into X frame
			L.set(X);
			
			beam.timesi(L);
			target.timesi(L);
			pP.timesi(L);
			pPip.timesi(L);
			pPim.timesi(L);
			X.timesi(L);
			
			mm2=X.lenSq();
			
			// rotate so beam along z axis
			L.set(0.,beam.theta(),Math.PI-beam.phi());
			
			beam.timesi(L);
			target.timesi(L);
			pP.timesi(L);
			pPip.timesi(L);
			pPim.timesi(L);
			X.timesi(L);
			
			mm2=X.lenSq();
			
			// pi+ angles after boosting into the X frame and turning the beam onto z.
			out.print(pPip.cosTheta()+" "+pPip.phi()/Math.PI+" ");
			
			// PIP COSTHETA PHI
			
			// Momenta are copied again from the event so this second chain starts from lab values.
			pP=new fourVec(proton.getLabP());
			pPip=new fourVec(piplus.getLabP());
			pPim=new fourVec(piminus.getLabP());
			beam=new fourVec(getBeam());
			target=new fourVec(getTarget());
			
			X.set();
			X.addi(pPip);
			X.addi(pPim);
			
			
			L.set(CM);
			beam.timesi(L);
			target.timesi(L);
			pP.timesi(L);
			pPip.timesi(L);
			pPim.timesi(L);
			X.timesi(L);
			
			mm2=X.lenSq();
			
			// rotate so beam along z axis
			L.set(0.,beam.theta(),Math.PI-beam.phi());
			
			beam.timesi(L);
			target.timesi(L);
			pP.timesi(L);
			pPip.timesi(L);
			pPim.timesi(L);
			X.timesi(L);

			mm2=X.lenSq();
			
			// rotate so X perpendicular to beam is along x axis

			
			Cross=new threeVec(beam.V());
			
			Cross=Cross.cross(X.V());
			
			L.set(-Cross.phi()+Math.PI/2,Cross.theta()-Math.PI/2,0.);
			
			
			beam.timesi(L);
			target.timesi(L);
			pP.timesi(L);
			pPip.timesi(L);
			pPim.timesi(L);
			X.timesi(L);
			
			mm2=X.lenSq();
			
			
			// rotate so X along z axis
			L.set(0.,X.theta(),Math.PI-X.phi());
			
			beam.timesi(L);
			target.timesi(L);
			pP.timesi(L);
			pPip.timesi(L);
			pPim.timesi(L);
			X.timesi(L);
			
			mm2=X.lenSq();
			
			// into X frame
			L.set(X);
			
			beam.timesi(L);
			target.timesi(L);
			pP.timesi(L);
			pPip.timesi(L);
			pPim.timesi(L);
			X.timesi(L);
			
			mm2=X.lenSq();
			
			
			// Unlike the first chain, this one aligns X with z before the boost, so these pi+
			// angles are measured about the X direction rather than the beam.
			out.print(pPip.cosTheta()+" "+pPip.phi()/Math.PI+" ");
			out.println();
			
			
			out.close();
			
		return null;
	}

	@Override
	public void read(Scanner sc) throws IOException {
		
		// Clears the previous event, since set only appends.
		particle.removeAll(particle);
		
 		sc.nextInt(); // junk
		double t,x,y,z;

		// Values come in t, x, y, z order for beam, target, pi+, pi-, proton; the proton is passed
		// third to set to match its parameters.
		t=sc.nextDouble();x=sc.nextDouble();y=sc.nextDouble();z=sc.nextDouble();
		fourVec beam=new fourVec(t,x,y,z);
		t=sc.nextDouble();x=sc.nextDouble();y=sc.nextDouble();z=sc.nextDouble();
		fourVec target=new fourVec(t,x,y,z);
		t=sc.nextDouble();x=sc.nextDouble();y=sc.nextDouble();z=sc.nextDouble();
		fourVec piplus=new fourVec(t,x,y,z);
		t=sc.nextDouble();x=sc.nextDouble();y=sc.nextDouble();z=sc.nextDouble();
		fourVec piminus=new fourVec(t,x,y,z);
		t=sc.nextDouble();x=sc.nextDouble();y=sc.nextDouble();z=sc.nextDouble();
		fourVec proton=new fourVec(t,x,y,z);
	
		set(beam, target, proton,piplus, piminus);
		
	}
	
	
	/**
	 * Loops until the input has no tokens left; each pass overwrites the event in place and adds
	 * one output line.
	 */
	public static void main(String args[]) {
		PPipPim evt=new PPipPim(); 
		WaveQuantumNumbers wv1= new WaveQuantumNumbers(2,-1,1,-1,2,2,0);
		
		try (Scanner src=new Scanner(new FileReader("/Users/someuser/Test.txt"))) {
			
		
			while (src.hasNext()) {
				evt.read(src);
				evt.computeAmp(wv1);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
}
