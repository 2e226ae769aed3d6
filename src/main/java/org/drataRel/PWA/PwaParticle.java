/*
 * Models one particle: its PDG id, charge, spin, parity, C and G parity, isospin and its third
 * component, quark content, mass and width with upper and lower errors, and a lab-frame
 * four-momentum. A particle can be built from explicit quantum numbers, from one string row whose
 * columns are picked by PDGTable index constants, as a copy of another particle, as a blank
 * default, or from a GEANT code with built-in pion and nucleon values. makeAntiparticle and
 * timesLorentz change the particle in place. The string methods format it as a full log line, a
 * space-separated summary, or an id, charge and four-momentum line.
 */
package org.drataRel.PWA;

import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;
import org.drataRel.Vector.threeVec;

public class PwaParticle {

    /**
     * GEANT codes recognised by the four-vector and GEANT-code constructor; any other code falls
     * to its default case, and the stored Pid always comes from PDGTable.GEANTtoPDG.
     */
    public static final int Pi0 = 7;
    public static final int PiPlus = 8;
    public static final int PiMinus = 9;
    public static final int Neutron = 13;
    public static final int Proton = 14;
    
    /**
     * Masses in GeV, used only by the GEANT-code constructor; the other constructors take the mass
     * from a table row or leave it at 0.
     */
    private static final double PI0MASS = 0.135;
    private static final double PIMASS = 0.139;
    private static final double PROTONMASS = 0.938;
    private static final double NEUTRONMASS = 0.939;
    
    private String name;
    private String quarks;
    private double mass_pos_err;
    private double mass_neg_err;
    private double width_pos_err;
    private double width_neg_err;
    private double mass;
    private double width;
    private int J;
    private int P;
    private int C;
    private int G;
    private int I;
    private int Iz;
    private int Pid; //PDG id number
    private int Q;
    /**
     * Held by reference: setLabP, the first constructor and the copy constructor store the given
     * fourVec itself, and timesLorentz transforms it in place, so particles sharing one fourVec
     * all see the same change.
     */
    private fourVec labP;

    /**
     * Iz is not a parameter and keeps its default 0; mass, width and their errors start at 0, and
     * quarks is the empty string rather than null.
     */
    public PwaParticle(int Pid, int J, int P, int C, int G, int I, int Q, String name, fourVec p){
        this.name = name;
        this.Pid = Pid;
        this.J = J;
        this.P = P;
        this.C = C;
        this.G = G;
        this.I = I;
        this.Q = Q;
        labP = p;
        quarks = "";
        mass_pos_err = 0.0;
        mass_neg_err = 0.0;
        width_pos_err = 0.0;
        width_neg_err = 0.0;
        mass = 0.0;
        width = 0.0;
    }
    
    /**
     * Each column position comes from PDGTable. A non-numeric entry makes parseInt or parseDouble
     * throw NumberFormatException, and a row too short for an index throws
     * ArrayIndexOutOfBoundsException.
     */
    public PwaParticle( String[] PDArray ){
        
        name = PDArray[PDGTable.INDEX_PARTICLE_NAME];
        Pid = Integer.parseInt(PDArray[PDGTable.INDEX_MC_PID]);
        J = Integer.parseInt(PDArray[PDGTable.INDEX_TOTAL_SPIN]);
        P = Integer.parseInt(PDArray[PDGTable.INDEX_SPACE_PARITY]);
        C = Integer.parseInt(PDArray[PDGTable.INDEX_CHARGE_PARITY]);
        G = Integer.parseInt(PDArray[PDGTable.INDEX_PARITY]);
        I = Integer.parseInt(PDArray[PDGTable.INDEX_ISOSPIN]);
        Q = Integer.parseInt(PDArray[PDGTable.INDEX_CHARGE]);
        // Iz is not read from the row, so a table particle starts with Iz 0 whatever its charge.
        Iz = 0;
        quarks = PDArray[PDGTable.INDEX_QUARKS];
        mass_pos_err = Double.parseDouble(PDArray[PDGTable.INDEX_MASS_POS_ERR]);
        mass_neg_err = Double.parseDouble(PDArray[PDGTable.INDEX_MASS_NEG_ERR]);
        width_pos_err = Double.parseDouble(PDArray[PDGTable.INDEX_WIDTH_POS_ERR]);
        width_neg_err = Double.parseDouble(PDArray[PDGTable.INDEX_WIDTH_NEG_ERR]);
        // The momentum starts as a zero four-vector, so get3P and toShortString do not meet a null
        // fourVec.
        labP = new fourVec(0, 0, 0, 0);
        mass = Double.parseDouble(PDArray[PDGTable.INDEX_MASS]);
        width = Double.parseDouble(PDArray[PDGTable.INDEX_WIDTH]);
    }

    /**
     * Scalars are copied through the getters, but labP is taken by reference, so a timesLorentz on
     * either particle moves both.
     */
    public PwaParticle(PwaParticle Part) {
        name = Part.getName();
        Pid = Part.getPid();
        J = Part.getJ();
        P = Part.getP();
        C = Part.getC();
        G = Part.getG();
        I = Part.getI();
        Q = Part.getQ();
        Iz = Part.getIz();
        quarks = Part.getQuarks();
        mass_pos_err = Part.getMass_pos_err();
        mass_neg_err = Part.getMass_neg_err();
        width_pos_err = Part.getWidth_pos_err();
        width_neg_err = Part.getWidth_neg_err();
        labP = Part.getLabP();
        mass = Part.getMass();
        width = Part.getWidth();
    }
    
    /**
     * Blank particle named Unknown with zero quantum numbers, a zero four-vector and quarks
     * Unknown, unlike the explicit-value constructor, which uses an empty quark string.
     */
    public PwaParticle() {
        name = "Unknown";
        Pid = 0;
        J = 0;
        P = 0;
        C = 0;
        G = 0;
        I = 0;
        Q = 0;
        Iz = 0;
        mass_pos_err = 0;
        mass_neg_err = 0;
        width_pos_err = 0;
        width_neg_err = 0;
        mass = 0;
        width = 0;
        labP = new fourVec(0, 0, 0, 0);
        quarks = "Unknown";
    }

    /**
     * Sets fixed properties by GEANT code (Pi0, PiPlus, ...) and stores the matching PDG id. Quarks
     * is never set here and stays null.
     */
    public PwaParticle(fourVec p, int geantId) {
        // Pid is set before the switch, so every branch, the default included, keeps the converted
        // id of the code passed in.
        this.Pid = PDGTable.GEANTtoPDG(geantId);
        switch (geantId) {
            // Pion quantum numbers: J=0, negative parity, G=-1 and I=2, with Iz and charge of 2
            // and +1 for Pi+, 0 and 0 for Pi0, and -2 and -1 for Pi-.
            case PwaParticle.Pi0:
                setName("Pi0");
                setMass(PI0MASS);
                setC(1);
                setWidth(0.0);
                setJ(0);
                setP(-1);
                setC(+1);
                setI(2);
                setIz(0);
                setG(-1);
                setQ(0);
                setLabP(p);
                break;
            case PwaParticle.PiPlus:
                setName("Pi+");
                setMass(PIMASS);
                setC(1);
                setWidth(0.0);
                setJ(0);
                setP(-1);
                setI(2);
                setIz(2);
                setG(-1);
                setQ(1);
                setLabP(p);
                break;
            case PwaParticle.PiMinus:
                setName("Pi-");
                setMass(PIMASS);
                setC(1);
                setWidth(0.0);
                setJ(0);
                setP(-1);
                setI(2);
                setIz(-2);
                setG(-1);
                setQ(-1);
                setLabP(p);
                break;
            // Nucleons store J=1 and I=1 (one half doubled) with positive parity and C and G of 0.
            // The proton has Iz=+1 and charge 1; the neutron has Iz=-1 and charge 0.
            case PwaParticle.Proton:
                setName("p");
                setMass(PROTONMASS);
                setC(0);
                setWidth(0.0);
                setJ(1);
                setP(1);
                setI(1);
                setIz(1);
                setG(0);
                setQ(1);
                setLabP(p);
                break;
            case PwaParticle.Neutron:
                setName("n");
                setMass(NEUTRONMASS);
                setC(0);
                setWidth(0.0);
                setJ(1);
                setP(1);
                setI(1);
                setIz(-1);
                setG(0);
                setQ(0);
                setLabP(p);
                break;
            // Any other code gets only the proton name and mass. J, P, C, G, I,
            // Iz and Q stay 0, while Pid is the PDG id of the code passed in.
            default:
                setName("p");
                setMass(PROTONMASS);
                setLabP(p);
                break;
        }

    }
    
    //makes particle an antiparticle: toggles the "Anti" name prefix, flips Pid (except -95), Iz and charge
    public void makeAntiparticle(){
        // A name shorter than five characters always gains the prefix, so Pi+ becomes AntiPi+. A
        // longer name loses its first four characters only if they are Anti, so AntiPi+ goes back
        // to Pi+ and Antin to n.
        if(this.getName().length() < 5) this.setName("Anti" + this.getName());
        else if(this.getName().substring(0, 4).equals("Anti")) this.setName(this.getName().substring(4, this.getName().length()));
        else this.setName("Anti" + this.getName());
        if(this.getPid() != PDGTable.VALUE_NOT_AVAILABLE) this.setPid(this.getPid() * -1);
        // Iz is negated unconditionally, so an Iz of 0 stays 0.
        this.setIz(this.getIz() * -1);
        // Only charges from -2 to 2 are flipped; 0 and any charge outside that range keep their
        // value.
        switch(this.getQ()){
            case -2: this.setQ(2); break;
            case -1: this.setQ(1); break;
            case 1: this.setQ(-1); break;
            case 2: this.setQ(-2); break;
            default: break;
        }
    }
    
    public String getQuarks() {
        return quarks;
    }
    
    public void setQuarks(String quarks) {
        this.quarks = quarks;
    }
    
    public double getMass_pos_err() {
        return mass_pos_err;
    }
    
    public void setMass_pos_err(double massPosErr) {
        mass_pos_err = massPosErr;
    }
    
    public double getMass_neg_err() {
        return mass_neg_err;
    }
    
    public void setMass_neg_err(double massNegErr) {
        mass_neg_err = massNegErr;
    }
    
    public double getWidth_pos_err() {
        return width_pos_err;
    }
    
    public void setWidth_pos_err(double widthPosErr) {
        width_pos_err = widthPosErr;
    }
    
    public double getWidth_neg_err() {
        return width_neg_err;
    }
    
    public void setWidth_neg_err(double widthNegErr) {
        width_neg_err = widthNegErr;
    }
    
    public int getPid() {
        return Pid;
    }

    public void setPid(int pid) {
        Pid = pid;
    }

    public int getQ() {
        return Q;
    }

    public void setQ(int q) {
        Q = q;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMass() {
        return mass;
    }

    public void setMass(double mass) {
        this.mass = mass;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public int getJ() {
        return J;
    }

    public void setJ(int j) {
        J = j;
    }

    public int getP() {
        return P;
    }

    public void setP(int p) {
        P = p;
    }

    public int getC() {
        return C;
    }

    public void setC(int c) {
        C = c;
    }

    public int getG() {
        return G;
    }

    public void setG(int g) {
        G = g;
    }

    public int getI() {
        return I;
    }

    public void setI(int i) {
        I = i;
    }

    public fourVec getLabP() {
        return labP;
    }

    public void setLabP(fourVec labP) {
        this.labP = labP;
    }
    
    public threeVec get3P(){
        return labP.V();
    }

    public PwaParticle timesLorentz(lorentzTransform L){
	// ret is this particle itself, not a copy. timesi acts on the lab four-vector this particle
	// holds, and any other particle holding the same fourVec sees the change too.
	PwaParticle ret = this;
	ret.getLabP().timesi(L);
	return ret;
    }

    public int getIz() {
        return Iz;
    }

    public void setIz(int iz) {
        Iz = iz;
    }

    @Override
    public String toString() {
        // Each value is labelled, and mass and width are shown as value +upper/-lower error.
        // Integer fields pass through PDGTable.nonIntString, and the line ends with the
        // four-vector's own string form and a period.
        String ret =
                //Name
                getName()+": "
                //PDG id number
                +"PID: "+PDGTable.nonIntString(getPid())+"; "

                //Particle properties
                +"Mass: "+getMass()+" "
                +"+"+getMass_pos_err()+"/-"+getMass_neg_err()+"; "
                +"Width: "+getWidth()+" "
                +"+"+getWidth_pos_err()+"/-"+getWidth_neg_err()+"; "

                +"Charge: "+PDGTable.nonIntString(getQ())+"; "
                +"J: "+PDGTable.nonIntString(getJ())+"; "
                +"P: "+PDGTable.nonIntString(getP())+"; "
                +"C: "+PDGTable.nonIntString(getC())+"; "
                +"G: "+PDGTable.nonIntString(getG())+"; "
                +"I: "+PDGTable.nonIntString(getI())+"; "
                +"Iz: "+PDGTable.nonIntString(getIz())+"; "
                +"Quarks: "+getQuarks()+"; "

		//Momemtum
                +"LabP: "+getLabP()+".";

	return ret;
    }

    /**
     * Space-separated values in the fixed order mass, width, Q, J, P, C, G, I, Iz, with no name,
     * Pid, errors or momentum.
     */
    public String summary() {
        String ret = 
		//particle properties
		getMass()+" "
		+getWidth()+" "
		+PDGTable.nonIntString(getQ())+" "
		+PDGTable.nonIntString(getJ())+" "
		+PDGTable.nonIntString(getP())+" "
		+PDGTable.nonIntString(getC())+" "
		+PDGTable.nonIntString(getG())+" "
		+PDGTable.nonIntString(getI())+" "
		+PDGTable.nonIntString(getIz());

    	return ret;
    }
    
    /**
     * With GEANT true the Pid is converted through PDGTable.PDGtoGEANT; otherwise it is printed as
     * stored. The output is "id charge x y z t", the order of a gamp line.
     */
    public String toShortString(boolean GEANT) {
        String ret = "";
        // Only the id column depends on the flag; the charge is printed as a raw integer rather
        // than through nonIntString.
        if(GEANT == true) ret += PDGTable.PDGtoGEANT(getPid());
        else ret += getPid();
        ret += " "+getQ()+" "+getLabP().x()+" "+getLabP().y()+" "+getLabP().z()+" "+getLabP().t();
        return ret;
    }
    
    /**
     * Prints the stored PDG id unchanged.
     */
    public String toShortString() {
        return this.toShortString(false);
    }

}
