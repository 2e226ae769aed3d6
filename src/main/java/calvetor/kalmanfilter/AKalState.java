package calvetor.kalmanfilter;

import Jama.Matrix;

/** 
 * Abstract Class which defines all Kalman 'State' methods.
 * All IKalState subclasses must implement this AKalState. 
 *  
 * Class contains all measurement information at kth Site.
 */
public abstract class AKalState implements IKalState {
  /* Pointer to KalSite */
  private AKalSite _KalSite;
  
  protected AKalState() {}

  /* PROPAGATION */
  
  /**
   * @return Covariance at k given k-1 data
   */
  public Matrix C_predicted(int k) {
    // Propagates the covariance as F C F^T.
    Matrix F = F(k);
    Matrix FT = F(k).transpose();
    return (F.times(C(k).times(FT)));
  }
  /**
   * @return Kalman gain matrix at site k
   */
  public Matrix K(int k) {
    // Gain K = C_filtered H^T V^-1. Calling C_filtered repeats both of its matrix inversions.
    Matrix G = get_KalSite(k).V(k).inverse();
    Matrix HT = H(k).transpose();
    return (this.C_filtered(k).times(HT.times(G)));
  }
  /* FILTER METHODS : within KalState */

  /**
   * @return a after filtering at site k
   */
  public Matrix a_filtered(int k) {
    // Residual between the site's measurement m and the predicted measurement h.
    Matrix residual = get_KalSite(k).m(k).minus(h(k));
    return (f(k).plus(K(k).times(residual)));
  }

  /**
   * @return C after filtering at site k
   */
  public Matrix C_filtered(int k) {
    // Information form (C_pred^-1 + H^T V^-1 H)^-1; Jama throws if C_pred or V is singular.
    Matrix Cinv = this.C_predicted(k).inverse();
    Matrix G = get_KalSite(k).V(k).inverse();
    Matrix H = H(k);
    Matrix HT = H(k).transpose();
    Matrix HTGH = HT.times(G.times(H));
    return ((Cinv.plus(HTGH)).inverse());
  }
  
  /**
   * get_KalSite
   * @param k
   * @return _KalSite at kth Site
   */
  public AKalSite get_KalSite(int k) {
    // k is not used; this always returns the single stored site.
    return _KalSite;
  }

  /**
   * @param site_k
   */
  public void set_KalSite(AKalSite site_k) {
    this._KalSite = site_k;
  }
  
  /**
   * Generic method which uses printLn to write a Matrix to standard out.
   * @param mat
   */
  public void printMatrix(Matrix mat) {
    int i = mat.getRowDimension();
    int j = mat.getColumnDimension();
    for (int ic=0; ic<i; ic++)
      for (int jc=0; jc<j; jc++)
        System.out.println( "[" + ic + "]" + "[" + jc + "] = " + mat.get(ic, jc));
  }
}
