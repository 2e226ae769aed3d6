/*
 * Builds a proton, pi+, pi- event and infers the pi0 four-momentum from what is missing, storing
 * pi+, pi-, pi0, proton in that order.
 */
package org.drataRel.PWA;

import org.drataRel.Vector.fourVec;

// class containing 'event' information for
// pi plus pi minus pi 0

public class PPipPimPi0 extends PwaEvent {
		
	public PPipPimPi0(fourVec beam,fourVec target,fourVec Pp, fourVec Ppip, fourVec Ppim) {
		PwaParticle piplus=new PwaParticle(Ppip,PiPlus);
		PwaParticle piminus=new PwaParticle(Ppim,PiMinus);
		PwaParticle proton=new PwaParticle(Pp,Proton);
		
		setBeam(beam);
		setTarget(target);
		
		// pi0 equals beam plus target minus the proton and both charged pions.
		fourVec Ppi0=new fourVec();
		Ppi0.addi(beam);
		Ppi0.addi(target);
		Ppi0.diffi(Pp);
		Ppi0.diffi(Ppim);
		Ppi0.diffi(Ppip);
		
		PwaParticle pi0=new PwaParticle(Ppi0,Pi0);
		
		particle.add(piplus);
		particle.add(piminus);
		particle.add(pi0);
		particle.add(proton);
		
	}
	
	public static void main(String args[]) {

	}

}
