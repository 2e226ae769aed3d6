package calvetor.kalmanfilter;

import Jama.Matrix;

/**
 * Interface for Kalman 'States'.
 */
public interface IKalState {
  /* Provide Matrix elements for propagation state equation at kth Site */
  final int k = 0;

  /**
   * a stores track parameters.
   * @param arg0
   * @return a
   */
  public Matrix a(int arg0);

  /**
   * @return C covariance matrix
   */
  public Matrix C(int k);
  /**
   * H relates state to measurement
   * @param k
   * @return H
   */
  public Matrix H(int k);
  
  /**
   * @param k
   * @return F
   */
  public Matrix F(int k);
  
  /**
   * @param k
   * @return h 
   */
  public Matrix h(int k);
  
  /**
   * @param k
   * @return f
   */
  public Matrix f(int k);
}
