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
        // One entry per power x^0 to x^degree, so errorMatrix must be (degree+1) square; a size
        // mismatch yields NaN.
        int n = degree()+1;
        double[] errors = new double[n];
        errors[0] = 1;
        for (int i=1; i<n; i++)
            errors[i] = errors[i-1]*x;
        Vector errorVector = new Vector(errors);
        double answer;
        try
        {
            // Quadratic form v·E·v; with degree 1 and x = 2, v = (1, 2) and the result is E00 +
            // 4·E01 + 4·E11.
            answer = errorVector.product(
                                errorMatrix.product(errorVector));
        }
        catch (IllegalDimension e)
        {
            answer = Double.NaN;
        }
        return Math.sqrt(answer);
    }
}
