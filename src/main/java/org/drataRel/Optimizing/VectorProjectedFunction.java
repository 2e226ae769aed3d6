package org.drataRel.Optimizing;

import org.drataRel.Interfaces.ManyVariableFunction;
import org.drataRel.Interfaces.OneVariableFunction;
import org.drataRel.MatrixAlgebra.IllegalDimension;
import org.drataRel.MatrixAlgebra.Vector;

/**
 * Class to cast an function of several variables to a function of one variable
 * of a given origin and direction.  The direction vector need not be normalized
 * (though this may be convenient for downstream operations).
 */
public class VectorProjectedFunction implements OneVariableFunction
{
    /** The function being projected */
	private ManyVariableFunction f;
    
    /** The starting point of the vector */
	private Vector origin;

    /** The direction of the vector. */
	private Vector direction;
    
	//------------------------- Constructors -------------------------
    
	/**
	 * Construct vector projected function object from arrays of parameters.
     *
     * @param func - The function to be projected along the given vector
     * @param x - The initial point of the vector.
     * @param d - The direction.
	 */
	public VectorProjectedFunction(ManyVariableFunction func,
								   double x[],
								   double d[])
        throws NegativeArraySizeException
	{
		// Neither constructor checks that origin and direction have the same length; a mismatch
		// only shows up later as NaN from value.
		f = func;
		setOrigin(x);
		setDirection(d);
	}
    
    
	/**
	 * Construct projected function object given function, origin, and direction.
     *
     * @param func - The function to be projected along the given vector
     * @param x - The initial point of the vector.
     * @param d - The direction.
	 */
	public VectorProjectedFunction(ManyVariableFunction func,
								   Vector x,
								   Vector d)
	{
		f = func;
		setOrigin(x);
		setDirection(d);
	}
    
	/////////////////////////////////////////////////////////////////////////////////
    
	/**
	 * Evaluate the position argument for the given function parameter.
     *
     * @param x - The parameter specifying the point along the vector
     *
     * @return A vector representing the argument at X.
     */
    public Vector argumentAt(double x)
        throws IllegalDimension
    {
        // Computes origin + x * direction, e.g. origin (1,2), direction (3,0), x = 2 gives (7,2).
        // IllegalDimension propagates from accumulate.
        Vector v = direction.product(x);
        v.accumulate(origin);
        return v;
    }


    
	/**
	 * Get the direction of the vector.
     *
     * @return  The direction of the vector.  
     */
	public Vector getDirection()
    {
		return direction;
	}
    

	/**
	 * Get the origin of the vector.
     *
     * @return  The origin of the vector.
	 */
	public Vector getOrigin()
    {
		return origin;
	}
    

	/**
	 * Changes the direction of the vector.  This leaves the origin unchanged.
     *
     * @param v  The new direction, which is converted to a vector object.
	 */
	public void setDirection(double[] v)
        throws NegativeArraySizeException
    {
		direction = new Vector(v);
	}
    

	/**
	 * Changes the direction of the vector.  This leaves the origin unchanged.
     *
     * @param v  The new direction
	 */
	public void setDirection(Vector v) {
		// The vector is stored as given, not copied, so later changes to it by the caller also
		// move this line.
		direction = v;
	}
    

	/**
	 * Changes the origin for the vector.  The existing
	 * orientation does not change.
     *
     * @param v  The new origin.
	 */
	public void setOrigin(double[] v) throws NegativeArraySizeException {
		origin = new Vector(v);
	}
    

	/**
	 * Changes the origin for the vector.  The existing
	 * orientation does not change.
     *
     * @param v  The new origin
	 */
	public void setOrigin(Vector v)
    {
		// The vector is stored as given, not copied, so later changes to it by the caller also
		// shift the line's starting point.
		origin = v;
	}
    
	/**
	 * String representation as origin and direction.
     *
     * @return A string representation of the vector.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(origin);
		sb.append(" -> ");
		sb.append(direction);
		return sb.toString();
	}
    
	/**
	 * Value of the function at the point origin + x * direction.
     *
     * @param x  The variable for the one-argument function
	 */
	public double value(double x) {
        try {
            // A dimension mismatch between origin and direction is returned as NaN rather than
            // thrown, so callers must test for NaN.
            return f.value(this.argumentAt(x).toComponents());
        } catch (IllegalDimension e) {
            return Double.NaN;
        }
	}
    
    
}
