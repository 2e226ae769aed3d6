/*
 * Generates five-body events as a chain of two-body decays. A system of mass W goes to a resonance
 * of random mass plus particle 3, the resonance goes to particles 1 and 2, and each of those
 * splits into two daughters. generateTry fills the shared fourVec fields with one try and stores
 * its weight in lf. generate repeats tries under accept-reject against lfMax, which the
 * constructor sets to the largest weight seen in 1000 tries. getP, dalitzPrint and writeXML then
 * read the same fields, so they describe the last accepted event until the next call.
 */
package org.drataRel.MonteCarlo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;

import org.drataRel.Kinematics.Kinematics;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;
import org.drataRel.Vector.threeVec;

public class Body5 {
	double W =0;
	
	double mass1;
	double mass2;
	double mass3;
	
	double mass1_1;
	double mass1_2;
	double mass2_1;
	double mass2_2;
	
	
	 /**
	  * Mass of the 1+2 system chosen in the last try; dalitzPrint reports its square.
	  */
	 double      mRes;
	   
	    fourVec part1 = new fourVec(0.0,0.0,0.0,0.0);
	    fourVec part2 = new fourVec(0.0,0.0,0.0,0.0);
	    fourVec part3 = new fourVec(0.0,0.0,0.0,0.0);
	    fourVec part1_1 = new fourVec(0.0,0.0,0.0,0.0);
	    fourVec part1_2 = new fourVec(0.0,0.0,0.0,0.0);
	    fourVec part2_1 = new fourVec(0.0,0.0,0.0,0.0);
	    fourVec part2_2 = new fourVec(0.0,0.0,0.0,0.0);
	    
	    fourVec     res;
	    
	    
	    /**
	     * Envelope for accept-reject: a try is kept when lf beats a uniform draw in [0, lfMax], so
	     * any try whose weight is above lfMax is always kept.
	     */
	    double lfMax;
	    double runningMax;
	    double lf;
	public Body5() {
		W=0;
	}
	
	
	/**
	 * Arguments come as each parent mass followed by its two daughter masses, with mass3 last,
	 * which is not the order the fields are declared in.
	 */
	public Body5( double w, double mass1, double mass1_1, double mass1_2, double mass2, double mass2_1, double mass2_2, double mass3) {
		super();
		W = w;
		this. mass1  = mass1;
		this. mass2  = mass2;
		this. mass3  =  mass3;
		
		
		this.mass1_1 = mass1_1;
		this.mass1_2  =  mass1_2;
		this.mass2_1  =  mass2_1;
		this.mass2_2  =  mass2_2;
		

		lfMax = 0;
		runningMax = 0;
		// The largest weight over 1000 tries becomes the envelope, so W and all masses must
		// already be set before this loop runs.
		for (int i=0; i<1000; i++) {
		generateTry();
		if(getLf()>lfMax) lfMax =getLf();
		}

	}
    /**
     * Returns a new fourVec filled from part n for n in 1..3; any other n gives a default fourVec,
     * not null.
     */
    public fourVec getP(int n) {
        fourVec ret =  new fourVec();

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
     * Same as getP(n) for daughter j of parent n; only n and j in 1..2 select a particle, and
     * every other pair gives a default fourVec.
     */
    public fourVec getP(int n,int j) {
        fourVec ret =  new fourVec();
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
     * Gives the squared invariant masses of pairs 12, 13 and 23, then mRes squared, as one
     * space-separated line for the last event.
     */
    public String dalitzPrint() {
        fourVec p12 = part1.add(part2);
        fourVec p13 = part1.add(part3);
        fourVec p23 = part2.add(part3);

        String ret = p12.lenSq() + " " + p13.lenSq() + " " + p23.lenSq()+" "+(mRes*mRes);

        return ret;
    }
    
    // accept-reject sampling against the maximum weight lfMax
    public void generate() {
    	do  {
    		generateTry();
    	 } while (getLf()<Kinematics.randm(0,lfMax));    	
    }
    
    /**
     * Builds every four-vector in the W rest frame by first decaying in each parent's own rest
     * frame and then boosting. Daughters must be boosted into the resonance frame before the
     * parents move, because the boost uses the parent's momentum in that frame.
     */
    void generateTry() {
    	
        lorentzTransform L = new lorentzTransform();
        threeVec polar = new threeVec(0,0,0);
        threeVec zero = new threeVec(0,0,0);
        fourVec beam = new fourVec(W,zero);
        Random rand = new Random();
        fourVec transform =  new fourVec();

        double mRan, M, p, ang1,ang2;
        double p_1, p_2, P;

        M      = mass1 + mass2;
         // The resonance mass must leave room for its own decay (at least mass1+mass2) and for
         // particle 3 (at most W−mass3); with the values in main this is 1.778 to 3.061.
         mRan = Kinematics.randm(M,W-mass3); 
         
        
      	P = Kinematics.CMmomentum(W,mRan, mass3);
      	p =  Kinematics.CMmomentum(mRan,mass1,mass2);
        
        mRes = mRan;
        // The weight is the product of the two decay momenta, so masses where either decay has
        // little momentum are kept less often.
        setLf(P*p);
    
       // A uniform cosine and a uniform azimuth give an isotropic direction; the bounds stay just
       // inside ±1.
       ang1 =  Math.acos(Kinematics.randm(-.999999, .999999));
       ang2 = Kinematics.randm(-Math.PI,Math.PI);
        polar.setPolar(P, ang1,ang2);
        
         
       
        res = new fourVec(Kinematics.energy(mRan, P),polar);

        part3.set(Kinematics.energy(mass3,P),zero);
        
        // part3 starts with zero momentum and has the resonance momentum subtracted, so it recoils
        // back to back with it.
        part3.diffi(res.V());
        

        
  
		polar.setPolar(p, Math.acos(Kinematics.randm(-.999999, .999999)),
			    Kinematics.randm(-Math.PI, Math.PI));
		
		
        part1.set(Kinematics.energy(mass1,p),polar);


        part2.set(Kinematics.energy(mass2,p),zero);

        // Same recoil step in the resonance frame: part2 takes the negated momentum of part1.
        part2.diffi(part1.V());
        
        
        
        p_1 = Kinematics.CMmomentum(mass1,mass1_1,mass1_2);
		polar.setPolar(p_1,Math.acos(Kinematics.randm(-.999999, .999999)),Kinematics.randm(-Math.PI, Math.PI));
		part1_1.set(Kinematics.energy(mass1_1,p_1),polar);
        part1_2.set(Kinematics.energy(mass1_2,p_1),zero);
        part1_2.diffi(part1_1.V());
        
        // Negating part1's momentum follows the convention used for every boost here: L.set on
        // this vector carries rest-frame vectors into the frame where part1 has its current
        // momentum.
        transform.set(part1.t(),-(part1.x()),-(part1.y()),-(part1.z()));

        L.set(transform);
        part1_1.timesi(L);
        part1_2.timesi(L);
        
        
        p_2 = Kinematics.CMmomentum(mass2,mass2_1,mass2_2);
		polar.setPolar(p_2,Math.acos(Kinematics.randm(-.999999, .999999)),Kinematics.randm(-Math.PI, Math.PI));
		part2_1.set(Kinematics.energy(mass2_1,p_2),polar);
        part2_2.set(Kinematics.energy(mass2_2,p_2),zero);
        part2_2.diffi(part2_1.V());

        transform.set(part2.t(),-(part2.x()),-(part2.y()),-(part2.z()));
        L.set(transform);
        part2_1.timesi(L);
        part2_2.timesi(L);
        
        
        
        
        // Final boost from the resonance rest frame to the W rest frame; part3 was built directly
        // in that frame and is left alone.
        transform.set(res.t(),-(res.x()),-(res.y()),-(res.z()));
        L.set(transform);
        part1.timesi(L);
        part2.timesi(L);
        part1_1.timesi(L);
        part1_2.timesi(L);
        part2_1.timesi(L);
        part2_2.timesi(L);
    }

   

	public double getLfMax() {
		return lfMax;
	}


	public void setLfMax(double lfMax) {
		this.lfMax = lfMax;
	}


	public double getLf() {
		return lf;
	}
	/**
	 * Resets lf but keeps the current lfMax, so 1000 more tries can only raise the envelope; each
	 * running maximum is printed.
	 */
	public double generateLf() {
		setLf(0);
		for (int i=0; i<1000; i++) {
			generateTry();
		 if(getLf()>lfMax) lfMax =getLf();
		 System.out.println(lfMax);
		}
		return lfMax;
		
	}


	public void setLf(double lf) {
		this.lf = lf;
	}


	public void setW(double w) {
		W = w;
	}
	
	
	public void writeXMLheader (PrintWriter out) {
		
		out.println("<?xml version=\"1.0\"?>");
		
	}

	/**
	 * Writes one event element: the three parents, then daughters in the order 1_1, 1_2, 2_1, 2_2.
	 */
	public void writeXML( PrintWriter out) {
		out.println("<event>");
		fourVec p1 = getP(1);
		fourVec p2 = getP(2);
		fourVec p3 = getP(3);
		writeXMLfourVec(p1, out);
		writeXMLfourVec(p2, out);
		writeXMLfourVec(p3, out);
		
		
	  
		fourVec p1_1	=	getP(1,1);
		fourVec p1_2	=	getP(1,2);
		fourVec p2_1 =	getP(2,1);
		fourVec p2_2	=	getP(2,2);
		
		 writeXMLfourVec(p1_1, out);
		 writeXMLfourVec(p1_2, out);
		 writeXMLfourVec(p2_1, out);
		 writeXMLfourVec(p2_2 ,out);
		 
		out.println("</event>");
	 
		}
	public void writeXMLfourVec(fourVec p, PrintWriter out) {
		out.println("<E>"+p.t()+"</E> <px> " +p.x()+"</px> <py> " +p.y()+"</py> <pz> "+p.z()+"</pz>");
		
	}
	

	public static  void main (String [] args) throws IOException {
        PrintWriter out = new PrintWriter(new FileWriter("/Users/example/tmp/body5.xml" ,false));

    	  // W is 3.2; particle 1 (1.235) decays to .938 and .139, particle 2 (.543) to two
    	  // massless daughters, and particle 3 is .139.
    	  Body5 bod5 = new Body5(3.2,1.235,.938,.139,.543,0.0,0.,.139);
    	  for (int i=0; i<10; i++) {

    	  fourVec p1 = new fourVec();
          fourVec p2 = new fourVec();
          fourVec p3 = new fourVec();
          
          bod5.generate();
          p1 = bod5.getP(1);
          p2 = bod5.getP(2);
          p3 = bod5.getP(3);
          

            bod5.writeXML(out);

        }
    	  
        out.flush();
        
	}


}
