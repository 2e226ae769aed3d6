// Replacement: a small working stand-in for the FreeHEP minimiser (no registry serves it), with only what this project calls.
package org.freehep.math.minuit;

/** The covariance matrix over the free parameters, in their order. */
public class MnUserCovariance {
    private final double[][] v;

    MnUserCovariance(double[][] v) {
        this.v = v;
    }

    public int nrow() {
        return v.length;
    }

    public int ncol() {
        return v.length;
    }

    public double get(int row, int col) {
        return v[row][col];
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (double[] row : v) {
            s.append('\n');
            for (double x : row)
                s.append(' ').append(x);
        }
        return s.toString();
    }
}
