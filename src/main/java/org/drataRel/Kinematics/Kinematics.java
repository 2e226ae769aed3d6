/*
 * Static helpers compute relativistic energies, two-body momenta, t limits and production angles,
 * draw flat or exponential random values, and build Breit-Wigner amplitudes as Complex values.
 */
package org.drataRel.Kinematics;

import org.drataRel.Complex;
import org.drataRel.drataRel;

/**
 * Static kinematics helpers for the Monte Carlo generators and the PWA programs. Masses, momenta
 * and energies are in GeV, t in GeV^2.
 */
public class Kinematics {

	/** uniform in [lo,hi]; randm(0,0) is 0 */
	public static double randm(double lo, double hi) {
		// Math.random lies in [0, 1), so hi itself is never drawn.
		return lo + (hi - lo) * Math.random();
	}

	/** x distributed as exp(-slope x) on [lo,hi] */
	public static double randmExp(double slope, double lo, double hi) {
		// Inverse-transform sampling: u is uniform below the distribution's cumulative value at
		// hi, so x lands in [lo, hi); slope 0 makes u zero and x NaN.
		double u = Math.random() * (1.0 - Math.exp(-slope * (hi - lo)));
		return lo - Math.log(1.0 - u) / slope;
	}

	public static double energy(double m, double p) {
		return Math.sqrt(m * m + p * p);
	}

	/** momentum of m1 and m2 in the rest frame of M */
	public static double CMmomentum(double M, double m1, double m2) {
		return Math.sqrt(drataRel.lambda(M * M, m1 * m1, m2 * m2)) / (2.0 * M);
	}

	/** CM momentum of beam m1 and target m2 at total energy W */
	public static double pprime(double W, double m1, double m2) {
		return CMmomentum(W, m1, m2);
	}

	/** relativistic Breit-Wigner m0*width/(m0^2-m^2-i*m0*width); i at the pole */
	public static Complex BreitWigner(double m, double m0, double width) {
		return new Complex(m0 * width, 0).divides(new Complex(m0 * m0 - m * m, -m0 * width));
	}

	/** integral of |BreitWigner|^2 over m from 0 to infinity: (pi m0 width/2) Re(1/sqrt(m0^2+i m0 width)) */
	public static double intBreit(double m0, double width) {
		// c is |m0^2 + i m0 width|, and sqrt((c + m0^2)/2)/c is the half-angle form of
		// Re(1/sqrt(m0^2 + i m0 width)).
		double c = m0 * Math.sqrt(m0 * m0 + width * width);
		return Math.PI * m0 * width / 2.0 * Math.sqrt((c + m0 * m0) / 2.0) / c;
	}

	/** minimum |t| for beam + target at rest -> mX + mRecoil, beam momentum Pbeam in the lab */
	public static double tmin(double Pbeam, double mBeam, double mTarget, double mX, double mRecoil) {
		// W comes from s = mBeam^2 + mTarget^2 + 2 E_lab mTarget; Eb and EX are the CM energies of
		// the beam and of mX.
		double W = Math.sqrt(mBeam * mBeam + mTarget * mTarget + 2.0 * energy(mBeam, Pbeam) * mTarget);
		double Eb = (W * W + mBeam * mBeam - mTarget * mTarget) / (2.0 * W);
		double EX = (W * W + mX * mX - mRecoil * mRecoil) / (2.0 * W);
		// At zero angle t = mBeam^2 + mX^2 - 2(Eb EX - pb pX), the smallest magnitude of t; the
		// return value is its negative.
		return 2.0 * (Eb * EX - CMmomentum(W, mBeam, mTarget) * CMmomentum(W, mX, mRecoil)) - mBeam * mBeam - mX * mX;
	}

	/**
	 * CM production angle of m1 at momentum transfer |t| (either sign of t is taken as |t|), for a
	 * massless beam on a target of mass m2 that recoils as m2.
	 */
	public static double cmAngle(double t, double W, double m1, double m2) {
		double pb = (W * W - m2 * m2) / (2.0 * W);
		double E1 = (W * W + m1 * m1 - m2 * m2) / (2.0 * W);
		// Solves t = m1^2 - 2 pb (E1 - p1 cos theta) for cos theta; a |t| outside the kinematic
		// range pushes the argument past plus or minus 1, and acos then returns NaN.
		return Math.acos((E1 - (Math.abs(t) + m1 * m1) / (2.0 * pb)) / CMmomentum(W, m1, m2));
	}

	/** sqrt(2J+1) for doubled J */
	public static double tilde(int j2) {
		// j2 = 3, that is J = 3/2, gives sqrt(4) = 2.
		return Math.sqrt(j2 + 1.0);
	}

	/** Blatt-Weisskopf barrier factor for doubled L at breakup momentum p */
	public static double BarrierFactor(int L2, double p) {
		return drataRel.F(L2, p);
	}
}
