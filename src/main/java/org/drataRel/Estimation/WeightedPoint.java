/*
 * Data point (x, y) with a weight for chi-square sums; weight and error are tied by weight =
 * 1/error², and an error that was never set is derived from the weight on demand.
 */
package org.drataRel.Estimation;

import org.drataRel.Interfaces.OneVariableFunction;
import org.drataRel.Statistics.StatisticalMoments;

public class WeightedPoint
{

    private double  xValue;
    private double  yValue;
    private double  weight;
    /**
     * NaN means not yet known; error() then computes it from the weight and caches it.
     */
    private double  error = Double.NaN;

    public WeightedPoint(double x, double y)
    {
        this(x, y, 1.0);
    }

    public WeightedPoint(double x, double y, double w)
    {
        xValue = x;
        yValue = y;
        weight = w;
    }

    public WeightedPoint(double x, int n)
    {
        // Count n becomes y with weight 1/n, so its variance 1/weight equals n; n below 1 uses
        // weight 1.
        this(x, n, 1.0 / Math.max(n, 1));
    }

    public WeightedPoint(double x, StatisticalMoments m)
    {
        this(x, m.average());
        setError(m.errorOnAverage());
    }

    public double chi2Contribution(WeightedPoint wp)
    {
        double residue = yValue - wp.yValue();
        // Residue squared over the summed variances 1/w of both points; weights 1 and 1 with
        // residue 2 give 4/2 = 2.
        return residue * residue / (1.0 / wp.weight() + 1.0 / weight);
    }

    public double chi2Contribution(OneVariableFunction f)
    {
        double residue = yValue - f.value(xValue);
        return residue * residue * weight;
    }

    public double error()
    {
        if(Double.isNaN(error))error = 1.0 / Math.sqrt(weight);
        return error;
    }
    
    public void setError(double e){
        error = e;
        weight = 1/(e*e);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append('(');
        sb.append(xValue);
        sb.append(',');
        sb.append(yValue);
        sb.append("+-");
        sb.append(error());
        sb.append(')');
        return sb.toString();
    }

    public double weight()
    {
        return weight;
    }

    public double xValue()
    {
        return xValue;
    }

    public double yValue()
    {
        return yValue;
    }
}
