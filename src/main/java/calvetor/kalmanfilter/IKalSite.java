package calvetor.kalmanfilter;

import Jama.Matrix;

/* Interface for Kalman 'Sites' */


public interface IKalSite {
    /* MATRIX METHODS : concrete values */
    
    /* Return error matrix V at site k */
    public Matrix V(int k);
   /* Return error matrix Q at site k */
    public Matrix Q(int k);
  
    /* Return hit positions x from input measurement m at site k */
    public Matrix m(int k);

    /* radiation thickness at this site */
    public double get_radThickness();
}
