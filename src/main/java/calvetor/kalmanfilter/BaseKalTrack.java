package calvetor.kalmanfilter;

/**
 * Minimal IKalTrack implementation.
 *  
 * Stores position and momentum-normalized direction of a track.
 *
 */
public class BaseKalTrack implements IKalTrack {
  /**
   * Holds x, y, z and the unit momentum direction; |p| is kept separately in P.
   */
  private double[] PnormStateParameters;
  /* fit parameters */
  private double[] FitParameters;
  /* track charge */
  private int Charge;
  /* track momentum 'p' */
  private double P;

  protected BaseKalTrack( ) {  
  }

  /* Set charge, p and six vector */
  public void set_ChargeAndSixVecPars(int chg,
                                      double x,
                                      double y,
                                      double z,
                                      double px,
                                      double py,
                                      double pz) {
    // A new array on each call, so arrays returned earlier by the getter keep their old values.
    this.PnormStateParameters = new double[6];
    this.Charge = chg;
    // |p| is stored and used to normalize
    double p = (Math.sqrt(px*px + py*py + pz*pz));
    this.P = p;
    this.FitParameters = new double[] {x, y, z, px, py, pz};
    // fill the parameter list
    this.PnormStateParameters[0] = x;
    this.PnormStateParameters[1] = y;
    this.PnormStateParameters[2] = z;
    // normalize p by p
    if(p>0) {
      this.PnormStateParameters[3] = px/p;
      this.PnormStateParameters[4] = py/p;
      this.PnormStateParameters[5] = pz/p;
    }
  }

  //Get six vector
  public double[] get_ChargeAndSixVecPars(int k){
    // Returns the internal array itself, not a copy; k is ignored.
    return PnormStateParameters;
  }

  public void set_ChargeAndSixVecPars(double[] stateParameters){
    // Stores the caller's array by reference, and P and Charge are left unchanged.
    this.PnormStateParameters = stateParameters;
  }

  public int getCharge() {
    return Charge;
  }

  public double getP() {
    return P;
  }


  public double[] get_FitParameters() {
    return FitParameters;
  }

  public void set_FitParameters(double[] fitParameters) {
    this.FitParameters = fitParameters;
  }

  /**
   * @param charge
   */
  public void setCharge(int charge) {
    Charge = charge;
  }
  /**
   * @param P
   */
  public void setP(double P) {
    this.P = P;
  }
}
