/*
 * Loads a comma-separated particle table into PwaParticle objects and answers lookups on it by PDG
 * or GEANT id, name prefix, or mass window with charge. The constructor hands a Scanner to
 * populate. populate normalizes each row field by field through specialValue, then builds one
 * particle per row. Queries hand back copies of stored particles, and a miss gives a default
 * PwaParticle rather than null. Non-numeric entries are kept as the negative VALUE codes, which
 * nonIntString turns back into text.
 */
package org.drataRel.PWA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class PDGTable { 
	private static final String CSV_PATH="/Users/someuser/workspace/drataRel/data/pdgtable.csv";
	
	// indexes for particle data variables
	public static final int INDEX_MASS = 0;
	public static final int INDEX_MASS_POS_ERR = 1;
	public static final int INDEX_MASS_NEG_ERR = 2;
	public static final int INDEX_WIDTH = 3;
	public static final int INDEX_WIDTH_POS_ERR = 4;
	public static final int INDEX_WIDTH_NEG_ERR = 5;
	public static final int INDEX_ISOSPIN = 6;
	public static final int INDEX_PARITY = 7;
	public static final int INDEX_TOTAL_SPIN = 8;
	public static final int INDEX_SPACE_PARITY =9;
	public static final int INDEX_CHARGE_PARITY = 10;
	public static final int INDEX_ANTIPARTICLE_FLAG = 11;
	public static final int INDEX_MC_PID = 12;
	public static final int INDEX_CHARGE = 13;
	public static final int INDEX_RANK = 14;
	public static final int INDEX_PARTICLE_STATUS = 15;
	public static final int INDEX_PARTICLE_NAME = 16;
	public static final int INDEX_QUARKS = 17;
	
	// integer values assigned to non-integer numeric fields
	public static final int VALUE_GREATER_THREE_HALVES = -99;
	public static final int VALUE_ONE_THIRD = -98;
	public static final int VALUE_TWO_THIRDS = -97;
	public static final int VALUE_QUESTION = -96;
	public static final int VALUE_NOT_AVAILABLE = -95;
	public static final int VALUE_EVEN = -94;
	public static final int VALUE_ODD = -93;
	public static final int VALUE_LESS_THAN_TWO = -92;
	public static final int VALUE_THREE_HALVES = -91;
	public static final int VALUE_TWO_OR_FOUR = -90;
	
	List<PwaParticle> particles;
	
	/**
	 * A missing file is only reported, not thrown, so the table stays empty and every later lookup
	 * falls through to its not-found result.
	 */
	public PDGTable(String PathToCSV) {
		Scanner scanner;
		particles=new ArrayList<PwaParticle>();
		
		// try to read the file
		scanner=null;
		try {
			scanner = new Scanner(new File(PathToCSV));
		} catch (FileNotFoundException e) {
			System.err.print("Cannot open CSV file!");
			e.printStackTrace();
		}
		
		if (scanner==null) {
			System.out.print("Scanner not initialized - cannot populate particles");
		} else {
			populate(scanner);
			scanner.close();
		}
		
	}

	public PDGTable() {
		this(CSV_PATH);
	}
	
	// reads all the particles from the Scanner using the particle data members described by the PDG
	// and stores all the particles in a member List
	private void populate(Scanner sc) {
		String line,trim;
		String[] PD;
		boolean half;
		
		line="";
		while (sc.hasNext()) {
			line=sc.nextLine();
			// Rows shorter than ten characters, or starting with '*', are skipped as non-data
			// lines.
			if (line.length()>=10 && line.charAt(0)!='*') {
				trim=line.replace(" ","");
				line=trim;
				// if the line ends with an empty field, fill it with a "?"
				if (line.substring(line.length()-1).equals(",")) line+="?";
				
				// String.split drops trailing empty strings, so the '?' appended above keeps a
				// blank last column from vanishing and shifting the field count.
				PD=line.split(",");
				int index=0;
				for (String field:PD) {
					// check for fractional fields like spin (1/2)
					half=false;
					// The "/2" suffix is stripped and half is set, so "3/2" is stored as "3", the
					// value in units of one half.
					if (field.length()>=2 && (field.substring(field.length()-2)).equals("/2")) {
						half=true;
						PD[index]=field.substring(0,field.length()-2);
					}
					
					// Fields that specialValue turned into a code skip doubling. '+', '-' and "++"
					// are rewritten to 1, -1 and 2 but return false, so they still reach it.
					if (specialValue(PD,index)) { 
						index++;
						continue; 
					}
					// multiply ints by two so that they are represented as fractions, but ignore numbers that
					// already represent fractions
					if ((index==INDEX_TOTAL_SPIN || index==INDEX_ISOSPIN) && !half)  {
						if (Integer.parseInt(PD[index])>-89)PD[index]=Integer.toString(2*Integer.parseInt(field));
					}
					index++;
				}
				particles.add(new PwaParticle(PD));
			}
		}
		
		System.out.println("Populated "+particles.size()+" particles.");
	}
	
	public void printTable() {
		for (PwaParticle p:particles) {
			System.out.println(p);
		}
	}

	public String toString() {
		StringBuilder ret=new StringBuilder();
		for (PwaParticle p:particles) {
			ret.append(p);
			ret.append("\n");
		}
		return ret.toString();
	}
	
	public String summaryString() {
		StringBuilder ret=new StringBuilder();
		for (PwaParticle p:particles) {
			ret.append(p.summary()+"\n");
		}
		return ret.toString();
	}
	
	public String reggeString() {
		StringBuilder ret=new StringBuilder();
		for (PwaParticle p:particles) {
			// Selects particles whose getI() is 1, whose getJ() lies in (0, 4) and whose mass is
			// below 2000, and writes one "mass J" line for each.
			if (p.getI()==1 && Math.abs(p.getJ())<4 && p.getJ()>0 && p.getMass()<2000.) {
				ret.append(p.getMass()+" "+(float) p.getJ()+"\n");
			}
		}
		return ret.toString();
	}
	
	/**
	 * Prints every particle whose name contains the pattern anywhere; nothing is returned.
	 */
	public void findByName(String searchPattern) {
		System.out.println("Searching for particles with pattern \""+searchPattern+"\"...");
		for (PwaParticle p:particles) {
			if (p.getName().contains(searchPattern)) {
				System.out.println(p);
			}
		}
	}
	
	// returns true if a special value was found, false otherwise
	// will place an int represention of the special value in place of the string in PD[]
	private boolean specialValue(String[] PD,int index) {
		
		// An empty field becomes VALUE_NOT_AVAILABLE. The 1/3 and 2/3 tests ignore the first
		// character, so "-1/3" and "+1/3" both give VALUE_ONE_THIRD.
		boolean returnVal=false;
		// various special cases
		if (PD[index].length()==1) {
			switch(PD[index].charAt(0)) {
			case '+':
				PD[index]="1";
				break;
			case '-':
				PD[index]="-1";
				break;
			case '?':
				// In the quark column, '?' becomes the text "N/A" instead of a numeric code.
				if (index==INDEX_QUARKS) { returnVal=true; PD[index]="N/A";}
				else {returnVal=true; PD[index]=Integer.toString(VALUE_QUESTION);}
				break;
			default:
				break;
			}
		} else if (PD[index].length()==0) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_NOT_AVAILABLE);
		} else if (PD[index].substring(1).equals("1/3")) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_ONE_THIRD);
		} else if (PD[index].equals("++")) {
			PD[index]="2";
		} else if (PD[index].substring(1).equals("2/3")) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_TWO_THIRDS);
		} else if (PD[index].equals("even")) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_EVEN);
		} else if (PD[index].equals("odd")) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_ODD);
		} else if (PD[index].equals("2or4")) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_TWO_OR_FOUR);
		} else if (PD[index].equals(">3")) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_GREATER_THREE_HALVES);
		} else if (PD[index].equals("<2")) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_LESS_THAN_TWO);
		} else if (PD[index].substring(1).equals("1/3")) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_ONE_THIRD);
		} else if (PD[index].substring(1).equals("2/3")) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_TWO_THIRDS);
		} else if (PD[index].equals("even")) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_EVEN);
		} else if (PD[index].equals("odd")) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_ODD);
		} else if (PD[index].equals("2or4")) {
			returnVal=true;
			PD[index]=Integer.toString(VALUE_TWO_OR_FOUR);
		} 
		
		return returnVal;
	}
	
	/**
	 * Turns the codes back into text for display; any other integer, including ordinary doubled
	 * spins, prints as its number.
	 */
	public static String nonIntString(int i) {
		switch (i) {
		case VALUE_GREATER_THREE_HALVES:
			return ">3/2";
		case VALUE_THREE_HALVES:
			return "3/2";
		case VALUE_LESS_THAN_TWO:
			return "<2";
		case VALUE_EVEN:
			return "even";
		case VALUE_ODD:
			return "odd";
		case VALUE_TWO_OR_FOUR:
			return "2or4";
		case VALUE_ONE_THIRD:
			return "-1/3";
		case VALUE_TWO_THIRDS:
			return "+2/3";
		case VALUE_NOT_AVAILABLE:
			return "N/A";
		case VALUE_QUESTION:
			return "?";
		default:
			return Integer.toString(i);
		}
		
	}

	/**
	 * Returns candidates best first. The list starts with one default PwaParticle, which is the
	 * first mass to beat. A particle inside (MeVmass − Neg_margin, MeVmass + Pos_margin) with the
	 * same charge is put at the front only if its mass is closer to MeVmass than the current front
	 * entry. Example: searching 775, once 770 (distance 5) is in front, 782 (distance 7) is not
	 * added.
	 */
	public List<PwaParticle> getByMassQ(double MeVmass, double Pos_margin, double Neg_margin, int Charge) {

		List<PwaParticle> eligible=new ArrayList<PwaParticle>();
		eligible.add(new PwaParticle());
		
		double bot_mass=0., mid_mass=0., top_mass=0.;
		double search_mass=MeVmass,search_bot=MeVmass-Neg_margin,search_top=MeVmass+Pos_margin;
		double current_mass=eligible.get(0).getMass(),current_bot=current_mass-eligible.get(0).getMass_neg_err(),current_top=current_mass+eligible.get(0).getMass_pos_err();
		
		for (PwaParticle p:particles) {
			
			mid_mass=p.getMass();
			bot_mass=p.getMass()-p.getMass_neg_err();
			top_mass=p.getMass()+p.getMass_pos_err();
			
			if (mid_mass<search_top && mid_mass>search_bot && p.getQ()==Charge) { // basic eligibility
				// better eligibility
				System.out.println("Found an eligible particle: "+p);
				System.out.println("Comparing to current top particle: "+eligible.get(0));
				double current_distance=Math.abs(current_mass-search_mass),current_size=current_top-current_bot;
				double distance=Math.abs(mid_mass-search_mass),size=top_mass-bot_mass;
				if (distance<current_distance) {
					System.out.println("Better match to search, promoting...");
					// After the insert, the current mass is updated, so later candidates are
					// compared against this one.
					eligible.add(0,new PwaParticle(p));
					current_mass=mid_mass; current_bot=bot_mass; current_top=top_mass;
				}
			}
		}
		
		return eligible;
	}
	
	public PwaParticle getByGEANT(int GEANTid) {
		return getByPID(GEANTtoPDG(GEANTid));
	}
	
	/**
	 * Negative ids are matched by absolute value and the copy is turned into its antiparticle:
	 * -211 finds pid 211 and returns it after makeAntiparticle. If nothing matches, a default
	 * particle is returned.
	 */
	public PwaParticle getByPID(int PDGPid) {
		boolean antiparticle=false;
		if (PDGPid<0) {
			antiparticle=true;
			PDGPid*=-1;
		}

		
		for (PwaParticle p:particles) {
			if (p.getPid()==PDGPid) {
				if (antiparticle) {
					PwaParticle ret=new PwaParticle(p);
					ret.makeAntiparticle();
					return ret;
				} else return new PwaParticle(p);
			}
		}
		
		return new PwaParticle();
		
	}
	
	/**
	 * Picks the particle sharing the longest run of leading characters with name. A tie keeps the
	 * earlier row, because only a strictly larger count replaces it. For "rho(77", "rho(770)"
	 * scores 6 and beats "rho(1450)" at 4. If no name matches even the first character, the
	 * default particle is returned.
	 */
	public PwaParticle getByName(String name) {
		
		int current_val=0,previous_val=0,length;
		PwaParticle return_p= new PwaParticle();
		
		for (PwaParticle p:particles) {
			current_val=0;
			
			if (p.getName().length()<name.length())length=p.getName().length();
			else length=name.length();
			
			for (int i=0;i<length;i++) { // count matching leading characters
				
				if (p.getName().charAt(i)==name.charAt(i))current_val++;
				else break;
			}
			if (current_val>previous_val) {
				previous_val=current_val;
				return_p=new PwaParticle(p);
			}
		}
		
		return return_p;
	}
	
	/**
	 * Only these four names map; anything else gives 0.
	 */
	public int getPIDByKeyfileName(String name) {
		if (name.equals("eta")) return 221;
		else if (name.equals("pi-")) return -211;
		else if (name.equals("pi+")) return 211;
		else if (name.equals("pi0")) return 111;
		else return 0;
	}
	
	public static int GEANTtoPDG(int GEANTid) {
		switch (GEANTid) {
		case      1: // gamma
			return 22;
		case      2: // positron
			return -11;
		case      3: // electron
			return 11;
		case      4: // neutrino
			return 12;
		case      5: // mu+
			return -13;
		case      6: // mu-
			return 13;
		case      7: // pi0
			return 111;
		case      8: // pi+
			return 211;
		case      9: // pi-
			return -211;
		case     10: // K0 long
			return 130;
		case     11: // K+
			return 321;
		case     12: // K-
			return -321;
		case     13: // neutron
			return 2112;
		case     14: // proton
			return 2212;
		case     15: // anti proton
			return -2212;
		case     16: // K0 short
			return 310;
		case     17: // eta
			return 221;
		case     18: // lambda(1115)
			return 3122;
		case     19: // Sigma +
			return 3222;
		case     20: // Sigma 0
			return 3212;
		case     21: // Sigma -
			return 3112;
		case     22: // Xi 0
			return 3322;
		case     23: // Xi -
			return 3312;
		case     24: // Omega -
			return 3332;
		case     25: // anti neutron
			return -2112;
		case     26: // anti lambda
			return -3122;
		case     27: // anti Sigma +
			return -3222;
		case     28: // anti Sigma 0
			return -3212;
		case     29: // anti Sigma -
			return -3112;
		case     30: // anti Xi 0
			return -3322;
		case     31: // Xi +
			return -3312;
		case     32: // Omega +
			return -3332;
		case     33: // Tau+
			return -15;
		case     34: // Tau-
			return 15;
		case     35: // D+
			return 411;
		case     36: // D-
			return -411;
		case     37: // D0
			return 421;
		case     38: // D0bar
			return -421;
		case     39: // Ds+
			return 431;
		case     40: // Ds-
			return -431;
		case     41: // Lambda_C+
			return 4122;
		case     42: // W+
			return 24;
		case     43: // W-
			return -24;
		case     44: // Z0
			return 23;
		default: 
			return 0;
		}
	}

	/**
	 * Reverses GEANTtoPDG, except that PDG 12, 14 and 16 all give GEANT 4, which maps back only to
	 * 12; unknown ids give 0.
	 */
	public static int PDGtoGEANT(int PDGid) {
		switch(PDGid) {
		case 22:
			return 1;
		case -11:
			return 2;
		case 11:
			return 3;
		case 12:
			return 4;
		case 14:
			return 4;
		case 16:
			return 4;
		case -13:
			return 5;
		case 13:
			return 6;
		case 111:
			return 7;
		case 211:
			return 8;
		case -211:
			return 9;
		case 130:
			return 10;
		case 321:
			return 11;
		case -321:
			return 12;
		case 2112:
			return 13;
		case 2212:
			return 14;
		case -2212:
			return 15;
		case 310:
			return 16;
		case 221:
			return 17;
		case 3122:
			return 18;
		case 3222:
			return 19;
		case 3212:
			return 20;
		case 3112:
			return 21;
		case 3322:
			return 22;
		case 3312:
			return 23;
		case 3332:
			return 24;
		case -2112:
			return 25;
		case -3122:
			return 26;
		case -3222:
			return 27;
		case -3212:
			return 28;
		case -3112:
			return 29;
		case -3322:
			return 30;
		case -3312:
			return 31;
		case -3332:
			return 32;
		case -15:
			return 33;
		case 15:
			return 34;
		case 411:
			return 35;
		case -411:
			return 36;
		case 421:
			return 37;
		case -421:
			return 38;
		case 431:
			return 39;
		case -431:
			return 40;
		case 4122:
			return 41;
		case 24:
			return 42;
		case -24:
			return 43;
		case 23:
			return 44;

		default: 
			return 0;
		}
	}

	
	
	
	/**
	 * Loads the table from the built-in path and writes reggeString to the file named by args[0],
	 * overwriting it.
	 */
	public static void main(String args[]) throws IOException {
		PDGTable pdg=new PDGTable();
		
		String filename = args[0];

		PrintWriter log = new PrintWriter(new FileWriter(filename,false));
		
		log.println(pdg.reggeString());
		
		log.close();
		
		
	}

}
