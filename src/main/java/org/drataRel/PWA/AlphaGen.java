/*
 * Reads events one after another from a .gamp text file and, for the reaction channel chosen by
 * the integer mode, computes kinematic quantities of the beam and final-state particles. Each
 * event becomes one space-separated row in the .view file, plus one alpha value in alpha.txt and
 * one meson mass in mass.txt, so line k of all three files comes from the same event. The mode
 * picks both the analyze method that read() runs after the base class parses an event and the
 * label list that printLabels writes to the .lab file, whose numbered entries name the .view
 * columns in order. Each analyze method applies a chain of in-place rotations and boosts to its
 * four-vectors, so every value printed after a transform depends on the transforms before it. The
 * intended order is: construct, call processFile to drain the input and close the data files, then
 * call printLabels.
 */
package org.drataRel.PWA;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

import org.drataRel.Complex;
import org.drataRel.Kinematics.Kinematics;
import org.drataRel.MonteCarlo.gampEvent;
import org.drataRel.MonteCarlo.jParticle;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;
import org.drataRel.Vector.threeVec;
import org.drataRel.dfunction;
import org.drataRel.drataRel;

/**
 * Holds the open input scanner and output writers for one run; the inherited event state is
 * refilled by each read and consumed by the analyze method that Mode selects.
 */
public class AlphaGen extends gampEvent {
	/**
	 * Channel selector: 8, 22, 42 and 24 each have an analyze method and a label list; any other
	 * value makes read() parse events without writing anything for them.
	 */
	private int Mode = 0;
	/**
	 * Counts events read by processFile, including those whose mode writes nothing.
	 */
	private int nprocess = 0;
	String dir;
	String fileBase;
	/**
	 * Receives one row per analysed event; its column order must stay in step with the matching
	 * printLabels method.
	 */
	PrintWriter out;
	/**
	 * Receives alpha, one value per line per analysed event.
	 */
	PrintWriter outAlpha;
	PrintWriter outMass;
	String labelName = "";
	/**
	 * Created only inside printLabels, which opens its own file, so the data writers are never
	 * involved.
	 */
	PrintWriter labOut = null;
	/**
	 * Shared with the base class read, which consumes one event's tokens per call.
	 */
	Scanner src;

	public AlphaGen(int mode, String dirName, String fileBaseName) throws IOException {
		super();
		Mode = mode;
		dir = dirName;
		fileBase = fileBaseName;

		// Names are joined by plain concatenation, so dir must end with a separator. For example,
		// dir "data/" and base "run" give "data/run.gamp" and "data/alpha.txt".
		String fileIn = dir + fileBase + ".gamp";
		String fileOut = dir + fileBase + ".view";
		String labelOut = dir + fileBase + ".lab";
		setLabelName(labelOut);
		System.out.println("labels: " + labelOut);
		String alphaOutName = dir + "alpha.txt";
		String massOutName = dir + "mass.txt";

		// Opening the input first means a missing .gamp file throws before any output file is
		// created or truncated.
		FileReader fin = new FileReader(fileIn);
		// Each writer opens with append false, so a rerun overwrites the earlier output.
		out = new PrintWriter(new FileWriter(fileOut, false));
		outAlpha = new PrintWriter(new FileWriter(alphaOutName, false));
		outMass = new PrintWriter(new FileWriter(massOutName, false));
		src = new Scanner(fin);
		System.out.println(fileIn + " --> " + fileOut);
	}

	/**
	 * Channel with one pi+, pi-, pi0 and proton: the beam is particle 0 of getJP and the others
	 * come from getParticle with index 1; writes the 23 columns named by printLabels8.
	 */
	public void analyze8() {
		jParticle bm = getJP().get(0);
		jParticle jpip = getParticle(PiPlus, 1);
		jParticle jpim = getParticle(PiMinus, 1);
		jParticle jpi0 = getParticle(Pi0, 1);
		jParticle jp = getParticle(Proton, 1);

		fourVec pbm = new fourVec(bm.getP());
		// The target is the fixed four-vector (0.938, 0, 0, 0), the same in every analyze method.
		fourVec ptarget = new fourVec(0.938, 0., 0, 0);
		fourVec ppip = new fourVec(jpip.getP());
		fourVec ppim = new fourVec(jpim.getP());
		fourVec ppi0 = new fourVec(jpi0.getP());
		fourVec pp = new fourVec(jp.getP());
		fourVec pmeson = new fourVec(ppip.add(ppim.add(ppi0)));

		fourVec ppip_p = ppip.add(pp);
		fourVec ppim_p = ppim.add(pp);
		fourVec ppi0_p = ppi0.add(pp);

		fourVec tdiff = new fourVec(pbm);
		tdiff.diffi(pmeson);
		// t is lenSq of beam minus the three-pion sum; the row prints -t so that column is
		// positive when t is negative.
		double t = tdiff.lenSq();

		fourVec miss = new fourVec(pbm);
		double msq = pmeson.lenSq();
		// A lenSq slightly below zero from rounding would make the mass NaN.
		double mass = Math.sqrt(msq);
		miss.addi(ptarget);
		miss.diffi(ppip);
		miss.diffi(ppim);

		double mpi = 0.139;


		threeVec pMeson=new threeVec(pmeson.V());
		threeVec beam3=new threeVec(pbm.V());
		threeVec polarization=new threeVec(0,1,0);
		
		// make crossproduct of pbeam, pMeson
		threeVec Normal=new threeVec(beam3.cross(pMeson));

		fourVec tpip=new fourVec(pbm);
		tpip.diffi(ppip);
		// Negated like -t, so column 4 is -(beam - pi+)^2.
		double tpipMag=-tpip.lenSq();

		out.print(pbm.r() + " " + (-t) + " " + mass + " ");// 1 2 3
		out.print(tpipMag + " ");//4
	
		out.print(ppip.cosTheta() + " " + ppim.cosTheta() + " " + ppi0.cosTheta() + " " + pp.cosTheta() + " ");//5,6,7,8
		// Each phi is divided by pi, so the column holds the angle in units of pi.
		out.print(ppip.phi() / Math.PI + " " + ppim.phi() / Math.PI + " " + ppi0.phi() / Math.PI + " "
				+ pp.phi() / Math.PI + " ");//9,10,11,12
		out.print(Normal.cosTheta() +" "+Normal.phi()/Math.PI+" ");//13, 14
		// Squared invariant masses of each pion paired with the proton, in pi+, pi-, pi0 order.
		out.print(ppip_p.lenSq()+" "+ppim_p.lenSq()  +  " "+ ppi0_p.lenSq()+" ");//15,16,17

		// The dot with (0,1,0) keeps only Normal.y, so cosAlpha = Normal.y/|Normal|; for example
		// Normal (0,2,0) gives 1 and alpha 0, while Normal (2,0,0) gives 0 and alpha pi/2.
		double cosAlpha = Normal.dot(polarization)/(Normal.r());
		
		// meson properties 
		fourVec ppippim=new fourVec(ppip.add(ppim));
		fourVec ppippi0=new fourVec(ppip.add(ppi0));
		fourVec ppimpi0=new fourVec(ppim.add(ppi0));
		out.print(ppippim.lenSq() +" "+ ppippi0.lenSq() +" "+ ppimpi0.lenSq() +" ");//18,19,20
		
		// vector perpendicular to the pi+ pi- plane
		threeVec cross=ppip.V().cross(ppim.V());
		fourVec CM=new fourVec(pbm);
		CM.addi(ptarget);
		// transform to the meson rest frame
		lorentzTransform lt=new lorentzTransform(pmeson);

		// Only the pi+ and pi- momenta are used after the boost, to form the normal of their
		// plane.
		ppip.timesi(lt);  		ppim.timesi(lt);  		ppi0.timesi(lt); 
		cross=ppip.V().cross(ppim.V());
		double num=cross.lenSq();
		// With mass 0.782 the denominator is 0.75*(0.6115/9 - 0.019321)^2 = 0.75*0.04863^2, about
		// 0.00177; at mass 3*0.139 = 0.417 it is zero and lambda becomes infinite or NaN.
		double denom=0.75*Math.pow(msq/9-mpi*mpi,2);
		double lambda=num/denom;
		out.print(lambda+" "+num+" "+denom);//21, 22,23
				

		// save alpha to alpha file
		double alpha=Math.acos(cosAlpha);
		// acos returns alpha in [0, pi].
		outAlpha.println(alpha);
		outMass.println(mass);
		// This newline ends the row; the print calls above add no line breaks.
		out.print("\n");
	}

	/**
	 * Channel with one pi+, pi- and proton; writes the 13 columns named by printLabels22 and ends
	 * the row before alpha is computed.
	 */
	public void analyze22() {
		jParticle bm = getJP().get(0);
		jParticle jpip = getParticle(PiPlus, 1);
		jParticle jpim = getParticle(PiMinus, 1);
		jParticle jp = getParticle(Proton, 1);

		fourVec pbm = new fourVec(bm.getP());
		fourVec ptarget = new fourVec(0.938, 0., 0, 0);
		fourVec ppip = new fourVec(jpip.getP());
		fourVec ppim = new fourVec(jpim.getP());
		fourVec pp = new fourVec(jp.getP());
		fourVec pmeson = new fourVec(ppip.add(ppim));

		fourVec ppip_p = new fourVec(ppip.add(pp));
		fourVec ppim_p = new fourVec(ppim.add(pp));

		fourVec tdiff = new fourVec(pbm);
		tdiff.diffi(pmeson);
		double t = tdiff.lenSq();

		fourVec miss = new fourVec(pbm);
		double mass = Math.sqrt(pmeson.lenSq());
		miss.addi(ptarget);
		miss.diffi(ppip);
		miss.diffi(ppim);

		threeVec pMeson=new threeVec(pmeson.V());
		threeVec beam3=new threeVec(pbm.V());
		threeVec polarization=new threeVec(0,1,0);
		
		// make crossproduct of pbeam, pMeson
		threeVec Normal=new threeVec(beam3.cross(pMeson));

		out.print(pbm.r() + " " + (-t) + " ");
		out.print(ppip.cosTheta() + " " + ppim.cosTheta() + " " + pp.cosTheta() + " ");
		out.print(ppip.phi() / Math.PI + " " + ppim.phi() / Math.PI + " " + pp.phi() / Math.PI + " ");
		out.print(Normal.cosTheta() +" "+Normal.phi()/Math.PI+" ");
		// The pi- proton pair comes before the pi+ proton pair, matching the label order.
		out.print(ppim_p.lenSq()+" "+ppip_p.lenSq()  +  " "+ pmeson.lenSq()+" ");

		out.println();
		double cosAlpha = Normal.dot(polarization)/(Normal.r());
		// save alpha to alpha file
		double alpha=Math.acos(cosAlpha);
		outAlpha.println(alpha);
		outMass.println(mass);

	}
	// eta pi N final state: beam, eta, pi, nucleon
	public void analyzeEtaPiN() {
		jParticle bm = getJP().get(0);
		jParticle jeta = getJP().get(1);
		jParticle jpi = getJP().get(2);
		jParticle jn = getJP().get(3);

		fourVec pbm = bm.getP();
		fourVec ptarget = new fourVec(0.938, 0., 0, 0);
		fourVec peta = jeta.getP();
		fourVec ppi = jpi.getP();
		fourVec pn = jn.getP();
		fourVec pmeson = peta.add(ppi);

		fourVec peta_p = peta.add(pn);
		fourVec ppi_p = ppi.add(pn);

		fourVec miss = new fourVec(pbm);
		miss.addi(ptarget);
		miss.diffi(peta);
		miss.diffi(ppi);
		
		fourVec tvec=pbm.diff(pmeson);
		double t=tvec.lenSq();

		threeVec pMeson=new threeVec(pmeson.V());
		threeVec beam3=new threeVec(pbm.V());
		threeVec polarization=new threeVec(0,1,0);
		
		// make crossproduct of pbeam, pMeson
		threeVec Normal=beam3.cross(pMeson);

		double cosAlpha = Normal.dot(polarization)/(Normal.r());
		double alpha=Math.acos(cosAlpha);
		
		
		// have to get psi_star for meson aka pmeson transform to coord along x. pbeam and pmeson
		// must lie in x-z plane

		lorentzTransform Lbeam=new lorentzTransform(0.0,pbm.theta(), Math.PI-pbm.phi());
		pbm.timesi(Lbeam);
		ptarget.timesi(Lbeam);
		peta.timesi(Lbeam);
		ppi.timesi(Lbeam);
		pn.timesi(Lbeam);
		pmeson.timesi(Lbeam);


		threeVec Cross=new threeVec(0.0,0.0,0.0);
		Cross=pbm.V().cross(pmeson.V());
		lorentzTransform LX=new lorentzTransform(-Cross.phi()+Math.PI/2,Cross.theta()-Math.PI/2,0);

		pbm.timesi(LX);
		ptarget.timesi(LX);
		peta.timesi(LX);
		ppi.timesi(LX);
		pn.timesi(LX);
		pmeson.timesi(LX);

		fourVec CM=new fourVec();
		CM.addi(pbm);
		CM.addi(ptarget);
		lorentzTransform LCM=new lorentzTransform(CM);

		pbm.timesi(LCM);
		ptarget.timesi(LCM);
		peta.timesi(LCM);
		ppi.timesi(LCM);
		pn.timesi(LCM);
		pmeson.timesi(LCM);

		lorentzTransform Lx=new lorentzTransform(pmeson);
		pbm.timesi(Lx);
		ptarget.timesi(Lx);
		peta.timesi(Lx);
		ppi.timesi(Lx);
		pn.timesi(Lx);
		pmeson.timesi(Lx);

				// put pbeam back on z
		Lbeam.set(0.0,pbm.theta(), Math.PI-pbm.phi());
		pbm.timesi(Lbeam);
		ptarget.timesi(Lbeam);
		peta.timesi(Lbeam);
		ppi.timesi(Lbeam);
		pn.timesi(Lbeam);
		pmeson.timesi(Lbeam);


		out.println(pbm.z()+" "+Math.sqrt(pmeson.lenSq())+" "+ t +" "
				+alpha+" "+peta.cosTheta()+" "+peta.phi()/Math.PI);
		// save alpha to alpha file
		outAlpha.println(alpha);
		outMass.println(Math.sqrt(pmeson.lenSq()));
	}
	/**
	 * Writes the numbered column names for the current mode to the .lab path set in the
	 * constructor; a mode with no list leaves an empty file, and an IOException is reported on
	 * stderr rather than thrown.
	 */
	public void printLabels(){
		System.out.println("label mode "+Mode);
		try {
			// Opened with append false, so each call rewrites the label file.
			labOut = new PrintWriter(new FileWriter(getLabelName(), false));
			switch (Mode) {
			case 8:
				printLabels8(labOut);
				break;
			case 22:
				printLabels22(labOut);
				break;
			case 42:
				printLabels42(labOut);
				break;
			case 24:
				printLabels24(labOut);
				break;
			}
			labOut.close();
		} catch (IOException e) {
			System.err.println("unable to write label file: " + getLabelName());
			e.printStackTrace();
		}
	}
	/**
	 * The parameter out shadows the data writer field, so these lines go to the label writer
	 * passed in; entries are numbered from 0 in the order analyze24 prints its columns.
	 */
	public void printLabels24(PrintWriter out){
		int n = 0;
		out.println(n++ + " pbeam {pbeam}");
		out.println(n++ + " -t to KK {t}");
		out.println(n++ + " -t to K+ {tKp}");
		out.println(n++ + " cos theta K+ {ctkp}");
		out.println(n++ + " cos theta K- {ctkm}");
		out.println(n++ + " cos theta p {ctp}");
		out.println(n++ + " phi/pi K+ {phikp}");
		out.println(n++ + " phi/pi K- {phikm}");
		out.println(n++ + " phi/pi p {phip}");
		out.println(n++ + " cos theta Normal {ctp}");
		out.println(n++ + " phi/pi Normal {phikp}");
		out.println(n++ + " msq pK- {msqpKm}");
		out.println(n++ + " msqp pK+ {msqpKp}");
		out.println(n++ + " cos theta angle between beam and meson {ctBeamMesonCM}");
		out.println(n++ + " theta of meson {thetaMesonGJ}");
		out.println(n++ + " pbeam  GJ {pbeamGJ}");
		out.println(n++ + " meson msq {msq}");
		out.println(n++ + " mmsq / K+K- {mmsq}");
		out.println(n++ + " alpha {alpha}");
		out.println(n++ + " cos theta GJ K+ {ctgj}");
		out.println(n++ + " phi/pi GJ K+ {phigj}");

		out.println(n++ + " dfun200 {df}");
		out.println(n++ + " tilde {tilde}");
		out.println(n++ + " BlattWeisskopf {bw4}");
		out.println(n++ + " Dfun200 {Dfre}");
		out.println(n++ + " Dfun200 {Dfim}");
		out.println(n++ + " BW Dfun200 {Are}");
		out.println(n++ + " BW Dfun200 {Aim}");
		out.println(n++ + " wt3 {wt3}");

		out.println(n++ + " K+x gj {px}");
		out.println(n++ + " K+y gj {py}");
		out.println(n++ + " K+z gj {pz}");
		out.println(n++ + " K+p gj {p}");
		out.println(n++ + " K+theta gj {thgj}");

		out.println(n++ + " cos theta K+ {ctkp2}");
		out.println(n++ + " cos theta K- {ctkm2}");
		out.println(n++ + " cos theta p {ctp}2");
		out.println(n++ + " phi/pi K+ {phikp}2");
		out.println(n++ + " phi/pi K- {phikm}2");
		out.println(n++ + " phi/pi p {phip}2");
		out.println(n++ + " cos theta angle between beam and meson {ctBeamMesonH}");
		out.println(n++ + " theta of meson {thetaMesonH}");

		out.println(n++ + " meson x HCM {pxHCM}");
		out.println(n++ + " meson y HCM {pyHCM}");
		out.println(n++ + " meson z HCM {pzHCM}");
		out.println(n++ + " msq HCH  {msqHCM}");
		out.println(n++ + " cos theta meson CM {ctMesonCM}");
		out.println(n++ + " phi/pi meson CM {phiMesonCM}");
		out.println(n++ + " cos theta beam CM {ctBeamCM}");
		out.println(n++ + " phi/pi beam CM {phiBeamCM}");
		out.println(n++ + " pbeam  Helicity {pbeamH}");
		out.println(n++ + " cos theta Helicity K+ {ctH}");
		out.println(n++ + " phi/pi Helicity K+ {phiH}");
	}
	/**
	 * Numbered from 0 in the order analyze22 prints its 13 columns.
	 */
	public void printLabels22(PrintWriter out){
		int n = 0;
		out.println(n++ + " pbeam {pbeam}");
		out.println(n++ + " -t to pipi {t}");
		out.println(n++ + " cos theta pi+ {ctpip}");
		out.println(n++ + " cos theta pi- {ctpim}");
		out.println(n++ + " cos theta p {ctp}");
		out.println(n++ + " phi/pi pi+ {phipip}");
		out.println(n++ + " phi/pi pi- {phipim}");
		out.println(n++ + " phi/pi p {phip}");
		out.println(n++ + " cos theta Normal {ctp}");
		out.println(n++ + " phi/pi Normal {phipip}");
		out.println(n++ + " msq ppi- {msqppim}");
		out.println(n++ + " msqp ppi+ {msqppip}");
		out.println(n++ + " meson msq {msq}");
	}
	/**
	 * Numbered from 0 in the order analyze42 prints its columns, including the pion daughter
	 * columns that analyze24 lacks.
	 */
	public void printLabels42(PrintWriter out){
		int n = 0;
		out.println(n++ + " pbeam {pbeam}");
		out.println(n++ + " -t to KK {t}");
		out.println(n++ + " -t to Ks1 {tK1}");
		out.println(n++ + " cos theta Ks1 {ctks1}");
		out.println(n++ + " cos theta Ks2 {ctks2}");
		out.println(n++ + " cos theta p {ctp}");
		out.println(n++ + " phi/pi Ks1 {phiks1}");
		out.println(n++ + " phi/pi Ks2 {phiks2}");
		out.println(n++ + " phi/pi p {phip}");
		out.println(n++ + " cos theta PiP1 {ctpip1}");
		out.println(n++ + " cos theta PiP2 {ctpip2}");
		out.println(n++ + " phi/pi PiP1 {phipip1}");
		out.println(n++ + " phi/pi PiP2 {phipip2}");
		out.println(n++ + " cos theta PiM1 {ctpim1}");
		out.println(n++ + " cos theta PiM2 {ctpim2}");
		out.println(n++ + " phi/pi PiM1 {phipim1}");
		out.println(n++ + " phi/pi PiM2 {phipim2}");
		out.println(n++ + " cos theta Normal {ctN}");
		out.println(n++ + " phi/pi Normal {phis1}");
		out.println(n++ + " msq pKs2 {msqpKs2}");
		out.println(n++ + " msqp pKs1 {msqpKs1}");
		out.println(n++ + " msq Ks1 {msq1}");
		out.println(n++ + " msq Ks12 {msq2}");
		out.println(n++ + " meson msq {msq}");
		out.println(n++ + " mmsq / KsKs {mmsq}");
		out.println(n++ + " msq Kxs1 {msq1x}");
		out.println(n++ + " msq Kxs2 {msq2x}");

		out.println(n++ + " cos theta angle between beam and meson {ctBeamMesonCM}");
		out.println(n++ + " theta of meson {thetaMesonGJ}");
		out.println(n++ + " pbeam  GJ {pbeamGJ}");
		out.println(n++ + " alpha {alpha}");
		out.println(n++ + " cos theta GJ Ks1 {ctgj}");
		out.println(n++ + " phi/pi GJ Ks1 {phigj}");

		out.println(n++ + " dfun200 {df}");
		out.println(n++ + " tilde {tilde}");
		out.println(n++ + " BlattWeisskopf {bw4}");
		out.println(n++ + " Dfun200 {Dfre}");
		out.println(n++ + " Dfun200 {Dfim}");
		out.println(n++ + " BW Dfun200 {Are}");
		out.println(n++ + " BW Dfun200 {Aim}");
		out.println(n++ + " wt3 {wt3}");

		out.println(n++ + " Ks1x gj {px}");
		out.println(n++ + " Ks1y gj {py}");
		out.println(n++ + " Ks1z gj {pz}");
		out.println(n++ + " Ks1p gj {p}");
		out.println(n++ + " Ks1theta gj {thgj}");

		out.println(n++ + " cos theta Ks1 {ctks1}");
		out.println(n++ + " cos theta Ks2 {ctks2}");
		out.println(n++ + " cos theta p {ctp}");
		out.println(n++ + " phi/pi Ks1 {phiks1gj}");
		out.println(n++ + " phi/pi Ks2 {phiks2gj}");
		out.println(n++ + " phi/pi p {phipgj}");
		out.println(n++ + " cos theta angle between beam and meson {ctBeamMesonH}");
		out.println(n++ + " theta of meson {thetaMesonH}");

		out.println(n++ + " meson x HCM {pxHCM}");
		out.println(n++ + " meson y HCM {pyHCM}");
		out.println(n++ + " meson z HCM {pzHCM}");
		out.println(n++ + " msq HCH  {msqHCM}");
		out.println(n++ + " cos theta meson CM {ctMesonCM}");
		out.println(n++ + " phi/pi meson CM {phiMesonCM}");
		out.println(n++ + " cos theta beam CM {ctBeamCM}");
		out.println(n++ + " phi/pi beam CM {phiBeamCM}");
		out.println(n++ + " pbeam  Helicity {pbeamH}");
		out.println(n++ + " cos theta Helicity Ks1 {ctH}");
		out.println(n++ + " phi/pi Helicity Ks1 {phiH}");

	}
	/**
	 * Numbered from 0, while the inline comments in analyze8 count its columns from 1.
	 */
	public void printLabels8(PrintWriter out){
		int n = 0;
		out.println(n++ + " pbeam {pbeam}");
		out.println(n++ + " -t {t}");
		out.println(n++ + " m 3pi {m}");
		out.println(n++ + " -t to pi+ {tpip}");
		out.println(n++ + " cos theta pi+ {ctpip}");
		out.println(n++ + " cos theta pi- {ctpim}");
		out.println(n++ + " cos theta pi0 {ctpi0}");
		out.println(n++ + " cos theta p {ctp}");
		out.println(n++ + " phi/pi pip {phipip}");
		out.println(n++ + " phi/pi pim {phipim}");
		out.println(n++ + " phi/pi pi0 {phipi0}");
		out.println(n++ + " phi/pi p {phip}");
		out.println(n++ + " cos theta normal {ctnorm}");
		out.println(n++ + " phi/pi normal {phinorm}");
		out.println(n++ + " p pi+ m2 {mppip2}");
		out.println(n++ + " p pi- m2 {mppim2}");
		out.println(n++ + " p pi0 m2 {mppi02}");
		out.println(n++ + " pi+ pi- m2 {mpippim2}");
		out.println(n++ + " pi+ pi0 m2 {mpippi02}");
		out.println(n++ + " pi- pi0 m2 {mpimpi02}");
		out.println(n++ + " lambda {lam}");
		out.println(n++ + " num {num}");
		out.println(n++ + " denom {denom}");
	}

	/**
	 * Two-KShort channel, also reading the first and second pi+ and pi-; it prints lab-frame
	 * columns, then production-frame columns, then restores the lab vectors and prints
	 * helicity-frame columns, ending the row with println.
	 */
	public void analyze42() {
		jParticle bm = getJP().get(0);
		jParticle jKs1 = getParticle(KShort, 1);
		jParticle jKs2 = getParticle(KShort, 2);
		jParticle jp = getParticle(Proton, 1);
		
		jParticle jPiP1 = getParticle(PiPlus, 1);
		jParticle jPiP2 = getParticle(PiPlus, 2);
		jParticle jPiM1 = getParticle(PiMinus, 1);
		jParticle jPiM2 = getParticle(PiMinus, 2);

		fourVec pbm = new fourVec(bm.getP());
		fourVec ptarget = new fourVec(0.938, 0., 0, 0);
		fourVec pKs1 = new fourVec(jKs1.getP());
		fourVec pKs2 = new fourVec(jKs2.getP());
		fourVec pp = new fourVec(jp.getP());

		fourVec pPiP1 = new fourVec(jPiP1.getP());
		fourVec pPiP2 = new fourVec(jPiP2.getP());
		fourVec pPiM1 = new fourVec(jPiM1.getP());
		fourVec pPiM2= new fourVec(jPiM2.getP());

		
		
		// pp is transformed in place below, and this saved value restores it before the second
		// frame chain.
		fourVec ppLab= new fourVec(pp);
		
		fourVec pmeson = new fourVec(pKs1.add(pKs2));
		
		fourVec pKs1_p = new fourVec(pKs1.add(pp));
		fourVec pKs2_p = new fourVec(pKs2.add(pp));

		fourVec tdiff = new fourVec(pbm);
		tdiff.diffi(pmeson);
		double t = tdiff.lenSq();

		fourVec miss = new fourVec(pbm);
		miss.addi(ptarget);
		miss.diffi(pKs1);
		miss.diffi(pKs2);

		
		
		
		threeVec pMeson=new threeVec(pmeson.V());
		threeVec beam3=new threeVec(pbm.V());
		threeVec polarization=new threeVec(0,1,0);
		
		// make crossproduct of pbeam, pMeson
		threeVec Normal=new threeVec(beam3.cross(pMeson));

		fourVec tKs1=new fourVec(pbm);
		tKs1.diffi(pKs1);
		// Column 3 is -(beam - first KShort)^2, formed like -t.
		double tKs1Mag=-tKs1.lenSq();

		out.print(pbm.r() + " " + (-t) + " ");//1,2
		out.print(tKs1Mag + " ");//3 
	
		out.print(pKs1.cosTheta() + " " + pKs2.cosTheta() + " " +pp.cosTheta() + " ");//4,5,6
		out.print(pKs1.phi() / Math.PI + " " + pKs2.phi() / Math.PI + " " + pp.phi() / Math.PI + " ");//7,8,9
		out.print(pPiP1.cosTheta() + " " + pPiP2.cosTheta()  + " ");
		out.print(pPiP1.phi() / Math.PI + " " + pPiP2.phi() / Math.PI + " " );
		out.print(pPiM1.cosTheta() + " " + pPiM2.cosTheta()  + " ");
		out.print(pPiM1.phi() / Math.PI + " " + pPiM2.phi() / Math.PI + " " );
		
		
		out.print(Normal.cosTheta() +" "+Normal.phi()/Math.PI+" ");//18, 19
		out.print(pKs2_p.lenSq()+" "+pKs1_p.lenSq()  +  " ");
		out.print(pKs1.lenSq()+" "+pKs2.lenSq()   +  " ");
		// miss is beam plus target minus both KShort four-vectors, so its lenSq is the missing
		// mass squared.
		out.print(pmeson.lenSq()+" "+miss.lenSq() +  " ");
		
		// Sums of pi+ and pi- with matching indices (1 with 1, 2 with 2), printed next to the
		// KShort lenSq values above for comparison.
		fourVec pKxS1=new fourVec(pPiP1);
		pKxS1.addi(pPiM1);
		fourVec pKxS2=new fourVec(pPiP2);
		pKxS2.addi(pPiM2);
		
		out.print(pKxS1.lenSq()+" "+pKxS2.lenSq() +" ");
		
		double cosAlpha = Normal.dot(polarization)/(Normal.r());
		// save alpha to alpha file
		double alpha=Math.acos(cosAlpha);
		outAlpha.println(alpha);
		outMass.println(Math.sqrt(pmeson.lenSq()));

// particle production coordinates: 
// first rotate go to pbeamCM along Z and the p_K+ along x
		lorentzTransform Lbeam=new lorentzTransform(0.0,pbm.theta(), Math.PI-pbm.phi());
		pbm.timesi(Lbeam);
		ptarget.timesi(Lbeam);
		pKs1.timesi(Lbeam);
		pKs2.timesi(Lbeam);
		pp.timesi(Lbeam);
		pmeson.timesi(Lbeam);


		threeVec Cross=new threeVec(0.0,0.0,0.0);
		// The cross product is normal to the beam-meson plane; its phi and theta give the angles
		// for LX.
		Cross=pbm.V().cross(pmeson.V());
		lorentzTransform LX=new lorentzTransform(-Cross.phi()+Math.PI/2,Cross.theta()-Math.PI/2,0);

		pbm.timesi(LX);
		ptarget.timesi(LX);
		pKs1.timesi(LX);
		pKs2.timesi(LX);
		pp.timesi(LX);
		pmeson.timesi(LX);

		fourVec CM=new fourVec();
		CM.addi(pbm);
		CM.addi(ptarget);
		// The boost is built from the beam-plus-target sum after both rotations.
		lorentzTransform LCM=new lorentzTransform(CM);

		pbm.timesi(LCM);
		ptarget.timesi(LCM);
		pKs1.timesi(LCM);
		pKs2.timesi(LCM);
		pp.timesi(LCM);
		pmeson.timesi(LCM);

		
 		threeVec p3beam=new threeVec(pbm.V());
		threeVec p3Meson=new threeVec(pmeson.V());
		double dotProduct=p3beam.dot(p3Meson);
		// Cosine of the beam-meson angle from dot/(|a||b|); it is NaN if either momentum is zero.
		double ctBeamMeson=dotProduct/(p3beam.r()*p3Meson.r());
	    out.print(" "+ctBeamMeson+" "+pmeson.theta()+" ");
		
		// particel production angles K_+ is along z, Pbeam is in x-z plane

		//put K_+ on x, still Pbeam in x-z plane
		lorentzTransform Lx=new lorentzTransform(pmeson);
		pbm.timesi(Lx);
		ptarget.timesi(Lx);
		pKs1.timesi(Lx);
		pKs2.timesi(Lx);
		pp.timesi(Lx);
		pmeson.timesi(Lx);

		// put pbeam back on z
		Lbeam.set(0.0,pbm.theta(), Math.PI-pbm.phi());
		pbm.timesi(Lbeam);
		ptarget.timesi(Lbeam);
		pKs1.timesi(Lbeam);
		pKs2.timesi(Lbeam);
		pp.timesi(Lbeam);
		pmeson.timesi(Lbeam);

//		particle production angles
//		K+ is along x, pbeam is along z
		out.print(pbm.z()+" "+
				alpha+" "+pKs1.cosTheta()+" "+
				pKs1.phi()/Math.PI+" ");
// enter the G J system
		double dfun200 = dfunction.eval(2, 0, 0, pKs1.theta());
		Complex Dfun200 = drataRel.D(pKs1.phi(),pKs1.theta(),0,4,0,0);
		double tild = Kinematics.tilde(4);
		double bw4 = Kinematics.BarrierFactor(4,  pKs1.r());
		out.print(dfun200 + " " + tild + " " + bw4 + " " + Dfun200.re() + " " + Dfun200.im() + " ");

		double a1 = tild * bw4 * Dfun200.re();
		double a2 = tild * bw4 * Dfun200.im();
		double wt3 = a1 * a1 + a2 * a2;
		out.print(a1 + " " + a2 + " " + wt3 + " ");
		// This only prints a warning; the event is still written.
		if (Math.abs(a2) > 0.01)
			System.err.println("a2 > 0 " + a2);
		

		// Ks1 momentum components in the GJ frame
		out.print(pKs1.x() + " " + pKs1.y() + " " + pKs1.z() + " " + pKs1.r() + " " + "" + " " + pKs1.theta() + " ");

//		restore boost
		pbm.set(bm.getP());
		ptarget = new fourVec(0.938, 0., 0, 0);
		pKs1.set(jKs1.getP());
		pKs2.set(jKs2.getP());
		pp.set(ppLab);
		pmeson.set(pKs1.add(pKs2));
		
		out.print(pKs1.cosTheta() + " " + pKs2.cosTheta()  + " " + pp.cosTheta()  + " ");
		out.print(pKs1.phi() / Math.PI + " " + pKs2.phi() / Math.PI + " " + pp.phi() / Math.PI + " ");

		// enter helicity frame
		Lbeam=new lorentzTransform(0.0,pbm.theta(), Math.PI-pbm.phi());
		pbm.timesi(Lbeam);
		ptarget.timesi(Lbeam);
		pKs1.timesi(Lbeam);
		pKs2.timesi(Lbeam);
		pp.timesi(Lbeam);
		pmeson.timesi(Lbeam);
		
		Cross=pbm.V().cross(pmeson.V());
		LX=new lorentzTransform(-Cross.phi()+Math.PI/2,Cross.theta()-Math.PI/2,0);

		pbm.timesi(LX);
		ptarget.timesi(LX);
		pKs1.timesi(LX);
		pKs2.timesi(LX);
		pp.timesi(LX);
		pmeson.timesi(LX);

		CM=new fourVec();
		CM.addi(pbm);
		CM.addi(ptarget);
		LCM=new lorentzTransform(CM);

		pbm.timesi(LCM);
		ptarget.timesi(LCM);
		pKs1.timesi(LCM);
		pKs2.timesi(LCM);
		pp.timesi(LCM);
		pmeson.timesi(LCM);

		p3beam=new threeVec(pbm.V());
		p3Meson=new threeVec(pmeson.V());
		dotProduct=p3beam.dot(p3Meson);
		ctBeamMeson=dotProduct/(p3beam.r()*p3Meson.r());
	    out.print(" "+ctBeamMeson+" "+pmeson.theta()+" ");

	    // Rotation built from the meson's angles in the beam-plus-target frame, following the same
	    // pattern Lbeam uses for the beam.
	    lorentzTransform LmesonZ=new lorentzTransform(0.0,pmeson.theta(), Math.PI-pmeson.phi());
		pbm.timesi(LmesonZ);
		ptarget.timesi(LmesonZ);
		pKs1.timesi(LmesonZ);
		pKs2.timesi(LmesonZ);
		pp.timesi(LmesonZ);
		pmeson.timesi(LmesonZ);
		// Meson components, lenSq, angles and beam angles after this rotation.
		out.print(" "+pmeson.x()+" "+pmeson.y()+" "+pmeson.z()+" "+pmeson.lenSq()+" ");
		out.print(pmeson.cosTheta()+" "+pmeson.phi()/Math.PI+" "
				+pbm.cosTheta()+" "+pbm.phi()/Math.PI+" ");
		
		// have to get psi_star for meson aka pmeson transform to coord along x. pbeam and pmeson
		// must lie in x-z plane


		//put K_+ on x, still Pbeam in x-z plane
		 Lx=new lorentzTransform(pmeson);
		pbm.timesi(Lx);
		ptarget.timesi(Lx);
		pKs1.timesi(Lx);
		pKs2.timesi(Lx);
		pp.timesi(Lx);
		pmeson.timesi(Lx);

		out.println(pbm.r() +" "+ pKs1.cosTheta() + " " + pKs1.phi() / Math.PI  );

	}

	/**
	 * K+ K- channel: the same sequence as analyze42 without the pion columns, with lenSq of the
	 * meson and of miss printed after pbm.z instead of before the frame chain.
	 */
	public void analyze24() {
		jParticle bm = getJP().get(0);
		jParticle jKp = getParticle(KPlus, 1);
		jParticle jKm = getParticle(KMinus, 1);
		jParticle jp = getParticle(Proton, 1);

		fourVec pbm = new fourVec(bm.getP());
		fourVec ptarget = new fourVec(0.938, 0., 0, 0);
		fourVec pKp = new fourVec(jKp.getP());
		fourVec pKm = new fourVec(jKm.getP());
		fourVec pp = new fourVec(jp.getP());
		fourVec pmeson = new fourVec(pKp.add(pKm));

		fourVec pKp_p = new fourVec(pKp.add(pp));
		fourVec pKm_p = new fourVec(pKm.add(pp));

		fourVec tdiff = new fourVec(pbm);
		tdiff.diffi(pmeson);
		double t = tdiff.lenSq();

		fourVec miss = new fourVec(pbm);
		miss.addi(ptarget);
		miss.diffi(pKp);
		miss.diffi(pKm);

		
		
		
		threeVec pMeson=new threeVec(pmeson.V());
		threeVec beam3=new threeVec(pbm.V());
		threeVec polarization=new threeVec(0,1,0);
		
		// make crossproduct of pbeam, pMeson
		threeVec Normal=new threeVec(beam3.cross(pMeson));

		fourVec tKp=new fourVec(pbm);
		tKp.diffi(pKp);
		// Column 3 is -(beam - K+)^2.
		double tKpMag=-tKp.lenSq();

		out.print(pbm.r() + " " + (-t) + " ");
		out.print(tKpMag + " ");
	
		out.print(pKp.cosTheta() + " " + pKm.cosTheta() + " " +pp.cosTheta() + " ");
		out.print(pKp.phi() / Math.PI + " " + pKm.phi() / Math.PI + " " + pp.phi() / Math.PI + " ");
		out.print(Normal.cosTheta() +" "+Normal.phi()/Math.PI+" ");
		out.print(pKm_p.lenSq()+" "+pKp_p.lenSq()  +  " ");

		double cosAlpha = Normal.dot(polarization)/(Normal.r());

		// save alpha to alpha file
		double alpha=Math.acos(cosAlpha);
		outAlpha.println(alpha);
		outMass.println(Math.sqrt(pmeson.lenSq()));

// particle production coordinates: 
// first rotate go to pbeamCM along Z and the p_K+ along x
		lorentzTransform Lbeam=new lorentzTransform(0.0,pbm.theta(), Math.PI-pbm.phi());
		pbm.timesi(Lbeam);
		ptarget.timesi(Lbeam);
		pKp.timesi(Lbeam);
		pKm.timesi(Lbeam);
		pp.timesi(Lbeam);
		pmeson.timesi(Lbeam);


		threeVec Cross=new threeVec(0.0,0.0,0.0);
		Cross=pbm.V().cross(pmeson.V());
		lorentzTransform LX=new lorentzTransform(-Cross.phi()+Math.PI/2,Cross.theta()-Math.PI/2,0);

		pbm.timesi(LX);
		ptarget.timesi(LX);
		pKp.timesi(LX);
		pKm.timesi(LX);
		pp.timesi(LX);
		pmeson.timesi(LX);

		fourVec CM=new fourVec();
		CM.addi(pbm);
		CM.addi(ptarget);
		lorentzTransform LCM=new lorentzTransform(CM);

		pbm.timesi(LCM);
		ptarget.timesi(LCM);
		pKp.timesi(LCM);
		pKm.timesi(LCM);
		pp.timesi(LCM);
		pmeson.timesi(LCM);

		
 		threeVec p3beam=new threeVec(pbm.V());
		threeVec p3Meson=new threeVec(pmeson.V());
		double dotProduct=p3beam.dot(p3Meson);
		double ctBeamMeson=dotProduct/(p3beam.r()*p3Meson.r());
	    out.print(" "+ctBeamMeson+" "+pmeson.theta()+" ");
		
		// particel production angles K_+ is along z, Pbeam is in x-z plane

		//put K_+ on x, still Pbeam in x-z plane
		lorentzTransform Lx=new lorentzTransform(pmeson);
		pbm.timesi(Lx);
		ptarget.timesi(Lx);
		pKp.timesi(Lx);
		pKm.timesi(Lx);
		pp.timesi(Lx);
		pmeson.timesi(Lx);

		// put pbeam back on z
		Lbeam.set(0.0,pbm.theta(), Math.PI-pbm.phi());
		pbm.timesi(Lbeam);
		ptarget.timesi(Lbeam);
		pKp.timesi(Lbeam);
		pKm.timesi(Lbeam);
		pp.timesi(Lbeam);
		pmeson.timesi(Lbeam);

//		particle production angles
//		K+ is along x, pbeam is along z
		out.print(pbm.z()+" "+
				pmeson.lenSq()+" "+miss.lenSq()+" "+alpha+" "+pKp.cosTheta()+" "+
				pKp.phi()/Math.PI+" ");
// enter the G J system
		double dfun200 = dfunction.eval(2, 0, 0, pKp.theta());
		Complex Dfun200 = drataRel.D(pKp.phi(),pKp.theta(),0,4,0,0);
		double tild = Kinematics.tilde(4);
		double bw4 = Kinematics.BarrierFactor(4, pKp.r());
		out.print(dfun200 + " " + tild + " " + bw4 + " " + Dfun200.re() + " " + Dfun200.im() + " ");

		double a1 = tild * bw4 * Dfun200.re();
		double a2 = tild * bw4 * Dfun200.im();
		double wt3 = a1 * a1 + a2 * a2;
		out.print(a1 + " " + a2 + " " + wt3 + " ");
		// A warning only; the row is still complete.
		if (Math.abs(a2) > 0.01)
			System.err.println("a2 > 0 " + a2);
		

		// K+ momentum components in the GJ frame
		out.print(pKp.x() + " " + pKp.y() + " " + pKp.z() + " " + pKp.r() + " " + "" + " " + pKp.theta() + " ");

//		restore boost
		pbm.set(bm.getP());
		ptarget = new fourVec(0.938, 0., 0, 0);
		pKp.set(jKp.getP());
		pKm.set(jKm.getP());
		pp.set(jp.getP());
		pmeson.set(pKp.add(pKm));
		
		out.print(pKp.cosTheta() + " " + pKm.cosTheta()  + " " + pp.cosTheta()  + " ");
		out.print(pKp.phi() / Math.PI + " " + pKm.phi() / Math.PI + " " + pp.phi() / Math.PI + " ");

		// enter helicity frame
		Lbeam=new lorentzTransform(0.0,pbm.theta(), Math.PI-pbm.phi());
		pbm.timesi(Lbeam);
		ptarget.timesi(Lbeam);
		pKp.timesi(Lbeam);
		pKm.timesi(Lbeam);
		pp.timesi(Lbeam);
		pmeson.timesi(Lbeam);
		
		Cross=pbm.V().cross(pmeson.V());
		LX=new lorentzTransform(-Cross.phi()+Math.PI/2,Cross.theta()-Math.PI/2,0);

		pbm.timesi(LX);
		ptarget.timesi(LX);
		pKp.timesi(LX);
		pKm.timesi(LX);
		pp.timesi(LX);
		pmeson.timesi(LX);

		CM=new fourVec();
		CM.addi(pbm);
		CM.addi(ptarget);
		LCM=new lorentzTransform(CM);

		pbm.timesi(LCM);
		ptarget.timesi(LCM);
		pKp.timesi(LCM);
		pKm.timesi(LCM);
		pp.timesi(LCM);
		pmeson.timesi(LCM);

		p3beam=new threeVec(pbm.V());
		p3Meson=new threeVec(pmeson.V());
		dotProduct=p3beam.dot(p3Meson);
		ctBeamMeson=dotProduct/(p3beam.r()*p3Meson.r());
	    out.print(" "+ctBeamMeson+" "+pmeson.theta()+" ");

	    lorentzTransform LmesonZ=new lorentzTransform(0.0,pmeson.theta(), Math.PI-pmeson.phi());
		pbm.timesi(LmesonZ);
		ptarget.timesi(LmesonZ);
		pKp.timesi(LmesonZ);
		pKm.timesi(LmesonZ);
		pp.timesi(LmesonZ);
		pmeson.timesi(LmesonZ);
		out.print(" "+pmeson.x()+" "+pmeson.y()+" "+pmeson.z()+" "+pmeson.lenSq()+" ");
		out.print(pmeson.cosTheta()+" "+pmeson.phi()/Math.PI+" "
				+pbm.cosTheta()+" "+pbm.phi()/Math.PI+" ");
		
		// have to get psi_star for meson aka pmeson transform to coord along x. pbeam and pmeson
		// must lie in x-z plane


		//put K_+ on x, still Pbeam in x-z plane
		 Lx=new lorentzTransform(pmeson);
		pbm.timesi(Lx);
		ptarget.timesi(Lx);
		pKp.timesi(Lx);
		pKm.timesi(Lx);
		pp.timesi(Lx);
		pmeson.timesi(Lx);

		// println ends the row started at the top of this method.
		out.println(pbm.r() +" "+ pKp.cosTheta() + " " + pKp.phi() / Math.PI  );

	}

	public boolean hasNext() {
		// True while any token remains, so trailing whitespace alone ends the loop.
		return src.hasNext();
	}
	public void read() {
		// Parses one event into the inherited particle list that getJP and getParticle read; the
		// switch then writes that event's outputs.
		super.read(src);
		switch (Mode) {
		case 8:
			analyze8();
			break;
		case 22:
			analyze22();
			break;
		case 42:
			analyze42();
			break;
		case 24:
			analyze24();
			break;
		}
	}
	/**
	 * Reads every remaining event, counting each one, then closes the data writers and the
	 * scanner.
	 */
	public void processFile(){
		while(hasNext()){
			nprocess++;
			read();
		}	
		System.out.println("processed "+nprocess+" events");
		// Closes the three data writers and the input. The label file uses its own writer and is
		// unaffected.
		close();
	}
	
	/**
	 * Closes the three data writers and the scanner; the label writer is closed only by
	 * printLabels.
	 */
	public void close() {
		out.close();
		outAlpha.close();
		outMass.close();
		src.close();
	}
	public int getMode() {
		return Mode;
	}
	public String getLabelName() {
		return labelName;
	}
	/**
	 * Set by the constructor to dir + fileBase + ".lab".
	 */
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	/**
	 * Changing the mode after construction affects both the analysis that read runs and the label
	 * list that printLabels writes.
	 */
	public void setMode(int mode) {
		Mode = mode;
	}

	public int getNprocess() {
		return nprocess;
	}

	public void setNprocess(int nprocess) {
		this.nprocess = nprocess;
	}
	/**
	 * Takes three arguments: an integer mode, a directory ending in a separator, and the file base
	 * name; missing or non-integer arguments throw before the try block.
	 */
	public static void main(String args[]){
		int mode=0;
		int nproc=0;
		mode=Integer.parseInt(args[0]);
		String dir=args[1];
		String fileBase=args[2];
		try {
			AlphaGen evt=new AlphaGen(mode,dir,fileBase);
			evt.processFile();
			// Runs after processFile, and writes its own file through its own writer.
			evt.printLabels();
			// processFile has already closed these; closing a PrintWriter or Scanner a second time
			// has no effect.
			evt.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
