package org.drataRel.Statistics;

import java.text.DecimalFormat;

/**
* Implements a Pareto distribution with minimum xm and shape alpha.
*/

public final class ParetoDistribution extends ProbabilityDensityFunction
{
    /**
    * Creates a new Pareto distribution with default settings.
    *
    * @exception IllegalArgumentException
    */
        
    public ParetoDistribution () throws IllegalArgumentException { }

    /**
    * Creates a Pareto distribution.
    *
    * @param xm minimum x
    * @param alpha shape parameter
    * @exception IllegalArgumentException if the minimum x is not positive
    */

    public ParetoDistribution (double xm,double alpha) throws IllegalArgumentException
    {
	if (xm<=0)
	    throw new IllegalArgumentException ("minimum x must be positive");
	this.xm=xm;
        this.alpha=alpha;
    }

    private double xm,alpha;

    public void setParameters (double[] params)
    {
    	// Order is minimum then shape, the same order parameters() returns.
    	xm=params[0];
	alpha=params[1];
    }

    public double distributionValue (double x)
    {
	return cdf (x);
    }

    public double average ()
    {
	// Infinite for alpha at most 1.
	return alpha>1 ? alpha*xm/(alpha-1) : Double.POSITIVE_INFINITY;
    }
    
    public String name ()
    {
	return "Pareto distribution";
    }

    public double[] parameters ()
    {
	double[] answer=new double[2];
	answer[0]=xm;
	answer[1]=alpha;
	return answer;
    }

    public double random()
    {
	double r=generator().nextDouble();
	return invCdf(r);
    }

    /**
     * Zero below xm. For example, xm=1, alpha=2, x=2 gives 1-(1/2)^2=0.75.
     */
    public double cdf(double x)
    {
        double ret;
        if (x>=xm)
            ret=1.-Math.pow(xm/x,alpha);
        else ret=0.;
        return ret;
    }

    /**
     * For example, xm=1, alpha=2, r=0.75 gives 1/0.25^0.5=2. With r in [0,1), 1-r stays in (0,1],
     * so the result is always at least xm.
     */
    public double invCdf (double r)
    {
        return xm/Math.pow(1-r,1/alpha);
    }
    	

    public String toString ()
    {
	StringBuffer sb=new StringBuffer ();
	DecimalFormat fmt=new DecimalFormat ("0.00000");
	sb.append ("Pareto distribution (");
	sb.append (fmt.format (xm));
	sb.append (',');
	sb.append (fmt.format (alpha));
	sb.append (')');
	return sb.toString ();
    }
    
    public double value (double x)
    {
        double ret=0.;
        // The test is strict, so x equal to xm returns 0.
        if (x>xm)
            ret=alpha*Math.pow(xm,alpha)/Math.pow(x,alpha+1);
        return ret;
    }
}
