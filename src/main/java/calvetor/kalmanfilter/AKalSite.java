package calvetor.kalmanfilter;

import Jama.Matrix;

import org.drataRel.Vector.threeVec;

import calvetor.constants.PhysicalConstants;

/** 
 * Abstract Class which defines all Kalman 'Site' methods.
 * All IKalSite subclasses must implement this AKalSite. 
 *  
 * Class contains all measurement information at kth Site.
 */
public abstract class AKalSite implements IKalSite {
  // index of this site
  public int _k;
  
  /**
   * Mass hypothesis used by Q; an unrecognised name gives the pion mass.
   */
  public String _masshypo = "proton";
  public boolean _materialSite = false;
  public boolean _applyMSCorrection = false;
  public boolean _applyDEDXCorrection = false;
  /**
   * Radiation thickness; Q and the energy-loss methods divide it by the entrance cosine to get the
   * path length.
   */
  private double _radThickness = 0.0;
  private double _thickness = 0.0;

  /* pointer to the track at site */
  private BaseKalTrack _KalTrackAtSite;

  /* New variables for AState */
  private AKalState _currentTrack;

  /* values for "user set" parameters */
  public static final double delEnPerCm = 0.000000;
  public static final double thickness = 1;
  public static final double detMatZ = 1;
  public static final double detMatA = 1;

  public double get_radThickness() {
    return _radThickness;
  }
  
  public void set_radThickness(double _radThickness) {
    this._radThickness = _radThickness;
  }
  
  public double get_thickness() {
    return _thickness;
  }
  
  public void set_thickness(double _thickness) {
    this._thickness = _thickness;
  }
  
  /**
   * isMaterialSite flags a site as a material sites 
   * (i.e. scattering should be calculated at this site) 
   * @param material
   * @param radThick
   * @param thick
   */
  public void isMaterialSite(boolean material,double radThick,double thick) {
    this._materialSite = material;
    this.set_radThickness(radThick);
    this.set_thickness(thick);
  }


  /**
   * Multiple-scattering noise: two small rotations of the direction give a 2x6 central-difference
   * Jacobian J, and the result is J^T S J, where S is the diagonal scattering variance.
   */
  public Matrix Q(int k) {
    /* only one type of particle is used here (mass hypothesis for ms) */
    /* Take the track parameter pointer at this site */
    Matrix Q = new Matrix(6,6,0.00000000);
    // Rotation step in radians for the central differences; the 2*sctVar divisors below must use
    // the same step.
    double sctVar = 1e-6;
    double[] Par = get_KalTrackAtSite(k).get_ChargeAndSixVecPars(_k);
    int chg = get_KalTrackAtSite(k).getCharge();
    double x = Par[0];
    double y = Par[1];
    double z = Par[2];
    double px = Par[3];
    double py = Par[4];
    double pz = Par[5];
    double p = get_KalTrackAtSite(k).getP();
    
    // Unit momentum direction; near-zero momentum is only logged, and e1 is then left
    // unnormalised.
    threeVec e1 = new threeVec (px,py,pz);
    // normalize e1
    if (e1.len()>0.000000001) e1.multi(1/e1.len());
    else
      System.err.println("Error in Scattering Matrix calculation: track momentum is zero");
    
    // Perpendicular to e1 in the x-y plane; it is zero for momentum along z, which is only logged.
    threeVec e2 = new threeVec (-py,px,0);
    if (e2.len()>0.000000001) e2.multi(1/e2.len());
    else
      System.err.println("Error in Scattering Matrix calculation: track perp. vector is zero");
    
    // When both normalisations succeed, e1, e2 and e3 form a right-handed orthonormal frame, and
    // e2 and e3 are the two scattering axes.
    threeVec e3 = e1.cross(e2);
    
    // e1 rotated about e2 by +-sctVar
    threeVec e1posRotate2 = rotateByArbitraryAxis( e1, e2, sctVar );
    threeVec e1negRotate2 = rotateByArbitraryAxis( e1, e2, -sctVar );
    // e1 rotated about e3 by +-sctVar
    threeVec e1posRotate3 = rotateByArbitraryAxis( e1, e3, sctVar );
    threeVec e1negRotate3 = rotateByArbitraryAxis( e1, e3, -sctVar );
    
    // fill variations tracks and their fit parameters
    BaseKalTrack trkVar1P = new BaseKalTrack();
    trkVar1P.set_ChargeAndSixVecPars(chg,x,y,z,e1posRotate2.x(),e1posRotate2.y(),e1posRotate2.z());
    // The rotated unit direction is scaled back by |p|; position is unchanged.
    double[] fit1P = {x,y,z,e1posRotate2.x()*p,e1posRotate2.y()*p,e1posRotate2.z()*p};
    
    BaseKalTrack trkVar1M = new BaseKalTrack();
    trkVar1M.set_ChargeAndSixVecPars(chg,x,y,z,e1negRotate2.x(),e1negRotate2.y(),e1negRotate2.z());
    double[] fit1M = {x,y,z,e1negRotate2.x()*p,e1negRotate2.y()*p,e1negRotate2.z()*p};
    
    double[] jacRot2 = new double[6];
    for (int i=0; i< 6;i++) {
      // Central difference (f(+d) - f(-d)) / (2d); with d = 1e-6 the divisor is 2e-6.
      jacRot2[i] = (fit1P[i] - fit1M[i])/(2.0*sctVar);
    }
    
    BaseKalTrack trkVar2P = new BaseKalTrack();
    trkVar2P.set_ChargeAndSixVecPars(chg,x,y,z,e1posRotate3.x(),e1posRotate3.y(),e1posRotate3.z());
    double[] fit2P = {x,y,z,e1posRotate3.x()*p,e1posRotate3.y()*p,e1posRotate3.z()*p};
    
    IKalTrack trkVar2M = new BaseKalTrack();
    trkVar2M.set_ChargeAndSixVecPars(chg,x,y,z,e1negRotate3.x(),e1negRotate3.y(),e1negRotate3.z());
    double[] fit2M = {x,y,z,e1negRotate3.x()*p,e1negRotate3.y()*p,e1negRotate3.z()*p};
    
    double[] jacRot3 = new double[6];
    for (int j=0; j< 6;j++) {
      jacRot3[j] = (fit2P[j] - fit2M[j])/(2.0*sctVar);
    }
    
    //scattering Jacobian
    double[][] vals = {{jacRot2[0],jacRot2[1],jacRot2[2],jacRot2[3],jacRot2[4],jacRot2[5]},
        {jacRot3[0],jacRot3[1],jacRot3[2],jacRot3[3],jacRot3[4],jacRot3[5]}};
    Matrix SCTderiv = new Matrix(vals);
    //scattering Jacobian transpose
    Matrix SCTderivT = SCTderiv.transpose();
    
    double mass = MassHypothesis(_masshypo);
    // beta = p/E; for example, p = 1 and mass = 1 give beta of about 0.707.
    double beta = p/(Math.sqrt(p*p+mass*mass));
    
    // The absolute value keeps the cosine in [0,1] whichever way the track crosses.
    double cosEntranceAngle = Math.abs((x*px+y*py+z*pz)/Math.sqrt(x*x+y*y+z*z)); 
    double pathLength = get_radThickness()/cosEntranceAngle;
    // RMS angle 0.0136/(beta p) * sqrt(L) * (1 + 0.038 ln L); beta = 1, p = 1, L = 0.01 give
    // 0.0136*0.1*0.825, about 0.00112.
    double sctRMS = 0.0136/(beta*p)*Math.sqrt(pathLength)*(1+(0.038)*Math.log(pathLength));
    // scattering variance for both angles
    double[][] valsSCT = {{sctRMS*sctRMS,0.0},{0.0,sctRMS*sctRMS}};
    Matrix sigSCT = new Matrix(valsSCT);
    
    Q = SCTderivT.times(sigSCT).times(SCTderiv);
    return Q;
  }
  
  /**
   * Case-sensitive match; null or any other name yields the pion mass.
   */
  public double MassHypothesis(String hypothesis) {
    double value = PhysicalConstants.piMass; // pion as default
    if ("proton".equals(hypothesis)) value = PhysicalConstants.pMass;
    if ("electron".equals(hypothesis)) value = PhysicalConstants.eMass;
    if ("pion".equals(hypothesis)) value = PhysicalConstants.piMass;
    if ("kaon".equals(hypothesis)) value = PhysicalConstants.KMass;
    if ("muon".equals(hypothesis)) value = PhysicalConstants.muMass;
    return value;
  }
  
  public void setStateAtSite(AKalState currentTrack) {
    this._currentTrack = currentTrack;
  }
  
  public AKalState getStateAtSite() {
    return _currentTrack;
  }
  
  /***
   * rotateByArbitraryAxis  computes a vector resulting from the
   * rotation of u when rotating by angle theta about vector r_hat.
   *
   * @param u - the vector being rotated
   * @param r_hat - the unit vector representing the axis of rotation
   * @param theta - the angle by which 'u' will be rotated about 'r_hat'
   ***/
  private threeVec rotateByArbitraryAxis(threeVec u,threeVec r_hat,double theta) {
    // Rodrigues rotation: u cos t + (r x u) sin t + r (r.u)(1 - cos t). r_hat must be unit length.
    threeVec term1 = r_hat.mult(((u.dot(r_hat))* (1 - Math.cos(theta))));
    threeVec term2 = u.mult(Math.cos(theta));
    threeVec term3 = (r_hat.cross(u)).mult(Math.sin(theta));
    
    term1.addi(term2);
    term1.addi(term3);
    
    return term1;
  }
  
  /**
   * Calculate dE/dx by Bethe-Bloch equation
   * @param masshypo
   * @param p
   * @return dEdx
   */
  private double dEdx(String masshypo, double p) {
    
    // Bethe-Bloch form with the density term delta and the shell term C both set to zero.
    double dedx = 0.0;
    double beta = p / Math.sqrt(p*p + MassHypothesis(masshypo)*MassHypothesis(masshypo));
    double gamma = 1/Math.sqrt(1 - beta*beta);
    double s = PhysicalConstants.eMass/MassHypothesis(masshypo);
    // Here s is the electron-to-particle mass ratio, and sqrt(1 + (beta gamma)^2) equals gamma.
    double Wmax = ((2*PhysicalConstants.eMass*beta*gamma*beta*gamma)/
        (1 + 2*s*Math.sqrt(1+beta*gamma*beta*gamma) + s*s));
    double I = 1.72e-7;
    double logterm = ((2*PhysicalConstants.eMass*beta*gamma*beta*gamma*Wmax)/(I*I));
    double delta = 0.0;
    double C = 0.0;
    
    dedx = 1.535e-4*(Math.log( logterm ) - 2*beta*beta - delta - ((2*C)/(detMatZ)))/ (beta*beta);
    
    return dedx;
  }
  
  /**
   * Energy loss correction to order dE/dx
   * @param masshypo
   * @param direction
   * @return tmpEtotCorr/tmpEtot
   */
  public double EnLossCorrection(String masshypo, String direction) {
    //temporary Ptot
    double tmpPtot = get_KalTrackAtSite(_k).getP();
    //dE/dx correction
    double dEdx = dEdx(masshypo,tmpPtot);
    //temporary Energy
    double tmpEtot = Math.sqrt(MassHypothesis(masshypo)*MassHypothesis(masshypo) + tmpPtot*tmpPtot);
    //corrected Total Energy
    double tmpEtotCorr = tmpEtot;
    // Outward subtracts the loss and inward adds it back; any other direction leaves the ratio at
    // 1.
    if ("out".equals(direction)) {
      tmpEtotCorr -= dEdx*get_radThickness()/cosEntranceAngle(get_KalTrackAtSite(_k),_k);
    }
    if ("in".equals(direction)) {
      tmpEtotCorr += dEdx*get_radThickness()/cosEntranceAngle(get_KalTrackAtSite(_k),_k);
    }
    // For example, E = 10 with an outward loss of 0.1 gives 0.99.
    double ratioCorr = tmpEtotCorr/tmpEtot;
    return ratioCorr;
  }
  
  /**
   * Energy loss correction matrix.
   * Returns QE, the energy loss contribution to the Q matrix.
   * @param masshypo
   * @return QE
   */
  public Matrix EnLossCorrMatrix(String masshypo) {
    // QE = J^T S J, where J is the finite-difference Jacobian of the six fit parameters with
    // respect to dE/dx.
    Matrix QE = new Matrix(6,6,0.0);
    //temporary Ptot
    double tmpPtot = get_KalTrackAtSite(_k).getP();
    double[] tmpPar = get_KalTrackAtSite(_k).get_ChargeAndSixVecPars(0);
    int tmpCh = get_KalTrackAtSite(_k).getCharge();
    //dE/dx correction
    double dEdx = dEdx(masshypo,tmpPtot);
    //temporary Energy
    double tmpEtot = Math.sqrt(MassHypothesis(masshypo)*MassHypothesis(masshypo) + tmpPtot*tmpPtot);
   
    // The spread scales with delEnPerCm, which is 0, so sigDEDX is zero.
    double dESig = delEnPerCm*get_radThickness()/cosEntranceAngle(get_KalTrackAtSite(_k),_k);
    Matrix sigDEDX = new Matrix(1,1,dESig*dESig);
    
    // The step is one thousandth of dE/dx; dE/dx = 2 gives a step of 0.002 and a divisor of 0.004.
    double deltadEdx = (dEdx/1000.);
    double ratioCorrPlus = (tmpEtot + ((dEdx + deltadEdx)*get_radThickness()/cosEntranceAngle(get_KalTrackAtSite(_k),_k)))/tmpEtot;
    double ratioCorrMinus = (tmpEtot + ((dEdx - deltadEdx)*get_radThickness()/cosEntranceAngle(get_KalTrackAtSite(_k),_k)))/tmpEtot;
    
    BaseKalTrack trkVardEdxPlus = new BaseKalTrack();
    // Only the momentum components are scaled by the ratio; position stays fixed.
    trkVardEdxPlus.set_ChargeAndSixVecPars(tmpCh,tmpPar[0],tmpPar[1],tmpPar[2],ratioCorrPlus*tmpPar[3],ratioCorrPlus*tmpPar[4],ratioCorrPlus*tmpPar[5]);
    double[] fitPardEdxPlus = trkVardEdxPlus.get_FitParameters();
    
    BaseKalTrack trkVardEdxMinus = new BaseKalTrack();
    trkVardEdxMinus.set_ChargeAndSixVecPars(tmpCh,tmpPar[0],tmpPar[1],tmpPar[2],ratioCorrMinus*tmpPar[3],ratioCorrMinus*tmpPar[4],ratioCorrMinus*tmpPar[5]);
    double[] fitPardEdxMinus = trkVardEdxMinus.get_FitParameters();
    
    double[] jacdEdx = new double[6];
    for(int i=0;i<6;i++) {
      jacdEdx[i] = (fitPardEdxPlus[i] - fitPardEdxMinus[i])/(2.0*deltadEdx);
    }
    
    //energy loss Jacobian
    Matrix DEDXderiv = new Matrix(jacdEdx,1);
    //energy loss Jacobian transpose
    Matrix DEDXderivT = DEDXderiv.transpose();
    QE = DEDXderivT.times(sigDEDX).times(DEDXderiv);
    return QE;
  }

  /**
   * Calculate cosEntranceAngle
   * @param trk
   * @param k
   * @return cosineEntranceAngle
   */
  private double cosEntranceAngle(BaseKalTrack trk, int k) {
    /* gets track parameters at site */
    double[] pP = trk.get_ChargeAndSixVecPars(k);
    // Same absolute position-momentum cosine as in Q, taken from the track's stored parameters.
    double cosineEntranceAngle
      = Math.abs((pP[0]*pP[3]+pP[1]*pP[4]+pP[2]*pP[5])/Math.sqrt(pP[0]*pP[0]+pP[1]*pP[1]+pP[2]*pP[2]));
    return cosineEntranceAngle;
  }

  /**
   * k is not used; this always returns the single stored track.
   */
  public BaseKalTrack get_KalTrackAtSite(int k) {
    return _KalTrackAtSite;
  }

  public void set_KalTrackAtSite(BaseKalTrack _KalTrackAtSite) {
    this._KalTrackAtSite = _KalTrackAtSite;
  }
}
