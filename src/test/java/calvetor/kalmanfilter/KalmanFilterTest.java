/*
 * Tests one Kalman filter step and one material site. A straight-line state model with a broad
 * prior meets a single precise hit, and the test checks that filtering pulls the state onto the
 * hit and shrinks its covariance. It also checks that multiple scattering enters only the
 * transverse momentum entries of Q, by the Highland formula, and that energy loss scales the
 * energy by a Bethe-Bloch factor with opposite signs for the two directions.
 */
package calvetor.kalmanfilter;

import static org.junit.Assert.*;

import org.junit.Test;

import Jama.Matrix;

public class KalmanFilterTest {
  /** State (x, y, z, px, py, pz): a straight step of 10 along p/2. */
  static class LineState extends AKalState {
    Matrix a = new Matrix(new double[] {0, 0, 0, 2, 0, 0}, 6), C = Matrix.identity(6, 6);
    public Matrix a(int k) { return a; }
    public Matrix C(int k) { return C; }
    public Matrix F(int k) {
      Matrix F = Matrix.identity(6, 6);
      // dx/dp = 5 on each axis, so the position moves by 5p; with p = (2, 0, 0) this is a step of
      // 10 along x, right onto the hit's x.
      for (int i = 0; i < 3; i++) F.set(i, i + 3, 5);
      return F;
    }
    public Matrix f(int k) { return F(k).times(a); }
    public Matrix H(int k) { return Matrix.identity(3, 6); }
    /**
     * The measurement prediction is the first three rows of the propagated state, which is its
     * position.
     */
    public Matrix h(int k) { return H(k).times(f(k)); }
  }

  /** A layer 1% of a radiation length thick with a hit of 100 micron resolution. */
  static class Layer extends AKalSite {
    Matrix hit = new Matrix(new double[] {10, 0.1, -0.05}, 3);
    /**
     * Thickness 0.01 of a radiation length, the x/X0 that the Highland and Bethe-Bloch checks
     * below use.
     */
    Layer() { isMaterialSite(true, 0.01, 0.03); }
    /**
     * Measurement variance 1e-4 against a prior of identity: the filtered variance V P/(V + P)
     * stays just below 1e-4 whenever P is much larger than V.
     */
    public Matrix V(int k) { return Matrix.identity(3, 3).times(1e-4); }
    public Matrix m(int k) { return hit; }
  }

  /**
   * Attaches a charge-1 track with the six-vector a, because Q and the energy-loss methods read
   * the track at the site.
   */
  static Layer layerWithTrack(double[] a) {
    Layer site = new Layer();
    BaseKalTrack trk = new BaseKalTrack();
    trk.set_ChargeAndSixVecPars(1, a[0], a[1], a[2], a[3], a[4], a[5]);
    site.set_KalTrackAtSite(trk);
    return site;
  }

  @Test
  public void filterStepShrinksCovarianceAndMaterialAddsScattering() {
    LineState s = new LineState();
    Layer site = new Layer();
    s.set_KalSite(site);
    Matrix C = s.C_filtered(0), a = s.a_filtered(0);
    for (int i = 0; i < 3; i++) {
      assertTrue(C.get(i, i) < 1e-4 && C.get(i, i) > 0.8e-4);
      assertEquals(site.hit.get(i, 0), a.get(i, 0), 1e-3);
    }
    // Highland angle for a 2 GeV/c proton through 0.01 X0, crossing straight out from the origin
    double p = 2, beta = p / Math.hypot(p, 0.93827208816);
    // 0.1 is sqrt(0.01); with p = 2 and beta about 0.905, theta = 0.0136/(1.81) * 0.1 * (1 -
    // 0.175), about 6.2e-4 rad.
    double theta = 0.0136 / (beta * p) * 0.1 * (1 + 0.038 * Math.log(0.01));
    Matrix Q = layerWithTrack(new double[] {10, 0, 0, 2, 0, 0}).Q(0);
    // For a track along x, scattering changes neither the x position nor the momentum along x, so
    // both of these entries must be zero.
    assertEquals(0, Q.get(0, 0) + Q.get(3, 3), 1e-15);
    // Each transverse momentum component gets the variance (p theta)^2.
    assertEquals(p * p * theta * theta, Q.get(4, 4), 1e-12);
    assertEquals(p * p * theta * theta, Q.get(5, 5), 1e-12);
  }

  @Test
  public void energyLossFollowsBetheBloch() {
    Layer site = layerWithTrack(new double[] {10, 0, 0, 2, 0, 0});
    double E = Math.hypot(2, 0.93827208816);
    // Bethe-Bloch with Z/A = 1, I = 172 eV, 2 m_e beta^2 gamma^2 in Wmax and the log: 3.5144 MeV
    assertEquals(1 - 3.51442e-3 * 0.01 / E, site.EnLossCorrection("proton", "out"), 1e-10);
    assertEquals(1 + 3.51442e-3 * 0.01 / E, site.EnLossCorrection("proton", "in"), 1e-10);
    // The correction matrix covers all six track parameters.
    assertEquals(6, site.EnLossCorrMatrix("proton").getRowDimension());
  }
}
