// Replacement: a small working stand-in for the FreeHEP minimiser (no registry serves it), with only what this project calls.
package org.freehep.math.minuit;

/**
 * What MnSimplex and MnMigrad share: the function over the free parameters (NaN and infinite
 * values count as +Infinity, worse than any number), a call budget, and the covariance from a
 * numeric Hessian with error definition 0.5 (a -log L). minimize() starts from the values the
 * parameters hold when it is called.
 */
abstract class MnApplication {
    /**
     * The error definition is fixed here; Minuit's defaults to 1 and setErrorDef changes it.
     */
    static final double UP = 0.5;
    static final double EDM_TOL = 0.002 * 0.1 * UP;
    private final FCNBase fcn;
    private final MnUserParameters params;
    private double[] full;
    int[] free;
    int calls, maxCalls;

    MnApplication(FCNBase fcn, MnUserParameters params) {
        this.fcn = fcn;
        this.params = params;
    }

    public FunctionMinimum minimize() {
        free = params.free();
        int n = free.length;
        full = new double[params.values.size()];
        double[] x = new double[n], step = new double[n];
        for (int i = 0; i < full.length; i++)
            full[i] = params.values.get(i);
        for (int k = 0; k < n; k++) {
            x[k] = full[free[k]];
            step[k] = params.errors.get(free[k]);
        }
        calls = 0;
        maxCalls = 200 + 100 * n + 5 * n * n;
        return minimize(x, step);
    }

    abstract FunctionMinimum minimize(double[] x, double[] step);

    double f(double[] x) {
        calls++;
        for (int k = 0; k < x.length; k++)
            full[free[k]] = x[k];
        double v = fcn.valueOf(full.clone());
        return Double.isNaN(v) || Double.isInfinite(v) ? Double.POSITIVE_INFINITY : v;
    }

    double f(double[] x, int i, double hi, int j, double hj) {
        double[] y = x.clone();
        y[i] += hi;
        y[j] += hj;
        return f(y);
    }

    /** Numeric second derivative along parameter i with step h. */
    double d2(double[] x, double fx, int i, double h) {
        return (f(x, i, h, i, 0) - 2 * fx + f(x, i, -h, i, 0)) / (h * h);
    }

    /** The covariance 2 UP H^-1 from a numeric Hessian taken with steps of about sigma/10, or null if H is not positive definite. */
    double[][] covariance(double[] x, double fx, double[] sigma) {
        int n = x.length;
        double[] h = new double[n];
        double[][] H = new double[n][n];
        for (int i = 0; i < n; i++) {
            h[i] = 0.1 * sigma[i];
            H[i][i] = d2(x, fx, i, h[i]);
            if (H[i][i] > 0 && !Double.isInfinite(H[i][i])) {
                h[i] = 0.1 * Math.sqrt(2 * UP / H[i][i]);
                H[i][i] = d2(x, fx, i, h[i]);
            }
            h[i] = Math.max(h[i], 1e-8 * (1 + Math.abs(x[i])));
        }
        for (int i = 0; i < n; i++)
            for (int j = 0; j < i; j++)
                H[i][j] = H[j][i] = (f(x, i, h[i], j, h[j]) - f(x, i, h[i], j, -h[j])
                        - f(x, i, -h[i], j, h[j]) + f(x, i, -h[i], j, -h[j])) / (4 * h[i] * h[j]);
        double[][] inv = invert(H);
        if (inv != null)
            for (double[] row : inv)
                for (int j = 0; j < n; j++)
                    row[j] *= 2 * UP;
        return inv;
    }

    /** Inverse of a symmetric positive definite matrix by Cholesky, or null if it is not one. */
    static double[][] invert(double[][] a) {
        int n = a.length;
        double[][] L = new double[n][n], inv = new double[n][n];
        for (int i = 0; i < n; i++)
            for (int j = 0; j <= i; j++) {
                double s = a[i][j];
                for (int k = 0; k < j; k++)
                    s -= L[i][k] * L[j][k];
                if (i == j) {
                    if (!(s > 0) || Double.isInfinite(s))
                        return null;
                    L[i][i] = Math.sqrt(s);
                } else
                    L[i][j] = s / L[j][j];
            }
        for (int c = 0; c < n; c++) {
            double[] y = new double[n];
            for (int i = 0; i < n; i++) {
                double s = i == c ? 1 : 0;
                for (int k = 0; k < i; k++)
                    s -= L[i][k] * y[k];
                y[i] = s / L[i][i];
            }
            for (int i = n - 1; i >= 0; i--) {
                double s = y[i];
                for (int k = i + 1; k < n; k++)
                    s -= L[k][i] * inv[k][c];
                inv[i][c] = s / L[i][i];
            }
        }
        return inv;
    }

    /** The result: a copy of the parameters at x, errors from the covariance's diagonal. */
    FunctionMinimum result(double[] x, double[][] cov, boolean valid) {
        MnUserParameters p = new MnUserParameters(params);
        for (int k = 0; k < x.length; k++) {
            p.values.set(free[k], x[k]);
            if (cov[k][k] > 0)
                p.errors.set(free[k], Math.sqrt(cov[k][k]));
        }
        return new FunctionMinimum(p, cov, valid);
    }
}
