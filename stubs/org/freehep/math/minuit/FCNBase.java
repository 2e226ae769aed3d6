// Replacement: a small working stand-in for the FreeHEP minimiser (no registry serves it), with only what this project calls.
package org.freehep.math.minuit;

/** The function to minimise; par holds every parameter in the order of MnUserParameters.add. */
public interface FCNBase {
    double valueOf(double[] par);
}
