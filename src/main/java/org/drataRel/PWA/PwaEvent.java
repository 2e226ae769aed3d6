package org.drataRel.PWA;

import java.io.IOException;
import java.util.List;
import java.util.Scanner;
import java.util.Vector;

import org.drataRel.Complex;
import org.drataRel.Vector.fourVec;

public abstract class PwaEvent {
	protected static final int Pi0 = 7;
	protected static final int PiPlus = 8;
	protected static final int PiMinus = 9;
	protected static final int Neutron = 13;
	protected static final int Proton = 14;

	/*
	 * Event structure is as follows:
	 * 1 Header giving information on reaction
	 * 2 beam four-momentum 
	 * 3 target four-momentum
	 * 4-info whatever else was used in the event processing
	 */

	/*
	 * Header line specifies number of particles
	 */
	fourVec beam, target;

	/*
	 * Event Information ( I.e. particle vectors and such )
	 */
	List<PwaParticle> particle = new Vector<PwaParticle>();

	public fourVec getBeam() {
		return beam;
	}
	public void setBeam(fourVec beam) {
		this.beam = beam;
	}
	public fourVec getTarget() {
		return target;
	}

	public void setTarget(fourVec target) {
		this.target = target;
	}
	/**
	 * Only the count, beam and target go to standard output, while the returned string also lists
	 * each particle. Beam and target must be set first, or print() throws NullPointerException.
	 */
	public String print() {
		int s = particle.size();
		String ret = particle.size() + "\n";
		ret += "\tbeam: " + getBeam().print() + "\n";
		ret += "\ttarget: " + getTarget().print() + "\n";
		System.out.println(ret);

		for (int i = 0; i < s; i++) {

			PwaParticle part = particle.get(i);

			ret += "\t\t" + part.getName() + " " + part.getLabP().print() + "\n";
		}
		return ret;
	}

	/**
	 * Amplitude of this event for one wave. An event type that has amplitudes overrides this.
	 */
	public Complex computeAmp(WaveQuantumNumbers wv) throws IOException {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " computes no amplitude");
	}

	/**
	 * Reads the next event from sc. An event type that has a record layout overrides this.
	 */
	public void read(Scanner sc) throws IOException {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no record layout to read");
	}
}
