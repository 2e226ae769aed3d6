// Replacement: a small working stand-in for the FreeHEP minimiser (no registry serves it), with only what this project calls.
package org.freehep.math.minuit;

/** The result of a minimisation. */
public class FunctionMinimum {
    private final MnUserParameters params;
    private final MnUserCovariance cov;
    private final boolean valid;

    FunctionMinimum(MnUserParameters params, double[][] cov, boolean valid) {
        this.params = params;
        this.cov = new MnUserCovariance(cov);
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    /** A fresh copy of the parameters at the minimum, free to change. */
    public MnUserParameters userParameters() {
        return new MnUserParameters(params);
    }

    public MnUserCovariance userCovariance() {
        return cov;
    }
}
