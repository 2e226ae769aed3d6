package org.drataRel.PWA;

import java.util.ArrayList;

import org.drataRel.Complex;
import org.drataRel.Kinematics.Kinematics;

public class ProdAmp {
	/**
	 * ArrayList to loop through the production amplitude
	 */
	private ArrayList<Double> gList = new ArrayList<Double>();
	/**
	 * Information about the Breit-Wigners
	 */

	public static final double GAMMA1 = 0.34;
	public static final double MASS1 = 1.4;
	
	public static final double GAMMA2 = 0.107;
	public static final double MASS2 = 1.32;

	public static final double MASS3 = 2.04;
	public static final double GAMMA3 = 0.313;
	public static final double MASS4 = 1.72;
	public static final double GAMMA4 = 0.135;
	public static final double MASS5 = 2.2;
	public static final double GAMMA5 = 0.313;

	/** mass of the a1 meson */
	public static final double MASS_A1 = 1.23;
	/** width of the a1 meson */
	public static final double WIDTH_A1 = 0.36;
	/** mass of the pi2 meson */
	public static final double MASS_PI2 = 1.672;
	/** width of the pi2 meson */
	public static final double WIDTH_PI2 = 0.259;
	
	/** mass of the pi1 meson */
	public static final double MASS_PI1 = 1.6;
	/** width of the pi1 meson */
	public static final double WIDTH_PI1 = 0.35;
	
	/**
	 * Establishes the strengths of the waves for the Breit Wigners
	 * 
	 * */
	public ProdAmp() {
		gList.add(0, new Double(0));
		gList.add(1, new Double(0.4));
		gList.add(2, new Double(1));
		gList.add(3, new Double(0));
		gList.add(4, new Double(0));
		gList.add(5, new Double(0));
		gList.add(6, new Double(0));
		gList.add(7, new Double(0));
		gList.add(8, new Double(0));
	}

	/**
	 * 
	 * Gets the Breit Wigner selected by beta, scaled by its strength
	 * 
	 * @param mass
	 *            mass
	 * @param beta
	 *            Breit Wigner identifier
	 * @param k
	 *            layer
	 * @return dynamical part of the amplitudes
	 */
	@SuppressWarnings("unused")
	public Complex V(double mass, int beta, int k, final int eps) {

		Complex BW = new Complex(0.0, 0.0);
		// g is the strength of the Breit-Wigner that beta selects
		double g = getStrength(beta);

		if (k < 1) {
			switch (beta) {
			case 1:
				BW = Kinematics.BreitWigner(mass, MASS1, GAMMA1);
				BW =  BW.times(g);
				return BW;
			case 2:
				BW = Kinematics.BreitWigner(mass, MASS2, GAMMA2);
				BW =  BW.times( g);
				return BW;
			case 3:
				BW = Kinematics.BreitWigner(mass, MASS3, GAMMA3);
				BW = BW.times( g);
				return BW;
			case 4:
				BW = Kinematics.BreitWigner(mass, MASS4, GAMMA4);
				BW =  BW.times( g);
				return BW;
			case 5:
				BW = Kinematics.BreitWigner(mass, MASS5, GAMMA5);
				BW =  BW.times( g);
				return BW;
			case 6:
				// Betas 6 to 8 use the named a1, pi2 and pi1 constants; betas 1 to 5 use MASSn and
				// GAMMAn.
				BW = Kinematics.BreitWigner(mass, MASS_A1, WIDTH_A1);
				BW =  BW.times( g);
				return BW;
			case 7:
				BW = Kinematics.BreitWigner(mass, MASS_PI2, WIDTH_PI2);
				BW =  BW.times( g);
				return BW;
			case 8:
				BW = Kinematics.BreitWigner(mass, MASS_PI1, WIDTH_PI1);
				BW = BW.times( g);
				return BW;
			default:
				return BW;
			}
		} else {
			return BW;
		}
	}

	/**
	 * ArrayList.set only replaces entries, so beta must lie within 0 to 8.
	 */
	public void setStrength(int beta, double g) {
		gList.set(beta, g);
	}
	public double getStrength(int beta) {
		return (gList.get(beta)).doubleValue();
	}
	
	public static void main(String[] args){
		
		ProdAmp  amps = new ProdAmp();
	}

}
