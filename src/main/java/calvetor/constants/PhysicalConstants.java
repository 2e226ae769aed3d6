/*
 * Holds fixed particle masses in GeV/c^2 as public static constants, read directly without
 * creating an instance.
 */
package calvetor.constants;

/**
 * Particle masses in GeV/c^2.
 */
public class PhysicalConstants {
  public static final double piMass = 0.13957039;
  public static final double pMass = 0.93827208816;
  public static final double eMass = 0.00051099895;
  public static final double KMass = 0.493677;
  public static final double muMass = 0.1056583755;
}
