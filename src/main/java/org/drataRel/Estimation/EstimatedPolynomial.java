/*
 * Polynomial with an error matrix E for its coefficients; error(x) returns the square root of
 * p·E·p, where p holds the powers of x, or NaN when E's size does not match degree()+1.
 */
package org.drataRel.Estimation;

import org.drataRel.FunctionEvaluation.PolynomialFunction;
import org.drataRel.MatrixAlgebra.IllegalDimension;
import org.drataRel.MatrixAlgebra.SymmetricMatrix;
import org.drataRel.MatrixAlgebra.Vector;

public class EstimatedPolynomial
extends PolynomialFunction
{
    SymmetricMatrix errorMatrix;

    public
    EstimatedPolynomial(double[] coeffs, SymmetricMatrix e)
    {
        super(coeffs);
        errorMatrix = e;
    }
    
    /** x vector where <code>x[i] = x^i</code> 
     */
    public double
    error(double x)
    {
        int n = degree()+1;
        double[] powers = new double[n];
        powers[0] = 1;
        for (int i=1; i<n; i++)
            powers[i] = powers[i-1]*x;
        Vector powerVector = new Vector(powers);
        double answer;
        try
        {
            // For degree 1 and x = 2, p = (1, 2), giving E00 + 2·E01 + 2·E10 + 4·E11 under the
            // root.
            answer = powerVector.product(
                                errorMatrix.product(powerVector));
        }
        catch (IllegalDimension e)
        {
            answer = Double.NaN;
        }
        return Math.sqrt(answer);
    }
}
