// Replacement: a small working stand-in for the FreeHEP minimiser (no registry serves it), with only what this project calls.
package org.freehep.math.minuit;

import java.util.ArrayList;

/** Named parameters with starting steps; fixed ones keep their value during a minimisation. */
public class MnUserParameters {
    final ArrayList<String> names = new ArrayList<String>();
    final ArrayList<Double> values = new ArrayList<Double>();
    final ArrayList<Double> errors = new ArrayList<Double>();
    final ArrayList<Boolean> fixed = new ArrayList<Boolean>();

    public MnUserParameters() {
    }

    MnUserParameters(MnUserParameters p) {
        names.addAll(p.names);
        values.addAll(p.values);
        errors.addAll(p.errors);
        fixed.addAll(p.fixed);
    }

    /** error is the starting step: its size is used, and 0 becomes 0.1. */
    public void add(String name, double value, double error) {
        names.add(name);
        values.add(value);
        errors.add(error != 0 ? Math.abs(error) : 0.1);
        fixed.add(false);
    }

    private int index(String name) {
        int i = names.indexOf(name);
        if (i < 0)
            throw new IllegalArgumentException("no parameter " + name);
        return i;
    }

    public double value(String name) {
        return values.get(index(name));
    }

    public double value(int i) {
        return values.get(i);
    }

    public void setValue(String name, double value) {
        values.set(index(name), value);
    }

    public void setValue(int i, double value) {
        values.set(i, value);
    }

    public void fix(String name) {
        fixed.set(index(name), true);
    }

    /** Indices of the parameters that are not fixed. */
    int[] free() {
        int n = 0;
        int[] f = new int[names.size()];
        for (int i = 0; i < f.length; i++)
            if (!fixed.get(i))
                f[n++] = i;
        return java.util.Arrays.copyOf(f, n);
    }
}
