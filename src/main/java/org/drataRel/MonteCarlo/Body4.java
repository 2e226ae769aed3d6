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
 * It implements 4-particle phase space generation of particles, but you can
 * also have one massive particle such as a tagged photon or a lepton... You can
 * also have no decay
 */
public class Body4 {

	/**
	 * W is the total energy. The mother decays into mass1 and mass2, and each of these may decay
	 * into two daughters.
	 */
	double W;
	double mass1;
	double mass2;
	double mass1_1;
	double mass1_2;
	double mass2_1;
	double mass2_2;

	/**
	 * 1st digit is particle 1st 3rd digit is 1 or 2
	 */
	fourVec part1 = new fourVec(0, 0, 0, 0);
	fourVec part2 = new fourVec(0, 0, 0, 0);
	fourVec part3 = new fourVec(0, 0, 0, 0);
	fourVec part1_1 = new fourVec(0, 0, 0, 0);
	fourVec part1_2 = new fourVec(0, 0, 0, 0);
	fourVec part2_1 = new fourVec(0, 0, 0, 0);
	fourVec part2_2 = new fourVec(0, 0, 0, 0);

	double lfMax;
	double runningMax;
	double lf;

	boolean decay1;
	boolean decay2;

	/**
	 * separate constructor to avoid auto-calculation of lfMax
	 */
	public Body4() {
		// The decay flags and masses stay false and zero, and lfMax stays 0.
		W = 0;
	}

	public Body4(double W, double mass1, 
								double mass1_1, double mass1_2, 
								double mass2, 
								double mass2_1, double mass2_2 ) {

		this.W = W;

		this.mass1 = mass1;
		this.mass2 = mass2;

		this.mass1_1 = mass1_1;
		this.mass1_2 = mass1_2;
		this.mass2_1 = mass2_1;
		this.mass2_2 = mass2_2;

		// Both decay here; the five-argument form decays only particle 1, and the three-argument
		// form decays neither.
		decay1 = true;
		decay2 = true;

		// --- evaluate lfMax ---

		lfMax = 0;
		runningMax = 0;

		// generateTry does not change lf, so this loop leaves lfMax at the larger of 0 and the
		// current lf.
		for (int i = 0; i < 1000; i++) {

			generateTry();

			if (getLf() > lfMax)
				lfMax = getLf();

		}

	}

	public Body4(double W, double mass1, 
								double mass1_1, double mass1_2, 
								double mass2)
	 	{

		this.W = W;

		this.mass1 = mass1;
		this.mass2 = mass2;

		this.mass1_1 = mass1_1;
		this.mass1_2 = mass1_2;
		decay1 = true;
		// mass2_1 and mass2_2 stay zero, so enabling decay2 later needs no new masses but gives
		// massless daughters.
		decay2 = false;

		// --- evaluate lfMax ---

		lfMax = 0;
		runningMax = 0;

		for (int i = 0; i < 1000; i++) {

			generateTry();

			if (getLf() > lfMax)
				lfMax = getLf();

		}

	}

	
	public Body4(double W, double mass1, double mass2) {

		this.W = W;

		this.mass1 = mass1;
		this.mass2 = mass2;

		decay1 = false;
		decay2 = false;

		// --- evaluate lfMax ---

		lfMax = 0;
		runningMax = 0;

		for (int i = 0; i < 1000; i++) {

			generateTry();

			if (getLf() > lfMax)
				lfMax = getLf();

		}

	}

	/**
	 * 
	 * @param n particle number [1,2], not decayed one
	 * @return 4-vector of particle
	 */
	public fourVec getP(int n) {
		// Only the parents; any other n returns a fresh default fourVec.
		fourVec ret = new fourVec();
		switch (n) {
		case 1:
			ret.set(part1);
			break;
		case 2:
			ret.set(part2);
			break;
		default:
			break;
		}
		return ret;
	}
	
	
	/**
	 * 
	 * @param n particle number [1,2]
	 * @param j daughter number [1,2]
	 * @return 4-vector of daughter
	 */
	public fourVec getP(int n, int j ) {
		// An invalid n or j returns a default fourVec. When a decay flag is false, those daughters
		// keep their earlier or zero values.
		fourVec ret = new fourVec();
		switch (n) {
		case 1:
			switch (j) {
			case 1:
			ret.set(part1_1);
			break;
			case 2:
			ret.set(part1_2);
			break;
		default:
			break;
		}
		break;
		case 2:
			switch (j) {
			case 1:
				ret.set(part2_1);
				break;
			case 2:
				ret.set(part2_2);
				break;
			default:
				break;
		}
		break;
		default:
			break;
		}
		return ret;
	}



	/**
	 * generates an event by accepting tries with probability lf / lfMax
	 */
	void generate() {
		
		// The weight comes only from setLf, because generateTry never sets it; each pass compares
		// that value with a draw in [0, lfMax].
		double r;
		do {
			generateTry();
			r = Kinematics.randm(0, lfMax);
		} while (getLf() < r);
		
	}
		
	void generateTry() {
		lorentzTransform L = new lorentzTransform();
		threeVec polar = new threeVec(0, 0, 0);
		threeVec zero = new threeVec(0, 0, 0);
		fourVec motherPhoton = new fourVec(W, zero);

		Random rng = new Random();

		fourVec transform = new fourVec();

		// generate CM momentum
		double pcm = Kinematics.CMmomentum(W, mass1, mass2);
		

		// --- fourVecs in CM frame
		polar.setPolar(pcm, Math.acos(Kinematics.randm(-.999999, .999999)),
				Kinematics.randm(-Math.PI, Math.PI));
		// Particle 1 takes a random isotropic direction and particle 2 the opposite momentum, so
		// the total three-momentum is zero.
		part1.set(Kinematics.energy(mass1, pcm), polar);
		part2.set(Kinematics.energy(mass2, pcm), zero);
		part2.diffi(part1.V());

		if (decay1) {
			// pcm is reused for the daughter momentum; this works because part1 and part2 are
			// already set.
			pcm = Kinematics.CMmomentum(mass1, mass1_1, mass1_2);

			// calculate daughter fourVecs in the resonance rest frame:
			polar.setPolar(pcm, Math.acos(Kinematics.randm(-.999999, .999999)),
					Kinematics.randm(-Math.PI, Math.PI));
			part1_1.set(Kinematics.energy(mass1_1, pcm), polar);
			part1_2.set(Kinematics.energy(mass1_2, pcm), zero);
			part1_2.diffi(part1_1.V());

			// now transform back to Lab system:
			transform.set(part1.t(), -(part1.x()), -(part1.y()),
					-(part1.z()));
			L.set(transform); // L is lorentz transformation that brings into Lab
			// system

			part1_1.timesi(L);
			part1_2.timesi(L);

		}

		if (decay2) {

				pcm = Kinematics.CMmomentum(mass2, mass2_1, mass2_2);

				// calculate daughter fourVecs in the resonance rest frame:
			polar.setPolar(pcm, Math.acos(Kinematics.randm(-.999999, .999999)),
					Kinematics.randm(-Math.PI, Math.PI));
			part2_1.set(Kinematics.energy(mass2_1, pcm), polar);
			part2_2.set(Kinematics.energy(mass2_2, pcm), zero);
			part2_2.diffi(part2_1.V());

			// now transform back to Lab system:
			transform.set(part2.t(), -(part2.x()), -(part2.y()),
					-(part2.z()));
			L.set(transform); // L is lorentz transformation that brings into Lab system

			part2_1.timesi(L);
			part2_2.timesi(L);

		}

		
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
	 * @param lfMax maximum matrix element value (feature!)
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
	 * @return maximum matrix element value (feature!)
	 * the lfmax is dermined by searching for largest matrix element in 
	 * so-produced events, this function returns it
	 */
	public double generateLf() {
		setLf(0); // init matrix element value to 0

		for (int i = 0; i < 1000; i++) {

			generateTry();

			if (getLf() > lfMax)
				lfMax = getLf();
			
			// Prints lfMax on every iteration, giving 1000 lines.
			System.out.println(lfMax);

		}

		return lfMax;

	}

	public void setLf(double lf) {
		this.lf = lf;
	}

	public void setW(double W) {
		this.W = W;
	}

	public void writeXMLheader(PrintWriter out) {

		out.println("<?xml version=\"1.0\"?>");
	}

	/**
	 * Always writes six vectors, parents first and then four daughters, even for decays that are
	 * switched off.
	 */
	public void writeXML(PrintWriter out) {

		out.println("<event>");
		fourVec p1 = getP(1);
		fourVec p2 = getP(2);

		writeXMLfourVec(p1, out);
		writeXMLfourVec(p2, out);
		
		fourVec p1_1, p1_2, p2_1, p2_2;
		
		p1_1 = getP(1,1);
		p1_2 = getP(1,2);
		p2_1 = getP(2,1);
		p2_2 = getP(2,2);
		
		writeXMLfourVec(p1_1, out);
		writeXMLfourVec(p1_2, out);
		writeXMLfourVec(p2_1, out);
		writeXMLfourVec(p2_2, out);


		out.println("</event>");
	}

	public void writeXMLfourVec(fourVec p, PrintWriter out) {

		out.println("<E>" + p.t() + "</E>" + " <px> " + p.x() + "</px>"
				+ " <py> " + p.y() + "</py>" + " <pz> " + p.z() + "</pz>");

	}

	
	/**
	 * test methods and example implementation
	 * @param args
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {
		
		// Append false creates or empties this file, although nothing is written to it.
		new PrintWriter(new FileWriter("/Users/sampleuser/tmp/body4.xml",false)).close();

		
		// Both parents decay into massless daughters.
		Body4 bod4 = new Body4(1.4, 0.543, 0.0, 0.0 ,
														0.139, 0.0, 0.0);

		System.out.println(bod4.getLfMax());

		for (int i = 0; i < 10; i++) {

			// generates according to matrix element
			bod4.generate();

		}
		
		System.out.println(bod4.getLfMax());

		System.out.flush();

	}

	public boolean isDecay1() {
		return decay1;
	}

	/**
	 * Changing a flag does not recompute lfMax, and the daughter masses keep whatever the
	 * constructor set.
	 */
	public void setDecay1(boolean decay1) {
		this.decay1 = decay1;
	}

	public boolean isDecay2() {
		return decay2;
	}

	public void setDecay2(boolean decay2) {
		this.decay2 = decay2;
	}

	
	
}
