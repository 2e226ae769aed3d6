/*
 * Tilts each event from an input file by a fixed polar angle about an azimuth drawn anew per
 * event, and writes the tilted copy. One reused lowQ instance holds the current event.
 */
package org.drataRel.MonteCarlo;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

import org.drataRel.Kinematics.Kinematics;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;

public class lowQ extends gampEvent{

	/**
	 * Applies one transform, built from (−phi, Theta, phi), to the first four particles and writes
	 * them as a new event. An event with fewer than four particles makes get throw
	 * IndexOutOfBoundsException, and any particles beyond the fourth are left out. phi comes from
	 * Kinematics.randm with bounds −π and π on each call.
	 */
	public void lorentz (PrintWriter out) {
		gampEvent xevt = new gampEvent();
		// 2 degrees in radians
		double Theta = 0.03490658504;
		double phi = Kinematics.randm(-Math.PI,Math.PI);
		lorentzTransform lf = new lorentzTransform(-phi,Theta,phi);
		jParticle jp0 = jP.get(0);
		jParticle jp1 = jP.get(1);
		jParticle jp2 = jP.get(2);
		jParticle jp3 = jP.get(3);
		fourVec p0 = jp0.getP();
		fourVec p1 = jp1.getP();
		fourVec p2 = jp2.getP();
		fourVec p3 = jp3.getP();
		p0.timesi(lf);
		jParticle part = new jParticle(jp0.getPid(),jp0.getQ(),p0);
		xevt.add(part);
		// Prints the first two transformed particles and xevt's running count, 1 and then 2, to
		// standard output.
		System.out.println(part.print());
		System.out.println(xevt.getNparticles());
		p1.timesi(lf);
		part = new jParticle(jp1.getPid(),jp1.getQ(),p1);
		xevt.add(part);
		System.out.println(part.print());
		System.out.println(xevt.getNparticles());
		p2.timesi(lf);
		part = new jParticle(jp2.getPid(),jp2.getQ(),p2);
		xevt.add(part);
		p3.timesi(lf);
		part = new jParticle(jp3.getPid(),jp3.getQ(),p3);
		xevt.add(part);
		xevt.writeGamp(out);
	}
	 
	public static void main(String[] args){
		lowQ evt = new lowQ();
		try {
			FileReader fin = new FileReader("/Users/analyst/tmp/9Gev1000events.gamp");
			Scanner src = new Scanner(fin);
			PrintWriter out = new PrintWriter(new FileWriter("/Users/analyst/tmp/lowQ.gamp",false));
			while (src.hasNext()){
				evt.read(src);
				evt.lorentz(out);
			}
			out.close();
			src.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
