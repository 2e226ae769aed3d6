package org.drataRel.MonteCarlo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;

import org.drataRel.Kinematics.Kinematics;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;
import org.drataRel.Vector.threeVec;

/**
 * 
 * implements a CM decay done in the laboratory frame
 * 
 * <br>
 * It implements 3-particle phase space generation of particles.
 */
public class Body3 {

	/**
	 * W is the total energy of the mother at rest; the masses must satisfy mass1+mass2+mass3 < W.
	 */
	double W;
	/**
	 * mass3 is the non-resonance particle, mass1 and mass2 make up the resonance
	 */
	double mass1;
	double mass2;
	double mass3;
	double mRes;

	fourVec part1 = new fourVec(0, 0, 0, 0);
	fourVec part2 = new fourVec(0, 0, 0, 0);
	fourVec part3 = new fourVec(0, 0, 0, 0);
	fourVec res;
	double lfMax;
	double runningMax;
	double lf;

	/**
	 * separate constructor to avoid auto-calculation of lfMax
	 */
	public Body3() {
		// lfMax stays 0 here. Set it with setLfMax or generateLf before calling generate, which
		// draws against it.
		W = 0;
	}

	/**
	 * 
	 * @param w
	 *            incoming energy
	 */
	public Body3(double w, double mass1, double mass2, double mass3) {

		W = w;
		this.mass1 = mass1;
		this.mass2 = mass2;
		this.mass3 = mass3;

		// --- evaluate lfMax ---

		lfMax = 0;
		runningMax = 0;

		// 1000 trial events sample the weight, and the largest one seen becomes the acceptance
		// ceiling.
		for (int i = 0; i < 1000; i++) {

			generateTry();

			if (getLf() > lfMax)
				lfMax = getLf();

		}

	}

	/**
	 * 
	 * @param n
	 *            particle number n=1,2,3
	 * @return 4-vector of particle
	 */
	public fourVec getP(int n) {
		// Any n other than 1, 2 or 3 returns a fresh default fourVec.
		fourVec ret = new fourVec();
		switch (n) {
		case 1:
			ret.set(part1);
			break;
		case 2:
			ret.set(part2);
			break;
		case 3:
			ret.set(part3);
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * returns a string of kinematical variables s12 s13 s23 and mRes^2
	 * 
	 * @return string with variables s12 s13 s23 and mRes^2
	 */
	public String dalitzPrint() {

		// Pairwise sums give the invariants s12, s13 and s23 as squared lengths. mRes is the mass
		// from the last try.
		fourVec p12 = part1.add(part2);
		fourVec p13 = part1.add(part3);
		fourVec p23 = part2.add(part3);

		String ret = p12.lenSq() + " " + p13.lenSq() + " " + p23.lenSq()
				+ " " + mRes * mRes;

		return ret;
	}

	/**
	 * generates an event by accepting tries with probability lf / lfMax
	 */
	protected void generate() {

		// Rejection sampling: a try with weight lf passes with chance lf/lfMax, so accepted events
		// follow lf. Each try overwrites part1, part2 and part3.
		double r;
		do {
			generateTry();
			r = Kinematics.randm(0, lfMax);
		} while (getLf() < r);

	}

	public void generateTry() {
		lorentzTransform L = new lorentzTransform();
		threeVec polar = new threeVec(0, 0, 0);
		threeVec zero = new threeVec(0, 0, 0);
		fourVec motherPhoton = new fourVec(W, zero);

		Random rng = new Random();

		fourVec transform = new fourVec();

		// The resonance mass is uniform between threshold and W-mass3. With main's values:
		// Emin=1.485, Emax=3.061.
		double Emin = mass1 + mass2;
		double Emax = W - mass3;
		double e = Kinematics.randm(Emin, Emax);
		// pcm2 is the resonance and particle-3 momentum in the W frame; pcm is the particle 1 and
		// 2 momentum in the resonance frame.
		double pcm2 = Kinematics.CMmomentum(W, e, mass3);
		double pcm = Kinematics.CMmomentum(e, mass1, mass2);

		mRes = e; // resonance mass;

		// A flat mass draw weighted by pcm2*pcm follows three-body phase space.
		setLf(pcm2 * pcm); // block of independent masses and momenta...

		// calculate resonance 4-vectors

		polar.setPolar(pcm2, Math.acos(Kinematics.randm(-.999999, .999999)),
				Kinematics.randm(-Math.PI, Math.PI));
		res = new fourVec(Kinematics.energy(e, pcm2), polar);

		// calculate particle 3:
		part3.set(Kinematics.energy(mass3, pcm2), zero);
		part3.diffi(res.V()); // part3 = total - resonance

		// by now we got the resonance and part 3 in the lab system (MANDELSTAM)
		// now we determine particle 1 and particle 2 in the resonance rest
		// frame:
		polar.setPolar(pcm, Math.acos(Kinematics.randm(-.999999, .999999)),
				Kinematics.randm(-Math.PI, Math.PI));
		// Particles 1 and 2 are back to back in the resonance rest frame and must both be set
		// before the boost.
		part1.set(Kinematics.energy(mass1, pcm), polar);
		part2.set(Kinematics.energy(mass2, pcm), zero);
		part2.diffi(part1.V()); // part2 = total - part1

		// now transform back to Lab system:
		transform.set(res.t(), -(res.x()), -(res.y()),
				-(res.z()));
		L.set(transform); // L is lorentz transformation that maps back

		// Only particles 1 and 2 are boosted; res and part3 are already in the W frame.
		part1.timesi(L);
		part2.timesi(L);

	}

	/**
	 * 
	 * @return maximum matrix element value (feature!)
	 */
	public double getLfMax() {
		return lfMax;
	}

	/**
	 * 
	 * @param lfMax
	 *            maximum matrix element value (feature!)
	 */
	public void setLfMax(double lfMax) {
		this.lfMax = lfMax;
	}

	/**
	 * gets the random matrix element
	 * 
	 * @return random matrix element, typically square of matrix element of
	 *         process
	 */
	public double getLf() {
		return lf;
	}

	/**
	 * 
	 * @return maximum matrix element value (feature!) the lfmax is dermined by
	 *         searching for largest matrix element in so-produced events, this
	 *         function returns it
	 */
	public double generateLf() {
		// lfMax is not reset here, so repeated calls can only raise it.
		setLf(0); // init matrix element value to 0

		for (int i = 0; i < 1000; i++) {

			generateTry();

			if (getLf() > lfMax)
				lfMax = getLf();

		}

		return lfMax;

	}

	public void setLf(double lf) {
		this.lf = lf;
	}

	/**
	 * lfMax is not recomputed; call generateLf or setLfMax after changing W.
	 */
	public void setW(double W) {
		this.W = W;
	}

	public void writeXMLheader(PrintWriter out) {

		out.println("<?xml version=\"1.0\"?>");
	}

	/**
	 * Writes one E, px, py, pz line per particle, in the order 1, 2, 3.
	 */
	public void writeXML(PrintWriter out) {

		out.println("<event>");
		fourVec p1 = getP(1);
		fourVec p2 = getP(2);
		fourVec p3 = getP(3);

		writeXMLfourVec(p1, out);
		writeXMLfourVec(p2, out);
		writeXMLfourVec(p3, out);

		out.println("</event>");
	}

	public void writeXMLfourVec(fourVec p, PrintWriter out) {

		out.println("<E>" + p.t() + "</E>" + " <px> " + p.x() + "</px>"
				+ " <py> " + p.y() + "</py>" + " <pz> " + p.z() + "</pz>");

	}

	/**
	 * @param args
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {
		
		// Append false creates or empties the file. Each line holds s12 s13 s23 mRes^2 and the
		// three cosTheta values.
		PrintWriter out = new PrintWriter(new FileWriter("/Users/sampleuser/tmp/bod3.view",false));

		try {
			Body3 bod3 = new Body3(3.2, .938, .547, 0.139);

			System.out.println(bod3.getLfMax());
		

			bod3.writeXMLheader(out);

			for (int i = 0; i < 5000; i++) {

				fourVec p1 = new fourVec();
				fourVec p2 = new fourVec();
				fourVec p3 = new fourVec();

				// generates according to matrix element
				bod3.generate();

				p1 = bod3.getP(1);
				p2 = bod3.getP(2);
				p3 = bod3.getP(3);

				out.println(bod3.dalitzPrint() +" "+ p1.cosTheta() + " " + p2.cosTheta() +" "+ p3.cosTheta() );

			}
		
			System.out.println(bod3.getLfMax());
		} finally {
			out.close();
		}

	}

}
