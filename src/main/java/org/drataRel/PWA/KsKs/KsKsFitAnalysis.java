/*
 * Plots angular moments of events with two particles of id 16, one point per mass bin of a set of
 * fits. Moment walks each inherited fit, reads the events of its gamp file, converts each event to
 * two angles with getAngles, and sums the Wigner D function over events into a complex moment
 * plotted against the bin's mid mass. getAngles chains rotations and boosts to carry the beam,
 * target and both particles into the pair's rest frame. main calls the inherited FitAnalysis steps
 * in a fixed sequence ending with run.
 */
package org.drataRel.PWA.KsKs;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Scanner;

import jhplot.HPlot;
import jhplot.P1D;

import org.drataRel.Complex;
import org.drataRel.MonteCarlo.gampEvent;
import org.drataRel.MonteCarlo.jParticle;
import org.drataRel.PWA.FitAnalysis;
import org.drataRel.PWA.KKfit;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;
import org.drataRel.Vector.threeVec;
import org.drataRel.WignerD;

public class KsKsFitAnalysis extends FitAnalysis{
	
	public KsKsFitAnalysis(){
		super();
	}
	
	public KsKsFitAnalysis(String directory, String fitName, String parentDir, String gampFile){
		super(directory,fitName,parentDir,gampFile);
	}
	
	@Override
	public void Moment(int L, int M, boolean correct){
		HPlot c1 = new HPlot("moments",800,600,1,1);
		P1D datR = new P1D("real");
		P1D datI = new P1D("imag");
		
		datR.setSymbol(1);
		datR.setSymbolSize(3);
		datI.setSymbol(2);
		datI.setSymbolSize(3);
		
		for(KKfit k : fits){

			// Only the last path component of the fit's parent directory is kept and placed under
			// getParentFitDirectory; this overwrites the fit's stored directory, so later users of
			// k see the new path.
			String[] tokens = k.getParentDirectory().split("/");
			String dir=getParentFitDirectory()+tokens[tokens.length-1]+"/";
			
			System.out.println("moments: "+dir);
			k.setParentDirectory(dir);
			
			// Each point sits at the bin centre, e.g. a bin from 1.0 to 1.1 gives m = 1.05.
			double m = (k.getMassBinHigh()+k.getMassBinLow())/2.;
			Complex moment = new Complex(0.,0.);
			double[] angles=new double[2];
			String inputGampFile = k.getParentDirectory()+getGampFile()+".gamp";
			FileReader fin;
			try {
				fin = new FileReader(inputGampFile);
				Scanner src = new Scanner(fin);
				// err collects |D|^2 per event and its square root becomes the error bar; e.g. 100
				// events with |D| = 1 give err = 10.
				double err=0;
				gampEvent evt = new gampEvent();
				while(src.hasNext()){
					evt.read(src);
					getAngles(evt,angles);
					// angles[1] (phi) goes into the first angle argument and angles[0] (theta)
					// into the second; the third index and last angle are zero.
					Complex d1 = WignerD.eval(L,M,0L,angles[1],angles[0],0.);
					err+=d1.times(d1.conjugate()).re();
					moment.addi(d1);
				}
				src.close();
				err=Math.sqrt(err);
				// With correct set, both the moment and its error are divided by the fit's
				// acceptance.
				if(correct){
					datR.add(m, moment.re()/k.acceptance(), err/k.acceptance());
					datI.add(m, moment.im()/k.acceptance(), err/k.acceptance());	
				}else{
					datR.add(m, moment.re(), err);
					datI.add(m, moment.im(), err);
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	
			// The canvas is cleared and both series redrawn after every fit, so the last drawing
			// holds all bins read so far.
			c1.visible();
			c1.setAutoRange();
			c1.cd(1,1);
			c1.clear();
			c1.draw(datR); c1.draw(datI); 
		}

	}
	
	/**
	 * Expects the beam first in the event's list and two particles with id 16; angles needs at
	 * least two entries and receives theta then phi of the first of them.
	 */
	public void getAngles(gampEvent evt, double[] angles){
		jParticle bm = evt.getJP().get(0);
		jParticle jKs1 = evt.getParticle(16, 1);
		jParticle jKs2 = evt.getParticle(16, 2);

		// rotate the beam onto the z axis
		fourVec pbm = new fourVec(bm.getP());
		// The target is at rest, with 0.938 as its only nonzero component.
		fourVec ptarget = new fourVec(0.938,0.,0.,0.);
		fourVec pKs1 = new fourVec(jKs1.getP());
		fourVec pKs2 = new fourVec(jKs2.getP());
		fourVec pmeson = new fourVec(pKs1.add(pKs2));

		// Every transform is applied to all five vectors; skipping one would leave that vector in
		// a different frame from the rest.
		lorentzTransform Lbeam = new lorentzTransform(0.,pbm.theta(),Math.PI-pbm.phi());
		pbm.timesi(Lbeam);
		ptarget.timesi(Lbeam);
		pKs1.timesi(Lbeam);
		pKs2.timesi(Lbeam);
		pmeson.timesi(Lbeam);

		// rotate using the normal of the beam-meson plane
		// Computed after the first rotation, so the normal is taken in the frame with the beam
		// along z.
		threeVec Cross = pbm.V().cross(pmeson.V());

		lorentzTransform LX = new lorentzTransform(-Cross.phi()+Math.PI/2.,Cross.theta()-Math.PI/2.,0.);
		pbm.timesi(LX);
		ptarget.timesi(LX);
		pKs1.timesi(LX);
		pKs2.timesi(LX);
		pmeson.timesi(LX);

		//boost now to the beam+target center of mass frame
		fourVec CM = new fourVec();
		CM.addi(pbm); CM.addi(ptarget);

		// CM is summed from the already rotated vectors, so the boost acts in the rotated frame.
		lorentzTransform LCM = new lorentzTransform(CM);
		pbm.timesi(LCM);
		ptarget.timesi(LCM);
		pKs1.timesi(LCM);
		pKs2.timesi(LCM);
		pmeson.timesi(LCM);

		//boost to the meson rest frame
		lorentzTransform Lx = new lorentzTransform(pmeson);
		pbm.timesi(Lx);
		ptarget.timesi(Lx);
		pKs1.timesi(Lx);
		pKs2.timesi(Lx);
		pmeson.timesi(Lx);

		//rotate the z axis to helicity frame
		Lbeam.set(0.,pbm.theta(),Math.PI-pbm.phi());
		pbm.timesi(Lbeam);
		ptarget.timesi(Lbeam);
		pKs1.timesi(Lbeam);
		pKs2.timesi(Lbeam);
		pmeson.timesi(Lbeam);

		angles[0] = pKs1.theta();
		angles[1] = pKs1.phi();
	}
	/**
	 * Arguments are directory, fit name, parent directory and gamp file base name, in that order.
	 */
	public static void main(String args[]){
		String directory = args[0];
		String fitName = args[1];
		String parentDir = args[2];
		String gampFile = args[3];
		
		KsKsFitAnalysis fitAnal = new KsKsFitAnalysis(directory,fitName,parentDir,gampFile);
		fitAnal.initFiles();
		fitAnal.ProcessFiles();
		fitAnal.printFits();
		fitAnal.processFits();
		fitAnal.printWaves();
		fitAnal.printPoints();
		fitAnal.graphics();	
		fitAnal.run();
		
	}
}
