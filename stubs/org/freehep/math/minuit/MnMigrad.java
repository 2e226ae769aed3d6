// Replacement: a small working stand-in for the FreeHEP minimiser (no registry serves it), with only what this project calls.
package org.freehep.math.minuit;

/**
 * Variable-metric (BFGS) minimisation with a central-difference gradient and a backtracking line
 * search. At convergence (estimated distance to the minimum below the tolerance) the covariance
 * comes from a numeric Hessian; the minimum is valid when that Hessian is positive definite.
 */
public class MnMigrad extends MnApplication {
    public MnMigrad(FCNBase fcn, MnUserParameters params) {
        super(fcn, params);
    }

    @Override
    FunctionMinimum minimize(double[] x, double[] step) {
        int n = x.length;
        double fx = f(x);
        double[][] V = null, cov = null;
        boolean valid = false;
        for (int round = 0; round < 3 && !valid && !Double.isInfinite(fx) && calls < maxCalls; round++) {
            if (V == null) {
                V = new double[n][n];
                for (int k = 0; k < n; k++) {
                    double d = d2(x, fx, k, step[k]);
                    V[k][k] = d > 0 && !Double.isInfinite(d) ? 1 / d : step[k] * step[k];
                }
            }
            double[] g = gradient(x, fx, V);
            boolean reset = false;
            while (edm(g, V) > EDM_TOL && calls < maxCalls) {
                double[] p = new double[n];
                double slope = 0;
                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < n; j++)
                        p[i] -= V[i][j] * g[j];
                    slope += p[i] * g[i];
                }
                double a = 1, fy = fx;
                double[] y = x;
                for (int t = 0; t < 30 && slope < 0; t++) {
                    y = x.clone();
                    for (int i = 0; i < n; i++)
                        y[i] += a * p[i];
                    fy = f(y);
                    if (fy <= fx + 1e-4 * a * slope)
                        break;
                    double q = Double.isInfinite(fy) ? 0 : -slope * a * a / (2 * (fy - fx - slope * a));
                    a = Math.min(Math.max(q, 0.1 * a), 0.5 * a);
                }
                if (!(fy <= fx + 1e-4 * a * slope) || slope >= 0) {
                    if (reset)
                        break;
                    reset = true;
                    for (int i = 0; i < n; i++)
                        for (int j = 0; j < n; j++)
                            V[i][j] = i == j ? Math.abs(V[i][i]) : 0;
                    continue;
                }
                reset = false;
                double[] g1 = gradient(y, fy, V), s = new double[n], dg = new double[n], Vdg = new double[n];
                double sdg = 0, dgVdg = 0;
                for (int i = 0; i < n; i++) {
                    s[i] = y[i] - x[i];
                    dg[i] = g1[i] - g[i];
                    sdg += s[i] * dg[i];
                }
                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < n; j++)
                        Vdg[i] += V[i][j] * dg[j];
                    dgVdg += dg[i] * Vdg[i];
                }
                if (sdg > 0)
                    for (int i = 0; i < n; i++)
                        for (int j = 0; j < n; j++)
                            V[i][j] += (1 + dgVdg / sdg) * s[i] * s[j] / sdg - (Vdg[i] * s[j] + s[i] * Vdg[j]) / sdg;
                x = y;
                fx = fy;
                g = g1;
            }
            double[] sigma = new double[n];
            for (int k = 0; k < n; k++)
                sigma[k] = Math.sqrt(Math.abs(2 * UP * V[k][k]));
            cov = covariance(x, fx, sigma);
            if (cov != null) {
                for (int i = 0; i < n; i++)
                    for (int j = 0; j < n; j++)
                        V[i][j] = cov[i][j] / (2 * UP);
                valid = edm(gradient(x, fx, V), V) < 10 * EDM_TOL;
            }
        }
        if (cov == null) {
            cov = new double[n][n];
            for (int k = 0; k < n; k++)
                cov[k][k] = V == null ? step[k] * step[k] : 2 * UP * Math.abs(V[k][k]);
        }
        return result(x, cov, valid);
    }

    /** Central differences with steps of 1e-4 of the present sigma estimate; one-sided where a side is not finite. */
    private double[] gradient(double[] x, double fx, double[][] V) {
        double[] g = new double[x.length];
        for (int k = 0; k < x.length; k++) {
            double h = Math.max(1e-4 * Math.sqrt(Math.abs(V[k][k])), 1e-9 * (1 + Math.abs(x[k])));
            double fp = f(x, k, h, k, 0), fm = f(x, k, -h, k, 0);
            g[k] = !Double.isInfinite(fp) && !Double.isInfinite(fm) ? (fp - fm) / (2 * h)
                    : !Double.isInfinite(fp) ? (fp - fx) / h : !Double.isInfinite(fm) ? (fx - fm) / h : 0;
        }
        return g;
    }

    private static double edm(double[] g, double[][] V) {
        double e = 0;
        for (int i = 0; i < g.length; i++)
            for (int j = 0; j < g.length; j++)
                e += 0.5 * g[i] * V[i][j] * g[j];
        return e;
    }
}
