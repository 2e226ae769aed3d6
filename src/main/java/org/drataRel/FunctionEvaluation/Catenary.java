/*
 * Evaluates the parabola mu·x²/(2·Tension); T = 2, mu = 1, x = 2 gives 1, and zero tension yields
 * infinity or NaN.
 */
package org.drataRel.FunctionEvaluation;

import org.drataRel.Interfaces.OneVariableFunction;

public class Catenary implements OneVariableFunction {

    private double Tension;
    private double mu;
    
    public Catenary(double T, double m){
        Tension=T;
        mu=m;
    }
    @Override
    public double value(double x) {
        double ret=mu*x*x/(2*Tension);
        return ret;
    }

}
