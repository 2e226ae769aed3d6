package calvetor.kalmanfilter;

/**
 * IKalTrack is the interface which defines all KalTrack operations. 
 * A baseKalTrack must implement IKalTrack or one of its children. 
 */
public interface IKalTrack {
  /**
   * Charge is an int; BaseKalTrack takes it as given.
   */
  public int getCharge();
  /**
   * @return track momentum 'p'
   */
  public double getP();
  
	/**
	 * @param trckChg
	 */
	public void setCharge(int trckChg);
	/**
	 * In BaseKalTrack, setP does not rescale the six-vector, whose direction entries stay unit
	 * length.
	 */
	public void setP(double trckP);
  
  /**
   * @param k
   * @return six vector parameters at index k
   */
  public double[] get_ChargeAndSixVecPars(int k);
  /**
   * @param stateParameters
   */
  public void set_ChargeAndSixVecPars(double[] stateParameters);
  /**
   * @param chg
   * @param x
   * @param y
   * @param z
   * @param px
   * @param py
   * @param pz
   */
  public void set_ChargeAndSixVecPars(int chg,
                                      double x,
                                      double y,
                                      double z,
                                      double px,
                                      double py,
                                      double pz);
  /**
   * fit parameters
   * @return fitParameters
   */
  public double[] get_FitParameters();
  
  /**
   * @param fitParameters
   */
  public void set_FitParameters(double[] fitParameters);
}
