package org.drataRel.PWA.Gamp;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.drataRel.MonteCarlo.gampEvent;
import org.drataRel.PWA.PDGTable;
import org.drataRel.PWA.PwaParticle;
import org.drataRel.Vector.fourVec;
import org.drataRel.Vector.lorentzTransform;
import org.drataRel.Vector.threeVec;

/**
 * One event: a beam, a target, and initial and final particle lists. Its run() computes
 * Gottfried-Jackson angles and writes them in turn order.
 */
public class Event extends Thread {

	public static final int TYPE_ALL = 0;
	public static final int TYPE_MESONS = 1;
	public static final int TYPE_BARYONS = 2;
	public static final String NAME = "Event";
	public static final int PARTICLES_INITIAL = 0;
	public static final int PARTICLES_FINAL = 1;
	private List<PwaParticle> initialP;
	private List<PwaParticle> finalP;
	private PwaParticle beam;
	private PwaParticle target;
	private double phiGJ;
	private double costhetaGJ;
	private double thetaGJ;
	private double etaP;
	private Keyfile keyf;
	private jGamp parent;
	private PDGTable pdgtable;
	private int turn;
	private PrintWriter printw;

	/**
	 * Constructes an Event with a beam and a target
	 * 
	 * @param beam
	 *            Incoming particle
	 * @param target
	 *            Target particle
	 */
	public Event(PwaParticle beam, PwaParticle target, jGamp parent) {
		this.parent = parent;
		this.beam = beam; // set the beam
		this.target = target; // set the target

		initialP = new ArrayList<PwaParticle>(); // make the initial
													// particles list
		finalP = new ArrayList<PwaParticle>(); // make the final particles list
	}

	/**
	 * Creates and empty event
	 * 
	 * @param parent
	 *            The owning jGamp, which supplies the pdg table for reading data
	 */
	public Event(jGamp parent) {
		this.parent = parent;
		pdgtable = parent.getPdgtable(); // Set the pdg table
		beam = null; // make blank beam
		target = null; // make blank target
		initialP = new ArrayList<PwaParticle>(); // make blank initial particles
													// list
		finalP = new ArrayList<PwaParticle>(); // make blank final particles
												// list
	}

	/**
	 * Erases all particles from the list choosen
	 * 
	 * @param LIST
	 *            Event.PARTICLES_INITIAL or Event.PARTICLES_FINAL
	 */
	public void erase(int LIST) {
		// Assigns a new list instead of clearing, so lists obtained earlier keep their old
		// contents. An unknown LIST value changes nothing.
		switch (LIST) { // depends on param LIST
		case Event.PARTICLES_FINAL:
			parent.debug("Erasing final particles.", NAME);
			finalP = new ArrayList<PwaParticle>(); // set the final particles
													// to a blank list
			break; // done with the final particles case

		case Event.PARTICLES_INITIAL:
			parent.debug("Erasing initial partlces.", NAME);
			initialP = new ArrayList<PwaParticle>(); // set the initial
														// particles to a blank
														// list
			break; // done with the intitial particles case
		}
	}

	/**
	 * Checks if this event has momentum and charge conservation
	 * 
	 * @return if the event has conservation
	 */
	public boolean isOK() {
		parent.debug("Checking if this event conserves momentum and charge.",
				"NAME");
		double epsilon = 0.000001; // epsilon for math errors
		int q_initial, q_final; // integer versions of charge
		fourVec p_initial = null; // momentum at initial pWEs
		fourVec p_final = null; // momentum at final pWEs
		boolean q_conserved; // charge conservation
		boolean p_conserved; // momentum conservation

		q_initial = charge(PARTICLES_INITIAL); // get the charge of the initial
												// particles
		q_final = charge(PARTICLES_FINAL); // get the final state charge

		parent.debug("Running through initial particles.", NAME);
		for (PwaParticle particle : initialP) { // run through particles
			parent.debug("Adding particle " + particle.toShortString(), NAME);
			if (p_initial == null) { // if this is the first event
				p_initial = particle.getLabP(); // set the momentum to the event
				continue;
			}
			p_initial = p_initial.add(particle.getLabP()); // add the momentum
		}
		parent.debug("Initial particles complete", NAME);

		parent.debug("Running through final particles.", NAME);
		for (PwaParticle particle : finalP) { // run through final particles
			parent.debug("Adding particle " + particle.toShortString(), NAME);
			if (p_final == null) { // if this is the first
				p_final = particle.getLabP(); // set to initial momentum
				continue;
			}
			p_final = p_final.add(particle.getLabP()); // add the momentum
		}
		parent.debug("Final particles complete", NAME);

		// math finished for conservation, run tests

		q_conserved = q_final == q_initial; // charge is conserved
		// Momentum passes when lenSq of the difference of the summed four-vectors is below 1e-6.
		// Charge must match exactly as an integer sum.
		p_conserved = p_final != null && p_final.diff(p_initial).lenSq() < epsilon;

		parent.debug("Q Conserved " + q_conserved + "; P Conserved "
				+ p_conserved, NAME);

		return p_conserved && q_conserved; // return momentum and charge
	}

	/**
	 * Returns the four momentum of a particle with the specified id and
	 * occurance
	 * 
	 * @param PID
	 *            The PID of the particle
	 * @param ind
	 *            The occurrence of the particle ( use 1 for first, etc)
	 * @param LIST
	 *            Use Event.PARTICLES_FINAL or Event.PARTICLES_INITIAL
	 * @return the four momentum of the particle (labP)
	 * @throws PartNotFoundException
	 */
	public fourVec getPartP(int PID, int ind, int LIST, boolean GEANT)
			throws PartNotFoundException {
		int i = 0; // set occurance counter
		if (GEANT) {
			// The PID is given as GEANT and compared against PDG ids.
			PID = PDGTable.GEANTtoPDG(PID); // correct the PID
		}

		parent.debug("Looking for particle fourVec with PDG-PID: " + PID
				+ " at occurrence " + ind, NAME);
		parent.debug("Stepping through the particles...", NAME);
		for (PwaParticle particle : parseListOpt(LIST)) { // loop through
															// parsed list
			parent.debug("Checking against particle " + particle.toShortString(),
					NAME);
			if (particle.getPid() == PID) { // if pid matches
				i++; // increment the occurance
				parent.debug("PID Matched, checking occurance", NAME);
				// Occurrences count only PID matches, in list order, from 1. An ind of 0 or less
				// never matches and ends in PartNotFoundException.
				if (ind == i) { // if the occurance checks out
					parent.debug(
							"Found particle, returning particle fourVec.",
							NAME);
					return particle.getLabP(); // return the labP
				}
				parent.debug("Occurrence not matched, continuing to search.",
						NAME);
			}
		}
		parent.debug("Cannot find particle, throwing exception.", NAME);
		throw new PartNotFoundException(); // throw a custom particle error
	}

	/**
	 * Returns a particle object with the specified id and occurrence
	 * 
	 * @param PID
	 *            The PID of the particle
	 * @param ind
	 *            The occurrence of the particle ( 1 for first )
	 * @param LIST
	 *            Event.PARTICLES_FINAL or Event.PARTICLES_INITIAL
	 * @param GEANT
	 *            Whether to convert the PID from GEANT to PDG.
	 * @return The particle object
	 * @throws PartNotFoundException
	 */
	public PwaParticle getParticle(int PID, int ind, int LIST, boolean GEANT)
			throws PartNotFoundException {
		int i = 0; // set default occurrence
		if (GEANT) {
			PID = PDGTable.GEANTtoPDG(PID); // convert the pid
		}
		parent.debug("Looking for particle with PDG-PID: " + PID
				+ " at occurrence " + ind, NAME);
		parent.debug("Stepping through the particles...", NAME);
		for (PwaParticle particle : parseListOpt(LIST)) { // loop through
															// parsed list
			parent.debug("Checking against particle " + particle.toShortString(),
					NAME);
			if (particle.getPid() == PID) { // if the pid matches
				i++; // update occurrence
				parent.debug("PID Matched, checking occurance", NAME);
				// Same search as getPartP, but returns the particle itself, so changes to it
				// affect this event.
				if (ind == i) { // if the correct occurrence
					parent.debug("Found particle, returning particle.", NAME);
					return particle; // return the particle
				}
				parent.debug("Occurrence not matched, continuing to search.",
						NAME);
			}
		}
		parent.debug("Cannot find particle, throwing exception.", NAME);
		throw new PartNotFoundException(); // throw a custom particle error
	}

	/**
	 * Calculates the total charge of the desired list of particles
	 * 
	 * @param LIST
	 *            Event.PARTICLES_INITIAL or Event.PARTICLES_FINAL
	 * @return the total charge of the list
	 */
	public int charge(int LIST) {
		int q = 0; // charge (integer), initialized to zero

		parent.debug("Finding total charge of specified list...", NAME);
		// An unknown LIST value sums the initial list (see parseListOpt).
		for (PwaParticle particle : parseListOpt(LIST)) { // loop through parsed
															// list
			parent.debug("Found charge: " + particle.getQ(), NAME);
			q += particle.getQ(); // add to total charge.
		}
		parent.debug("Found total charge: " + q, NAME);
		return q; // return sum
	}

	/**
	 * Rotates all particles into the Gottfried-Jackson frame
	 */
	public void toGJFrame() {
		parent.debug("Putting event into Gottfried-Jackson frame...", NAME);
		Event e = this; // Set event to a variable
		PwaParticle bm = e.getBeam(); // Grab the beam
		PwaParticle jp1, jp2, jp3; // particle objects; neutron
									// eta, pi
		fourVec pbm; // fourvector of beam
		fourVec ptarget; // fourvector of target
		fourVec p1, p2, p3, p23; // fourvectors of neutron, eta, pi,
									// eta+pi
		lorentzTransform LX, Lx, LCM; // Lorentz transforms from
										// lab->X plane, X::CM, CM::X
										// frame
		lorentzTransform Lbeam; // lorentz transform from x plane::GJ
								// frame
		fourVec CM; // the CM fourVector
		threeVec Cross; // Normal vector to the production plane
		fourVec miss; // missing fourVector

		parent.debug("Grabbing first neutron...", NAME);
		jp1 = null;
		try {
			// GEANT ids, converted to PDG in getParticle. A missing particle is reported, and the
			// event keeps its angles at zero.
			jp1 = e.getParticle(gampEvent.Neutron, 1, Event.PARTICLES_FINAL, true);
		} catch (PartNotFoundException e1) {
			System.err.println("Cannot find neutron in event!");
		}
		parent.debug("Grabbing first eta...", NAME);
		jp2 = null;
		try {
			jp2 = e.getParticle(gampEvent.Eta, 1, Event.PARTICLES_FINAL, true);
		} catch (PartNotFoundException e1) {
			System.err.println("Cannot find eta particle in event!");
		}
		parent.debug("Grabbing first pi...", NAME);
		jp3 = null;
		try {
			jp3 = e.getParticle(gampEvent.PiPlus, 1, Event.PARTICLES_FINAL, true);
		} catch (PartNotFoundException e1) {
			System.err.println("Cannot find pion in event!");
		}
		if (jp1 == null || jp2 == null || jp3 == null) {
			return;
		}

		parent.debug("Grabbing Initial lab fourVecs...", NAME);
		pbm = bm.getLabP(); // Get the beam/target/particle
							// fourVectors
		ptarget = e.getTarget().getLabP();
		p1 = jp1.getLabP();
		p2 = jp2.getLabP();
		p3 = jp3.getLabP();
		parent.debug("INITIAL FOURVECS::", NAME);
		parent.debug("Beam: " + pbm, NAME);
		parent.debug("Target: " + ptarget, NAME);
		parent.debug("Neutron: " + p1, NAME);
		parent.debug("Eta: " + p2, NAME);
		parent.debug("Pi: " + p3, NAME);

		parent.debug("Creating fourVec eta+pi...", NAME);
		p1.add(p2);
		p1.add(p3);

		p23 = new fourVec(0, 0, 0, 0); // Initilize p23 reference
		p23.set(p2); // set to the eta fourVec
		p23.addi(p3); // add the pi

		parent.debug("Eta+Pi: " + p23, NAME);

		parent.debug("Creating fourVec beam+target-eta-pi...", NAME);

		miss = new fourVec(pbm); // create the missing fourvector
		miss.addi(ptarget); // add beam and target
		miss.diffi(p2); // subtract eta
		miss.diffi(p3); // subtract pi

		parent.debug("Beam+Target-Eta-Pi: " + miss, NAME);

		parent.debug("INITIAL (WITH X)::", NAME);
		parent.debug("Beam: " + pbm, NAME);
		parent.debug("Eta: " + p2, NAME);
		parent.debug("Pi: " + p3, NAME);
		parent.debug("X: " + p23, NAME);

		parent.debug("Putting beam along Z...", NAME);
		// Rotate so the beam lies along +z. Lbeam is built from the lab beam angles here and is
		// set again later with the beam angles in the eta+pi rest frame.
		Lbeam = new lorentzTransform(0, pbm.theta(), Math.PI - pbm.phi()); // line
																			// beam/target
																			// up
																			// along
																			// the
																			// positive
																			// z
																			// direction
		pbm.timesi(Lbeam); // apply to beam
		ptarget.timesi(Lbeam); // apply to target
		p1.timesi(Lbeam); // apply to neutron
		p2.timesi(Lbeam); // apply to eta
		p3.timesi(Lbeam); // apply to pi
		p23.timesi(Lbeam); // apply to eta+pi
		parent.debug("BEAM ALONG Z::", NAME);
		parent.debug("Beam: " + pbm, NAME);
		parent.debug("Neutron: " + p1, NAME);
		parent.debug("Eta: " + p2, NAME);
		parent.debug("Pi: " + p3, NAME);
		parent.debug("X: " + p23, NAME);

		parent.debug("Move production plane into y...", NAME);
		Cross = new threeVec(0, 0, 0); // cross of beam and missing
										// particle
		Cross = pbm.V().cross(p23.V()); // get the production plane
		parent.debug("Cross of beam and x: " + Cross.print(), NAME);
		LX = new lorentzTransform(-Cross.phi() + Math.PI / 2, Cross.theta()
				- Math.PI / 2, 0); // move the missing into the y plane
		pbm.timesi(LX); // move all particle by lorentz transform
		ptarget.timesi(LX);
		p1.timesi(LX);
		p2.timesi(LX);
		p3.timesi(LX);
		p23.timesi(LX);
		parent.debug("PRODUCTION PLANE IN Y::", NAME);
		parent.debug("Beam: " + pbm, NAME);
		parent.debug("Neutron: " + p1, NAME);
		parent.debug("Eta: " + p2, NAME);
		parent.debug("Pi: " + p3, NAME);
		parent.debug("X: " + p23, NAME);

		parent.debug("Transforming to CM...", NAME);
		CM = new fourVec(); // CM frame fourVector
		CM.addi(pbm); // Add beam fourVector
		CM.addi(ptarget); // Add target fourVector

		// The beam+target sum is taken after both rotations, so the boost works on the rotated
		// vectors.
		LCM = new lorentzTransform(CM); // Create CM transform

		pbm.timesi(LCM); // move all particles to CM frame
		ptarget.timesi(LCM);
		p1.timesi(LCM);
		p2.timesi(LCM);
		p3.timesi(LCM);
		p23.timesi(LCM);
		parent.debug("CM::", NAME);
		parent.debug("Beam: " + pbm, NAME);
		parent.debug("Neutron: " + p1, NAME);
		parent.debug("Eta: " + p2, NAME);
		parent.debug("Pi: " + p3, NAME);
		parent.debug("X: " + p23, NAME);

		parent.debug("Transforming to eta pi rest frame...", NAME);
		// Boost into the rest frame of p23 (eta+pi). p1, and miss from above, do not feed the
		// stored angles.
		Lx = new lorentzTransform(p23);

		pbm.timesi(Lx); // transform to x restframe
		ptarget.timesi(Lx);
		p1.timesi(Lx);
		p2.timesi(Lx);
		p3.timesi(Lx);
		p23.timesi(Lx);

		parent.debug("ETA PI RESTFRAME::", NAME);
		parent.debug("Beam: " + pbm, NAME);
		parent.debug("Neutron: " + p1, NAME);
		parent.debug("Eta: " + p2, NAME);
		parent.debug("Pi: " + p3, NAME);
		parent.debug("X: " + p23, NAME);
		parent.debug("Theta: " + p2.theta() + " Phi: " + p2.phi(), NAME);

		// Re-aligning the beam along +z in the eta+pi rest frame gives the Gottfried-Jackson
		// frame. The eta angles read afterwards are the GJ angles.
		Lbeam.set(0, pbm.theta(), Math.PI - pbm.phi());

		pbm.timesi(Lbeam); // move all particles into GJ frame
		ptarget.timesi(Lbeam);
		p1.timesi(Lbeam);
		p2.timesi(Lbeam);
		p3.timesi(Lbeam);
		p23.timesi(Lbeam);

		parent.debug("GOTTFRIED JACKSON::", NAME);
		parent.debug("Beam: " + pbm, NAME);
		parent.debug("Eta: " + p2, NAME);
		parent.debug("Pi: " + p3, NAME);
		parent.debug("X: " + p23, NAME);
		parent.debug("Cos(theta) GJ " + p2.cosTheta() + " Phi GJ " + p2.phi()
				+ " Theta GJ " + p2.theta(), NAME);
		parent.debug(p2.V().r() + " " + p2.V().z(), NAME);

		// Results come from the first matching particle of each id. They are stored on the event
		// and read back by run() for output.
		e.setEtaP(p2.V().r());
		e.setCosthetaGJ(p2.cosTheta()); // save costheta_gj to the event object
		e.setPhiGJ(p2.phi());
		e.setThetaGJ(p2.theta());
	}

	@Override
	public void run() {
		try {
			toGJFrame();
		} catch (RuntimeException e) {
			// the event keeps its angles at zero, and its output still takes its turn
			e.printStackTrace();
		}

		// wait until it is this event's turn to write its output
		while (parent.turn != turn) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (printw != null) {
			printw.println(getCosthetaGJ() + " " + getPhiGJ() + " " + getThetaGJ());
			printw.flush();
		}

		try {
			keyf.run(this);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}

		// The counter is raised only after the printed angles and the keyfile output are done, so
		// the next event's output always follows this one's.
		parent.turn++;
	}

	/**
	 * Adds a particle to the initial state
	 * 
	 * @param p
	 *            The particle to add
	 */
	public void addInitial(PwaParticle p) {
		parent.debug("Adding particle to initial list" + p.toShortString(), NAME);
		initialP.add(p);
	}

	/**
	 * Adds a particle to the final state.
	 * 
	 * @param p
	 *            The particle to add
	 */
	public void addFinal(PwaParticle p) {
		parent.debug("Adding particle to final list" + p.toShortString(), NAME);
		finalP.add(p);
	}

	/**
	 * Parses the LIST options and returns the correct list
	 * 
	 * @param LIST
	 *            Event.PARTICLES_FINAL, Event.PARTICLES_INITIAL
	 * @return List of particles
	 */
	private List<PwaParticle> parseListOpt(int LIST) {
		switch (LIST) { // run through except list
		case Event.PARTICLES_FINAL:
			return finalP; // return the final particles

		case Event.PARTICLES_INITIAL:
			return initialP; // return the initial particles
		// Any value other than PARTICLES_FINAL selects the initial list.
		default:
			return initialP;
		}
	}

	/**
	 * Returns a list of the initial particles
	 * 
	 * @param TYPE
	 *            TYPE_ALL, TYPE_MESONS, TYPE_BARYONS
	 * @return The list of initial particles of desired TYPE
	 */
	public List<PwaParticle> getInitialP(int TYPE) {
		List<PwaParticle> returnList;
		switch (TYPE) {
			case TYPE_ALL:
				parent.debug("Getting all initial particles.", NAME);
				// TYPE_ALL, and any unknown TYPE, return the live list. The meson and baryon cases
				// return new lists.
				returnList = initialP; // return the full list of initial
										// particles
				break;

			case TYPE_MESONS:
				parent.debug("Getting all initial mesons.", NAME);
				returnList = new ArrayList<PwaParticle>(); // make a blank list
															// for the new list
				for (PwaParticle p : initialP) { // run through the particles
					// Split by parity of J. A negative odd J gives -1 here and lands in neither
					// list.
					if (p.getJ() % 2 == 0) { // if the particle J is even
						returnList.add(p); // add to meson list
					}
				}
				break;

			case TYPE_BARYONS:
				parent.debug("Getting all initial baryons.", NAME);
				returnList = new ArrayList<PwaParticle>(); // make a blank list
															// for the new list
				for (PwaParticle p : initialP) { // run through the particles
					if (p.getJ() % 2 == 1) { // if the particle J is odd
						returnList.add(p); // add to baryon list
					}
				}
				break;
			default:
				returnList = initialP;
		}
		return returnList;
	}

	/**
	 * Returns a list of the final particles
	 * 
	 * @param TYPE
	 *            TYPE_ALL, TYPE_MESONS, TYPE_BARYONS
	 * @return The list of final particles of desired TYPE
	 */
	public List<PwaParticle> getFinalP(int TYPE) {
		List<PwaParticle> returnList;
		switch (TYPE) {
			case TYPE_ALL:
				parent.debug("Getting all final particles.", NAME);
				returnList = finalP; // return the full list of final particles
				break;

			case TYPE_MESONS:	
				parent.debug("Getting all final mesons.", NAME);
				returnList = new ArrayList<PwaParticle>(); // make a blank list
															// for the new list
				for (PwaParticle p : finalP) { // run through the particles
					if (p.getJ() % 2 == 0) { // if the particle J is even
						returnList.add(p); // add to meson list
					}
				}
				break;

			case TYPE_BARYONS:
				parent.debug("Getting all final baryons.", NAME);
				returnList = new ArrayList<PwaParticle>(); // make a blank list
															// for the new list
				for (PwaParticle p : finalP) { // run through the particles
					if (p.getJ() % 2 == 1) { // if the particle J is odd
						returnList.add(p); // add to baryon list
					}
				}
				break;
			default:
				returnList = finalP;
		}
		return returnList;
	}

	/**
	 * Returns the plane of the event (with choice of mesons or baryons)
	 * 
	 * @param TYPE
	 *            TYPE_ALL, TYPE_MESONS, TYPE_BARYONS
	 * @return the vector normal to the production plane
	 */
	public threeVec getPlane(int TYPE) {
		parent.debug("Getting specified plane...", NAME);
		threeVec A, C, N; // the vectors of all the intial (A), final (C) and
							// total (N, cross of A and C)
		A = null; // empty initial
		C = null; // empty final
		N = null; // empty normal

		List<PwaParticle> init = getInitialP(TYPE);  //Get the initial particle list
		List<PwaParticle> fin = getFinalP(TYPE);     //Get the final particle list
		
		boolean first = true; // flag for if this is the first threeVec being
								// checked
		for (PwaParticle p : init) { // loop through initial particles
			parent.debug("Found initial particle " + p.toShortString() + ", adding threeVec",
					NAME);
			if (first) { // if this is the first particle being checked
				first = false; // unflag for "first run"
				A = p.get3P(); // set the vector to the momentum of particle
				continue;
			}
			A = A.add(p.get3P()); // add particles momentum to initial state
									// vector
		}
		first = true;
		for (PwaParticle p : fin) { // loop through final particles
			parent.debug("Found final particle " + p.toShortString() + ", adding threeVec",
					NAME);
			if (first) { // if this is the first particle being checked
				first = false; // unflag for "first run"
				C = p.get3P(); // set the vector to the momentum of particle
				continue;
			}
			C = C.add(p.get3P()); // add particles momentum to final state vector
		}

		if (A == null || C == null) { // if either list was blank
			parent.debug("Returning a blank threeVec, some list was empty.",
					NAME);
			return new threeVec(0, 0, 0); // return blank vector
		}

		if (A.lessThan(new threeVec(0.0001, 0, 0))
				|| C.lessThan(new threeVec(0.0001, 0, 0))) { // if any of the
																// These are
																// less than the
																// axis
			parent.debug("Some plane is less than (1e-4,0,0). Returning blank threeVec",
					NAME); // a plane of zero will occur, returning blank
							// threeVec
			return new threeVec(0, 0, 0); // return a blank threeVec
		}

		parent.debug("Crossing AxC.", NAME);
		// Worked case: A=(0,0,5), C=(1,0,5) gives A x C=(0,5,0), normalized to (0,1,0).
		N = A.cross(C); // cross the vectors to get the normal-to-the
						// production plane
		parent.debug("Multiplying N*1/len(N).", NAME);
		N = N.mult(1.0 / N.len()); // normalize N
		parent.debug("Returning N " + N, NAME);
		return N; // return the plane vector
	}

	/**
	 * Takes a lorentz transform and applies it to an event.
	 * 
	 * @param L
	 *            The lorentz transform
	 * @param e
	 *            The event
	 * @return New event with all particles transfomred
	 */
	public static Event applyLorentz(lorentzTransform L, Event e) {
		e.getParent().debug("Applying lorentz transform to an event.", NAME);
		// The copy's initial list gets transformed copies of e's initial entries, which include
		// e's beam and target if set through setBeam/setTarget. The copy has no pdg table.
		Event r = new Event(e.getBeam().timesLorentz(L), e.getTarget()
				.timesLorentz(L), e.getParent()); // create target/ beam
														// with transform.
		e.getParent().debug("Applying lorentz transform to final particles.", NAME);
		for (PwaParticle p : e.getFinalP(Event.TYPE_ALL)) { // run through
															// final
															// particles
			r.addFinal(p.timesLorentz(L)); // add final particles to r
		}
		e.getParent().debug("Applying lorentz transform to initial particles.", NAME);
		for (PwaParticle p : e.getInitialP(Event.TYPE_ALL)) { // run
															// through
															// intial
															// particles
			r.addInitial(p.timesLorentz(L)); // add initial particles to r
		}
		e.getParent().debug("Returning new event.", NAME);
		return r; // return created event
	}

	/**
	 * Reads an event from a gamp file, first particle is always the beam,
	 * the rest are final particles; the target is set to a proton at rest
	 * 
	 * @param scanner
	 *            (Scanner) for reading data.
	 */
	public void read(Scanner scanner) {
		parent.debug("Reading events from a gamp file.", NAME);
		erase(Event.PARTICLES_INITIAL);
		erase(Event.PARTICLES_FINAL);

		// This is the live final list, not a copy, so adding to finl fills finalP. It must be
		// fetched after erase(), because erase() swaps in a new list object.
		List<PwaParticle> finl = getFinalP(TYPE_ALL);
		int pid;
		double x, y, z, t;
		PwaParticle part;
		int q;
		fourVec p;
		int nparticles;

		parent.debug("Acquiring particles...", NAME);
		nparticles = scanner.nextInt();
		parent.debug("Found " + nparticles + " particles...", NAME);
		for (int i = 0; i < nparticles; i++) {
			pid = scanner.nextInt();
			// Needs pdgtable, which only the Event(jGamp) constructor sets. The first particle
			// becomes the beam and all others go to the final list.
			part = pdgtable.getByGEANT(pid);
			q = scanner.nextInt();
			x = scanner.nextDouble();
			y = scanner.nextDouble();
			z = scanner.nextDouble();
			t = scanner.nextDouble();
			// The file gives x y z t, but fourVec takes the energy first. A line ending "0 0 8.5
			// 8.5" becomes fourVec(8.5, 0, 0, 8.5).
			p = new fourVec(t, x, y, z);
			parent.debug("Found q,x,y,z,t " + q + "," + x + "," + y
					+ "," + z + "," + t, NAME);
			part.setLabP(p);
			part.setQ(q);

			parent.debug(part.toShortString(true), NAME);

			if (i == 0) {
				parent.debug("Setting particle as beam...", NAME);
				setBeam(part);
			} else {
				parent.debug("Adding particle to final list...", NAME);
				finl.add(part);
			}

		}
		parent.debug("Setting target to proton...", NAME);
		// Called after the loop so the initial list ends as [beam, target]: setBeam inserts at
		// index 0 and setTarget appends.
		setTarget(pdgtable.getByGEANT(gampEvent.Proton));
		// The target is at rest: only the energy component, 0.938, is non-zero.
		getTarget().setLabP(new fourVec(0.938, 0, 0, 0)); // set target
															// to p= (.938,0, 0,
															// 0)
		parent.debug("Done reading this event.", NAME);
	}

	/**
	 * writes the event to file in a gamp friendly form
	 * 
	 * @param out
	 *            The PrintWriter to use
	 */
	public void writeGamp(PrintWriter out) {
		parent.debug("Writing event to gamp file...", NAME);
		List<PwaParticle> outputlist = getFinalP(TYPE_ALL);
		// The count includes the beam line, which is written first, as read() expects.
		out.println(outputlist.size() + 1);
		out.println(getBeam().toShortString(true).replace(",", ""));
		int nparticles = 0;
		for (PwaParticle value : outputlist) {
			out.println(value.toShortString(true).replace(",", ""));
			nparticles++;
		}
		parent.debug("Wrote beam and " + nparticles + " particles to file.", NAME);
	}

	public int getTurn() {
		return turn;
	}

	public void setTurn(int turn) {
		this.turn = turn;
	}

	public PrintWriter getPrintw() {
		return printw;
	}

	public void setPrintw(PrintWriter printw) {
		this.printw = printw;
	}

	public Keyfile getKeyf() {
		return keyf;
	}

	public void setKeyf(Keyfile keyf) {
		this.keyf = keyf;
	}

	public double getPhiGJ() {
		return phiGJ;
	}

	public void setPhiGJ(double phiGJ) {
		this.phiGJ = phiGJ;
	}

	public double getCosthetaGJ() {
		return costhetaGJ;
	}

	public void setCosthetaGJ(double cosGJ) {
		this.costhetaGJ = cosGJ;
	}

	public double getThetaGJ() {
		return thetaGJ;
	}

	public jGamp getParent() {
		return parent;
	}

	public double getEtaP() {
		return etaP;
	}

	public void setEtaP(double etaP) {
		this.etaP = etaP;
	}

	public void setParent(jGamp parent) {
		this.parent = parent;
	}

	public void setThetaGJ(double thetaGJ) {
		this.thetaGJ = thetaGJ;
	}

	public PwaParticle getBeam() {
		return beam;
	}

	public void setBeam(PwaParticle beam) {
		// Each call adds another entry at the front of the initial list. read() erases the list
		// first.
		initialP.add(0, beam); // put the beam at the start of the initial list
		this.beam = beam;
	}

	public PwaParticle getTarget() {
		return target;
	}

	public void setTarget(PwaParticle target) {
		// Appends, so after setBeam the target comes second in the initial list.
		initialP.add(target); // Adds Target to the initial state
		this.target = target;
	}

	@Override
	public String toString() {
		String ret;
		ret = "\n\tBeam:   " + beam.getLabP() + "\n\tTarget: " + target.getLabP()
				+ "\n\tFinal Particles:\n";
		for (PwaParticle p : finalP) {
			ret += "\t\t" + p.toShortString(true) + "\n";
		}
		return ret;
	}

}
