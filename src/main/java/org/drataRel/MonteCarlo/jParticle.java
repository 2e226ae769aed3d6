/*
 * Pairs a particle id and charge with a shared four-momentum, and formats them as one gamp text
 * row.
 */
package org.drataRel.MonteCarlo;

import org.drataRel.Vector.fourVec;

/**
 * One particle of a gamp event: id, charge and four-momentum. getP returns the stored vector, so
 * changes to it change the particle.
 */
public class jParticle {
	int pid;
	int q;
	fourVec p;

	public jParticle(int pid, int q, fourVec p) {
		this.pid = pid;
		this.q = q;
		this.p = p;
	}

	public int getPid() {
		return pid;
	}

	public int getQ() {
		return q;
	}

	public fourVec getP() {
		return p;
	}

	/** the gamp row: pid q px py pz E */
	public String print() {
		// Components go x, y, z, then the energy held in t, separated by single spaces.
		return pid + " " + q + " " + p.x() + " " + p.y() + " " + p.z() + " " + p.t();
	}
}
