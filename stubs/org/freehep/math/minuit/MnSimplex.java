// Replacement: a small working stand-in for the FreeHEP minimiser (no registry serves it), with only what this project calls.
package org.freehep.math.minuit;

/**
 * Derivative-free minimisation by the Nelder-Mead simplex, restarted from its best point until a
 * restart gains less than the tolerance. Valid when it converged within the call budget.
 */
public class MnSimplex extends MnApplication {
    public MnSimplex(FCNBase fcn, MnUserParameters params) {
        super(fcn, params);
    }

    @Override
    FunctionMinimum minimize(double[] x0, double[] step) {
        int n = x0.length;
        maxCalls *= 4;
        double[] x = x0.clone();
        double fx = f(x);
        boolean converged = n == 0;
        while (!converged && calls < maxCalls) {
            double[][] p = new double[n + 1][];
            double[] fp = new double[n + 1];
            for (int i = 0; i <= n; i++) {
                p[i] = x.clone();
                if (i > 0)
                    p[i][i - 1] += step[i - 1];
                fp[i] = i > 0 ? f(p[i]) : fx;
            }
            boolean flat = false;
            while (!flat && calls < maxCalls) {
                int b = 0, w = 0, s = 0;
                for (int i = 0; i <= n; i++) {
                    if (fp[i] < fp[b]) b = i;
                    if (fp[i] > fp[w]) w = i;
                }
                s = b;
                for (int i = 0; i <= n; i++)
                    if (i != w && fp[i] > fp[s]) s = i;
                flat = fp[w] - fp[b] < EDM_TOL;
                double[] c = new double[n];
                for (int i = 0; i <= n; i++)
                    if (i != w)
                        for (int k = 0; k < n; k++)
                            c[k] += p[i][k] / n;
                double[] r = move(c, p[w], -1);
                double fr = f(r);
                if (fr < fp[b]) {
                    double[] e = move(c, p[w], -2);
                    double fe = f(e);
                    p[w] = fe < fr ? e : r;
                    fp[w] = Math.min(fe, fr);
                } else if (fr < fp[s]) {
                    p[w] = r;
                    fp[w] = fr;
                } else {
                    double[] k = move(c, fr < fp[w] ? r : p[w], 0.5);
                    double fk = f(k);
                    if (fk < Math.min(fr, fp[w])) {
                        p[w] = k;
                        fp[w] = fk;
                    } else
                        for (int i = 0; i <= n; i++)
                            if (i != b) {
                                p[i] = move(p[b], p[i], 0.5);
                                fp[i] = f(p[i]);
                            }
                }
            }
            int b = 0;
            for (int i = 0; i <= n; i++)
                if (fp[i] < fp[b]) b = i;
            converged = flat && fx - fp[b] < EDM_TOL;
            x = p[b];
            fx = fp[b];
        }
        double[][] cov = covariance(x, fx, step);
        if (cov == null) {
            cov = new double[n][n];
            for (int k = 0; k < n; k++)
                cov[k][k] = step[k] * step[k];
        }
        return result(x, cov, converged && !Double.isInfinite(fx));
    }

    /** c + t (q - c). */
    private static double[] move(double[] c, double[] q, double t) {
        double[] y = new double[c.length];
        for (int k = 0; k < y.length; k++)
            y[k] = c[k] + t * (q[k] - c[k]);
        return y;
    }
}
