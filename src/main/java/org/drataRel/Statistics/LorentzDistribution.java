package org.drataRel.Statistics;

import java.text.DecimalFormat;

/**
* Implements a Lorentz (Cauchy) distribution with resonance position
* mres and width gamma.
*/

public final class LorentzDistribution extends ProbabilityDensityFunction
{
    /**
    * Creates a new Lorentz distribution with default settings.
    *
    * @exception IllegalArgumentException
    */
        
    public LorentzDistribution () throws IllegalArgumentException { }

    /**
    * Creates a Lorentz distribution.
    *
    * @param mr resonance position
    * @param gam width
    * @exception IllegalArgumentException if the width is not positive
    */

    public LorentzDistribution (double mr,double gam) throws IllegalArgumentException
    {
	if (gam<=0)
	    throw new IllegalArgumentException ("Standard deviation must be positive");
	mres=mr;
	gamma=gam;
    }

    private double mres,gamma;

    public void setParameters (double[] params)
    {
    	// Order is position then width, the same order parameters() returns.
    	mres=params[0];
	gamma=params[1];
    }

    public double distributionValue (double x)
    {
	return cdf (x);
    }

    public double average ()
    {
	return mres;
    }
    
    public String name ()
    {
	return "Lorentz distribution";
    }

    public double[] parameters ()
    {
	double[] answer=new double[2];
	answer[0]=mres;
	answer[1]=gamma;
	return answer;
    }

    public double random()
    {
	// nextDouble lies in [0,1), so invCdf can be reached with r=0.
	double r=generator().nextDouble();
	return invCdf(r);
    }

    public double cdf(double m)
    {
        // For example, m=mres+gamma gives atan(1)=pi/4, so 0.25+0.5=0.75.
        return 1./Math.PI*Math.atan((m-mres)/gamma)+0.5;
    }

    /**
     * Inverse of cdf. For example, r=0.25 gives tan(pi/4)=1, so mres-gamma, and cdf(mres-gamma) is
     * 0.25. r=0 gives -Infinity.
     */
    public double invCdf (double r)
    {
        return mres-1./Math.tan(Math.PI*r)*gamma;
    }
    	

    public String toString ()
    {
	StringBuffer sb=new StringBuffer ();
	DecimalFormat fmt=new DecimalFormat ("0.00000");
	sb.append ("Lorentz distribution (");
	sb.append (fmt.format (mres));
	sb.append (',');
	sb.append (fmt.format (gamma));
	sb.append (')');
	return sb.toString ();
    }
    
    public double value (double x)
    {
	// Peaks at x=mres with height 1/(pi*gamma).
	return 1./Math.PI*gamma/(Math.pow(x-mres,2)+gamma*gamma);
    }
}
