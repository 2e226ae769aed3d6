/*
 * Holds one event as an ordered list of particles, each with a type id, charge and four-momentum,
 * and moves it to and from a whitespace-separated text layout: a particle count followed by one
 * line per particle. The first entry is treated as the beam. countParticle skips it, and GJ uses
 * it to start a chain of boosts and rotations that ends in the rest frame of a chosen group of
 * particles. nparticles is kept apart from the list: add and clear keep the two in step, read sets
 * it from the input, and setJP or setNparticles change only one of them. main reads events one
 * after another into a single reused instance.
 */
package org.drataRel.MonteCarlo;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;
import org.drataRel.Vector.threeVec;

public class gampEvent {
	
	/**
	 * Particle count held apart from the list; writeGamp prints jP.size() while toString prints
	 * this field.
	 */
	int nparticles;
	ArrayList<jParticle> jP = new ArrayList<jParticle>();
	
	// particle type ids
	public static final int Unknown = 0;
    public static final int Gamma = 1;
    public static final int Positron = 2;
    public static final int Electron = 3;
	public static final int Neutrino = 4;
	public static final int MuonPlus = 5;
	public static final int MuonMinus = 6;
	public static final int Pi0 = 7;
	public static final int PiPlus = 8;
	public static final int PiMinus = 9;
	public static final int KLong = 10;
	public static final int KPlus = 11;
	public static final int KMinus = 12;
	public static final int Neutron = 13;
	public static final int Proton = 14;
	public static final int AntiProton = 15;
	public static final int KShort = 16;
	public static final int Eta = 17;
	public static final int Lambda = 18;
	public static final int SigmaPlus = 19;
	public static final int Sigma0 = 20;
	public static final int SigmaMinus = 21;
	public static final int Xi0 = 22;
	public static final int XiMinus = 23;
	public static final int OmegaMinus = 24;
	public static final int AntiNeutron = 25;
	public static final int AntiLambda = 26;
	public static final int AntiSigmaMinus = 27;
	public static final int AntiSigma0 = 28;
	public static final int AntiSigmaPlus = 29;
	public static final int AntiXi0 = 30;
	public static final int AntiXiPlus = 31;
	public static final int AntiOmegaPlus = 32;
	public static final int Deuteron = 45;
	public static final int Alpha = 47;
	public static final int Triton = 49;
	
	public static final int Rho0 = 57;
	public static final int RhoPlus = 58;
	public static final int RhoMinus = 59;
	public static final int omega = 60;
	public static final int EtaPrime = 61;
	public static final int phiMeson = 62;
	
	/**
	 * Returns a new list holding the same particle objects as jP, with each momentum taken through
	 * four transforms in order. The first is a boost to the centre of mass of entry 0 plus a
	 * target of mass 0.938 at rest. The second is a rotation built from entry 0's polar angle and
	 * π minus its azimuth. The third is a rotation built from the angles of the cross product of
	 * the beam and meson-system three-momenta. The last is a boost by the summed meson
	 * four-momentum. meson holds list positions, and each must be below the list size or get
	 * throws IndexOutOfBoundsException.
	 */
	ArrayList<jParticle> GJ (int meson[]) {
		ArrayList<jParticle> jPGJ = new ArrayList<jParticle>();
		for(Iterator i = jP.iterator();i.hasNext();)
		{
			jParticle value = (jParticle)i.next();
			jPGJ.add(value);
		}
		jParticle bm = jPGJ.get(0);
		fourVec pbm = bm.getP();
		fourVec ptarget = new fourVec(0.938,0.0,0.0,0.0);
		fourVec CM = new fourVec(pbm);
		CM.addi(ptarget);
		lorentzTransform LCM = new lorentzTransform(CM);
		ptarget.timesi(LCM);
		for(Iterator i = jPGJ.iterator();i.hasNext();)
		{
			jParticle value = (jParticle)i.next();
			fourVec px = value.getP();
			px.timesi(LCM);
		}
		pbm = jPGJ.get(0).getP();
		lorentzTransform Lbeam = new lorentzTransform(0.0,pbm.theta(),Math.PI-pbm.phi());
		for(Iterator i = jPGJ.iterator();i.hasNext();)
		{
			jParticle value = (jParticle)i.next();
			fourVec px = value.getP();
			px.timesi(Lbeam);
		}
		// Summed after the beam rotation so the cross product below takes the beam and meson total
		// from the same stage of the chain.
		fourVec pmeson = new fourVec(0.0,0.0,0.0,0.0);
		for(int i = 0;i<meson.length;i++)
		{
			fourVec pm = jPGJ.get(meson[i]).getP();
			pmeson.addi(pm);
		}		
		threeVec Cross = new threeVec(0.0,0.0,0.0);
		Cross = pbm.V().cross(pmeson.V());
		lorentzTransform LX = new lorentzTransform(Math.PI/2,Math.PI/2-Cross.theta(),-Cross.phi());
		for(Iterator i = jPGJ.iterator();i.hasNext();)
		{
			jParticle value = (jParticle)i.next();
			fourVec px = value.getP();
			px.timesi(LX);
		}
		// Recomputed after LX so the final boost uses the meson total as read back after that
		// rotation.
		pmeson = new fourVec(0.0,0.0,0.0,0.0);
		for(int i = 0;i<meson.length;i++)
		{
			fourVec pm = jPGJ.get(meson[i]).getP();
			pmeson.addi(pm);
		}
		lorentzTransform Lmeson = new lorentzTransform(pmeson);
		for(Iterator i = jPGJ.iterator();i.hasNext();)
		{
			jParticle value = (jParticle)i.next();
			fourVec px = value.getP();
			px.timesi(Lmeson);
		}
		return jPGJ;
	}
	
	/**
	 * removeAll with the list itself as argument empties it.
	 */
	public void clear(){
		jP.removeAll(jP);
		nparticles = 0;
	}
	
	public int getNparticles() {
		return nparticles;
	}
	public void add(jParticle part){
		jP.add(part);
		nparticles++;
	}
	public void setNparticles(int nparticles) {
		this.nparticles = nparticles;
	}
	public ArrayList<jParticle> getJP() {
		return jP;
	}

	/**
	 * Counts entries whose id matches, ignoring entry 0. On an empty list the first next() throws
	 * NoSuchElementException. Example: entries Gamma, Gamma, PiPlus with id Gamma give 1.
	 */
	public int countParticle(int id){
		Iterator i = jP.iterator();
		// the first entry is skipped
		jParticle value = (jParticle)i.next();
		int n = 0;
		while (i.hasNext()){
			value = (jParticle)i.next();
			if (id == value.getPid())n++;
		}
		return (n);
	}
	
	/**
	 * Returns the index-th particle with this type id, counting from 1, because the counter rises
	 * before the compare: index 1 gives the first match. An index of 0 or less, or one larger than
	 * the number of matches, ends the loop and throws NullPointerException.
	 */
	public jParticle getParticle(int id, int index){
		int indx = 0;
		for(Iterator i = jP.iterator();i.hasNext();){
			jParticle value = (jParticle)i.next();
			if (id == value.getPid()){
				indx++;
				if (indx==index)return(value);
			}
		}
		throw new NullPointerException();
	}
	
	/**
	 * Replaces the list by reference without changing nparticles.
	 */
	public void setJP(ArrayList<jParticle> jp) {
		jP = jp;
	}
	/**
	 * Reads one event: a count, then for each particle its id, charge and x, y, z, t. Scanner
	 * throws InputMismatchException or NoSuchElementException on a bad or short record, which
	 * leaves a partly filled list.
	 */
	public void read(Scanner sc) {
		jP.removeAll(jP);
		nparticles = sc.nextInt();
		for(int i = 0;i<nparticles;i++){
			int pid = sc.nextInt();
			int q = sc.nextInt();
			double x = sc.nextDouble();
			double y = sc.nextDouble();
			double z = sc.nextDouble();
			double t = sc.nextDouble();
			// The fourVec constructor takes the time component first, so t is passed ahead of x,
			// y, z.
			fourVec p = new fourVec(t,x,y,z);
			jParticle part = new jParticle(pid,q,p);
			jP.add(part);
		}

	}
	/**
	 * Writes the same layout that read expects, so the output can be read back.
	 */
	public void writeGamp(PrintWriter out) {
		out.println(jP.size());
		for(Iterator i = jP.iterator();i.hasNext();)
		{
			jParticle value = (jParticle)i.next();
			out.println(value.getPid() + " " + value.getQ() + " " + value.getP().x() + " " + value.getP().y() + " " + value.getP().z() + " " + value.getP().t());
		}
		
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(nparticles + "\n");
		for(Iterator i = jP.iterator();i.hasNext();)
		{
			jParticle value = (jParticle)i.next();
			sb.append(value.getPid() + " " + value.getQ() + " " + value.getP().x() + " " + value.getP().y() + " " + value.getP().z() + " " + value.getP().t() + "\n");
		}
		return sb.toString();
	}
	
	/**
	 * Only the two kaons and the proton have masses here; every other id returns 0.0.
	 */
	static double mass(int pid){
		double ret = 0.0;
		switch (pid){
		case KPlus:
		case KMinus:
			ret = 0.493;
			break;
		case Proton:
			ret = 0.938;
			break;
		}
		return ret;
	}
	
	/**
	 * Only KPlus and Proton (+1) and KMinus (−1) are listed; every other id returns 0.
	 */
	static int charge(int pid){
		int ret = 0;
		switch (pid){
		case KPlus:
		case Proton:
			ret = 1;
			break;
		case KMinus:
			ret = -1;
			break;
		}
		return ret;
	}
	
	public static void main(String[] args) {
		int nevents = 0;
		gampEvent evt = new gampEvent();
		try {
			FileReader fin = new FileReader("/Users/analyst/tmp/xxx3.gamp");
			FileWriter gampWriter = new FileWriter("/Users/analyst/tmp/xxxout.gamp",false);
			PrintWriter out = new PrintWriter(gampWriter);
			// Opening and closing at once leaves this file created and empty.
			new PrintWriter(new FileWriter("/Users/analyst/tmp/xxx2.gamp",false)).close();
			Scanner src = new Scanner(fin);
			int meson[] = new int[2];
			meson[0] = gampEvent.Positron;
			meson[1] = gampEvent.Electron;
			// One event per pass until no tokens remain. The same instance is refilled each time,
			// and the list GJ returns is not kept.
			while (src.hasNext()){
				nevents++;
				evt.read(src);
				evt.writeGamp(out);
				evt.GJ(meson);
			}
			gampWriter.close();
			src.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			System.out.println("done");
			System.out.println(nevents);
		}
	}
}
