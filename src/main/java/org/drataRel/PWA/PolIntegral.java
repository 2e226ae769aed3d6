package org.drataRel.PWA;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.StringTokenizer;

import org.drataRel.Complex;
import org.drataRel.MatrixAlgebra.ComplexMatrix;

/**
 * 
 * Normalization integral for polarized Monte Carlo amplitudes.
 * 
 * Each event is weighted by the correlated probability dictated by the spin
 * density matrix of the beam.
 * 
 *
 */
public class PolIntegral implements Serializable {
	/**
	 * Beam polarization angles, one per event in amplitude-file order; accumulateAmplitudes takes
	 * entry n for the n-th accumulated event. Math.sin and Math.cos use them as radians.
	 */
	private ArrayList<Double> alphaList = new ArrayList<Double>();
	private double polarization;
	/**
	 * Reflectivity per wave index, true for positive. It must be allocated with makePosRef and
	 * filled before integrate, because every accumulated event reads every entry.
	 */
	private boolean[] posRef;
	private String directory;
	private static final long serialVersionUID = 1L;
	private ComplexMatrix sum; // The real and imaginary parts
								// are the integrated real and
								// imaginary parts of < D_JL^M[ PA
								// ]* D_J'L'M[ QB ]

	private HashMap<String, Integer> index;
	private int nWaves;
	private int nEvents;
	/**
	 * Zero means no limit: integrate reads until the amplitude files run out.
	 */
	private int maxEvents;
	private boolean littleEndian = true;

	public PolIntegral() {
		index = new HashMap<String, Integer>();
		nWaves = 0;
		nEvents = 0;
	}
	public PolIntegral(PolIntegral ni) {
		setPolIntegral(ni);
	}
	public double getPolarization() {
		return polarization;
	}

	public void setPolarization(double polarization) {
		this.polarization = polarization;
	}
	/**
	 * Builds the 2x2 weight matrix, indexed 0 for negative and 1 for positive reflectivity. With
	 * polarization 0 any alpha gives [[0.5, 0], [0, 0.5]]; with polarization 1 and alpha 0 it
	 * gives [[0, 0], [0, 1]]. The two off-diagonal entries are always equal.
	 */
	public ComplexMatrix rhoEta(double alpha){
	    double rhom1m1 = 0.5*(1 + getPolarization()* Math.sin(2 * alpha));
	    double rhom11 = getPolarization() / 2 * Math.cos(2 * alpha);
	    double rho1m1 = rhom11;
	    double rho11 = 0.5*(1 - getPolarization() * Math.sin(2 * alpha));
	    
	     Complex[][] Y = new Complex[2][2];
	     Y[0][0] = new Complex(0.5-rho1m1,0);
	     Y[0][1] = new Complex(0.5-rhom1m1,0);
	     Y[1][0] = new Complex(0.5-rhom1m1,0);
	     Y[1][1] = new Complex(0.5+rho1m1,0);
	     
	     ComplexMatrix ret = new ComplexMatrix(Y);

	     return ret;
	    
	  }
	
	/**
	 * 
	 * Constructor: Create a PolIntegral named by the ArrayList<String> files
	 * Construct the matrix with the number of waves equal to the number of
	 * Strings in the ArrayList.
	 * 
	 * 
	 * @param files
	 */
	public PolIntegral(ArrayList<String> files) {
		super();
		nWaves = 0;
		nEvents = 0;
		index = new HashMap<String, Integer>();
		files(files);
		sum = new ComplexMatrix(nWaves, nWaves, new Complex(0d, 0d));
	}

	public PolIntegral(String[] files) {
		super();
		nWaves = 0;
		nEvents = 0;
		index = new HashMap<String, Integer>();
		files(toArrayList(files));
		sum = new ComplexMatrix(nWaves, nWaves, new Complex(0d, 0d));
	}
	<T> ArrayList<T> toArrayList(T[] array) {
		ArrayList<T> al = new ArrayList<T>();
		for (T tt : array){
			al.add(tt);
		}
		return al;
	}

	/**
	 * Writes counts, dimensions and the name-to-index map, but no matrix elements.
	 */
	public void print(PrintWriter out) {
		out.println("PolIntegral");
		out.print("\tNumber of events:\t" + getEventCount() + "\n\tNumber of Waves\t" + getNWaves() + "\n");
		int rows = sum.getRowDimension();
		int columns = sum.getColumnDimension();
		out.println("\t"+rows+" "+columns);
		out.println(index.size());
		for (Object name: index.entrySet()){
			out.println(((Map.Entry) name).getKey()+" "+((Map.Entry) name).getValue() );
		}
	}

	/**
	 * Shares index and sum with ni instead of copying them, so later accumulation in either object
	 * changes both. Polarization, reflectivities, angles and directory are not taken over.
	 */
	public PolIntegral setPolIntegral(PolIntegral ni) {
		nWaves = ni.nWaves;
		nEvents = ni.nEvents;
		max(ni.maxEvents);
		index = ni.index;
		sum = ni.sum;
		return this;
	}
	
	/**
	 * Opens one binary stream per wave as directory + name, so the directory needs a trailing
	 * separator. Each event reads one complex amplitude from every file, so all files must hold
	 * the same events in the same order.
	 */
	public PolIntegral integrate() throws IOException {
		if (nWaves == 0) {
			System.out.println("No Waves");
		}
		Complex[] amps; // these acquire the photoproduction
										// amplitudes
		int nRead = 0;

		// Indexed by wave index, so the map's values must be exactly 0 to nWaves-1.
		DataInputStream[] ampFile = new DataInputStream[nWaves];
		amps = new Complex[nWaves];
		int fileIndex = 0;

		for (Object name : index.entrySet()) {
			String fileName = ((String) ((Map.Entry) name).getKey());
			fileIndex = ((Integer) ((Map.Entry) name).getValue()).intValue();
			ampFile[fileIndex] = new DataInputStream(new BufferedInputStream(new FileInputStream(getDirectory()
					+ fileName)));
			System.out.println("reading " + getDirectory() + fileName + " " + fileIndex);
		}
		boolean eof = false;

		while ((!eof) && (maxEvents == 0 || nRead < maxEvents)) {
			for (Object name : index.entrySet()) {
				int i = ((Integer) ((Map.Entry) name).getValue()).intValue();
				amps[i] = new Complex(0d, 0d);
				if (littleEndian) {
					amps[i].readLittleEndian(ampFile[i]);
				} else {
					amps[i].readStream(ampFile[i]);
				}
				
				// The end is detected after a read, so the event whose read emptied a stream is
				// still accumulated below, with every wave read, before the loop stops.
				eof = ampFile[i].available() == 0;
			}
			nRead++;
			accumulateAmplitudes( amps);
			if (eof) {
				break;
			}
		}
		for (DataInputStream f : ampFile) {
			f.close();
		}
		return this;

	} // integrate
		// accumulate Amplitudes into the sum
	public void accumulateAmplitudes(Complex[] amps) {
		
		// The angle is looked up before nEvents is incremented. alphaList therefore needs at least
		// as many entries as events read, or get throws IndexOutOfBoundsException.
		double alpha = getAlpha(nEvents);
		ComplexMatrix SpinDen = rhoEta(alpha);
		Complex[][] SpinDenArr = SpinDen.getArray();
	    //0 for negative 1 for positive
		nEvents++;
		for (int i = 0; i < nWaves; i++) {
			int eps = isPosRef(i)?1:0;
			for (int j = 0; j < nWaves; j++) {
				int epsp = isPosRef(j)?1:0;
				// The sign is +1 when both waves share a reflectivity and -1 otherwise; for
				// example eps 1 and epsp 0 give (-1)(1) = -1.
				int fac = (2*epsp-1)*(2*eps-1);
				Complex rhoValue = SpinDenArr[eps][epsp];
				Complex temp = sum.get(i, j);
				Complex rhoValueX = rhoValue.times(fac);
				Complex ampX = amps[i].times(rhoValueX);
				if(amps[i]!=null && amps[j] !=null){
				// The added term is sum[i][j] += A_i * fac * rho[eps][epsp] * conj(A_j).
				sum.set(i, j, temp.plus(ampX.times(amps[j].conjugate())));
				}
			} // j
		} // i

	}

	/**
	 * Indices continue from the current nWaves in list order. The matrix is reset to zero, which
	 * discards anything accumulated. A repeated name gets the later index, and nWaves still counts
	 * both copies.
	 */
	public PolIntegral files(ArrayList<String> files) {
		for (String file : files) {
			index.put(file, new Integer(nWaves++));
		}
		sum = new ComplexMatrix(nWaves, nWaves, new Complex(0d, 0d));
		return this;
	}
	public PolIntegral files(String[] files) {
		ArrayList<String> slist = toArrayList(files);
		files(slist);
		return this;
	}
	/**
	 * Scales sum by n/nEvents so that value() is unchanged. For 1000 events and n = 500 the sum is
	 * halved. With nEvents 0 the scale becomes Infinity or NaN.
	 */
	public PolIntegral renormalize(final int n) {
		Complex scalar = new Complex(n / (double) nEvents, 0d);
		sum = sum.times(scalar);
		nEvents = n;
		return this;
	}
	public PolIntegral max(final int m) {
		maxEvents = m;
		return this;
	}
	public PolIntegral setEventCount(int n) {
		nEvents = n;
		return this;
	}

	/**
	 * An unknown name makes index.get return null, and the unboxing throws NullPointerException.
	 */
	public Complex element(String iname, String jname) {
		return sum.get(index.get(iname), index.get(jname));
	}
	public int getEventCount() {
		return nEvents;
	}
	/**
	 * The order follows HashMap key order, not wave index order.
	 */
	public final ArrayList<String> files() {
		ArrayList<String> fileList = new ArrayList<String>(index.size());
		Set set = index.keySet();
		int position = 0;
		for (Object name : set) {
			String key = (String) name;
			fileList.add(position, key);
			position++;
		}
		return fileList;
	}

	public String[] filescstr() {
		String[] fileList = new String[index.size()];
		Set set = index.keySet();
		Object[] temp = set.toArray();
		for (int i = 0; i < temp.length; i++) {
			fileList[i] = (String) temp[i];
		}
		return fileList;
	}

	/**
	 * Returns the per-event average, element / nEvents. A missing name is only reported here, and
	 * element() then throws.
	 */
	public Complex value(String iname, String jname) {
		Complex z = new Complex(nEvents, 0d);
		if (!index.containsKey(iname)) {
			System.out.println("Error:" + iname + " not in integral");
		}
		if (!index.containsKey(jname)) {
			System.out.println("Error:" + jname + " not in integral");
		}
		return (element(iname, jname)).divides(z);
	}
	public PolIntegral get(ArrayList<String> flist) {
		// New PolIntegral
		PolIntegral returnPolIntegral = new PolIntegral();
		boolean found = true;
		int i = 0, j = 0;
		String searchItem = null;
		for (String wave : flist) {
			if (!index.containsKey(wave)) { // "wave " = The string we are
											// looking for
				found = false;
				searchItem = wave;
				break;
			}
		}
		if (!found) {
			System.out.println("Error: " + searchItem + " not in the integral");
		}

		returnPolIntegral.files(flist);
		// Set Event Count
		returnPolIntegral.setEventCount(nEvents);
		Complex element = new Complex(0.0, 0.0);

		for (i = 0; i < flist.size(); i++) {
			for (j = 0; j < flist.size(); j++) {
				element = element(flist.get(i), flist.get(j));
				returnPolIntegral.sum.set(i, j, element);
			}
		}
		return returnPolIntegral;
	}
	/**
	 * Turns wave indices into decimal strings, in the map's iteration order.
	 */
	private ArrayList<String> toString(Collection<Integer> values) {
		ArrayList<String> list = new ArrayList<String>();
		String s = null;
		for (int value : values) {
			s = Integer.toString(value);
			list.add(s);
		}
		return list;
	}

	public PolIntegral get(String[] flist) {
		// Building the PolIntegral
		ArrayList<String> slist = new ArrayList<String>();
		for (String file : flist) {
			slist.add(file);
		}
		return get(slist);
	}
	/**
	 * Throws NullPointerException for a name that is not in the map.
	 */
	public int index(String s) {
		return index.get(s);
	}
	public int index(char s) {
		return index.get(String.valueOf(s));
	}

	public ComplexMatrix getSum() {
		return sum;
	}

	public void print() {
		System.out.println(nWaves);
		System.out.println(nEvents);
		int rows = sum.getRowDimension();
		int columns = sum.getColumnDimension();
		System.out.println(rows+" "+columns);
		NumberFormat format = new DecimalFormat("#0.00");
		int width = 5;
		for (int i = 0; i < sum.getRowDimension(); i++) {
			for (int j = 0; j < sum.getColumnDimension(); j++) {
				String s = format.format(sum.get(i, j).re());
				String sIm = format.format(sum.get(i, j).im());
				int padding = Math.max(1, width - s.length());
				for (int k = 0; k < padding; k++) {
					System.out.print(' ');
				}
				System.out.print("(" + s);
				System.out.print(" + i ");
				System.out.print(sIm + ")");

				if (j < sum.getColumnDimension() - 1) {
					System.out.print(" , ");
				}
			}
			System.out.println();
		}
		System.out.println();
		System.out.println(index.size());
		for (Object name: index.entrySet()){
			System.out.println(((Map.Entry) name).getKey()+" "+((Map.Entry) name).getValue() );
		}
	}

	/**
	 * The layout is nWaves, nEvents, "rows columns", one line per matrix row, a blank line, the
	 * map size, then "name index" lines. read and scan parse exactly this, so names must not
	 * contain whitespace.
	 */
	public void printToFile() throws FileNotFoundException {
		// Create a file
		File outFile = new File(getDirectory() + "PolIntegralOutput.txt");
		// Create an output stream
		PrintWriter out = new PrintWriter(outFile);
		System.out.println("Writing to directory " + getDirectory());
		out.println(nWaves);
		out.println(nEvents);
		int rows = sum.getRowDimension();
		int columns = sum.getColumnDimension();
		out.println(rows+" "+columns);
		printSumToFile(sum, out);

		out.println(index.size());
		for (Object name: index.entrySet()){
			out.println(((Map.Entry) name).getKey()+" "+((Map.Entry) name).getValue() );
		}
		out.flush();
		out.close();
	}
	/**
	 * "#0.00" keeps two decimals, so a matrix written and read back loses precision; 0.123456
	 * becomes 0.12. Padding is width minus the length of the real part, at least one space.
	 */
	public void printSumToFile(ComplexMatrix sum, PrintWriter out, NumberFormat format, int width){
		for (int i = 0; i < sum.getRowDimension(); i++) {
			for (int j = 0; j < sum.getColumnDimension(); j++) {
				String s = format.format(sum.get(i, j).re());
				String sIm = format.format(sum.get(i, j).im());

				int padding = Math.max(1, width - s.length());
				for (int k = 0; k < padding; k++) {
					out.print(' ');
				}
				out.print("(" + s);
				out.print(" + i ");
				out.print(sIm + ")");
				if (j < sum.getColumnDimension() - 1) {
					out.print(" , ");
				}
			}
			out.println();
		}
		out.println();
		
	}
	public void printSumToFile(ComplexMatrix sum, PrintWriter out){
		//Number Formating
		NumberFormat format = new DecimalFormat("#0.00");
		int width = 5;
		printSumToFile(sum, out,format, width );
		

	}

	public void printEvents() {

		System.out.println("nEvents " + nEvents);
	}
	/**
	 * Loads into this object. Map entries are added to the existing index rather than replacing
	 * it.
	 */
	public void read(File fileToScan) throws IOException {
		Scanner scanner = new Scanner(fileToScan);

		int indexSize = 0;
		nWaves = scanner.nextInt();
		nEvents = scanner.nextInt();
		// sum
		int rows = scanner.nextInt();
		int columns = scanner.nextInt();
		
		sum = scanComplexMatrix(scanner,rows,columns);
		// the map
		indexSize = scanner.nextInt();

		while (indexSize > 0) {
			String fileName = scanner.next();
			int waveIndex = scanner.nextInt();
			index.put(fileName, waveIndex);
			indexSize--;
		}

		scanner.close();
	}

	/**
	 * Same format as read, but fills and returns a new object and leaves this one unchanged.
	 */
	public PolIntegral scan(File fileToScan) throws IOException {
		PolIntegral temp = new PolIntegral();// Location to hold the temp
											// matrix
		Scanner scanner = new Scanner(fileToScan);

		int indexSize = 0;
		int waveIndex = 0;

		String fileName;
		temp.nWaves = scanner.nextInt();
		temp.nEvents = scanner.nextInt();

		// Want to read in the sum as a matrix.

		/**
		 * First get the rows and columns.
		 * 
		 */
		int rows = scanner.nextInt();
		int columns = scanner.nextInt();
		
		temp.sum = scanComplexMatrix(scanner,rows,columns);

		/*
		 * now we will read the table the last elements in the it are the labled
		 * part
		 */
		indexSize = scanner.nextInt();

		while (indexSize > 0) {
			fileName = scanner.next();
			waveIndex = scanner.nextInt();
			temp.index.put(fileName, waveIndex);
			indexSize--;
		}

		scanner.close();
		return temp;
	}

	public ComplexMatrix scanComplexMatrix(Scanner scanner, int rows,
			int columns) {
		ComplexMatrix matrix = new ComplexMatrix(rows,columns);
		// Consumes the rest of the "rows columns" line so that the next nextLine is the first
		// matrix row.
		String line = scanner.nextLine();// this is important because we are
											// at the next line should be blank
		/*
		 * sum now read the real imaginary parts
		 */
		for (int i = 0; i < rows; i++) {
			line = scanner.nextLine();// Picks up on line
			// Each character of "(,)+i " is a separate delimiter while '-' is not, so "(  1.00 + i
			// -0.50)" yields the tokens "1.00" and "-0.50".
			StringTokenizer st = new StringTokenizer(line, "(,)+i ");
			for (int j = 0; j < columns; j++) {
				String real = st.nextToken();
				String imaginary = st.nextToken();

				matrix.set(i, j, new Complex(Double.parseDouble(real), Double
						.parseDouble(imaginary)));

			}
		}
		return matrix;
	}
	/**
	 * Appends one double per whitespace-separated token to any angles already loaded.
	 */
	public void fillAlpha(String filename) throws FileNotFoundException {

		FileReader fin = new FileReader(filename);
		Scanner src = new Scanner(fin);
		while (src.hasNext()) {
			double alpha = src.nextDouble();
			
			alphaList.add(alpha);
		}
		src.close();
	}
	public double getAlpha(int n) {
		return alphaList.get(n);
	}
	

	public boolean isPosRef(int n) {
		return posRef[n];
	}

	public void setPosRef(int n, boolean isPosRef) {
		posRef[n] = isPosRef;
	}
	public boolean isPosRef(String s) {
		int n = index(s);
		return posRef[n];
	}

	public void setPosRef(String s, boolean isPosRef) {
		int n = index(s);
		posRef[n] = isPosRef;
	}
	public void printPosRef() {
		System.out.println("Reflectivity");
		for (Object name : index.entrySet()) {
			String fileName = ((String) ((Map.Entry) name).getKey());
			int j = ((Integer) ((Map.Entry) name).getValue()).intValue();
			System.out.print("REF\t"+fileName +"\t");
			if (isPosRef(fileName)) {
				System.out.println("+");
				} else {
				System.out.println("-");
					}
			}
				
	}

	public static void main(String[] args) throws IOException {
		
		boolean debug = false;
		int maxEvents = 0;
		int renorm = 0;
		boolean add = true;
		boolean displayEvents = false;
		String dir = "/Users/exampleuser/tmp/etaPi9x/fit/fit4/1220-1420/mc/raw/";
		String fileBase = "rawNormInt";
		String alphaFileName = "alpha.txt";
		String oldInt = null;
		//have user's enter arguments for debug processing, max events, and re-normalization.
		//need to add the '-', 'd', 'm', and 'r' as first arguments
		PolIntegral ni = new PolIntegral();
		
		ni.setDirectory(dir);
		ArrayList<String> fileNames = new ArrayList<String>(10);

		// start the argument parsing

	    int optind = -1; // will have to use this later to shift into the arguments
	    for ( int i = 0; i<args.length ;i++) {
	    	String s = args[i];
	    	// Every option, including -d, -q and -h, also consumes the next argument as its value.
	    	// An option given last therefore throws ArrayIndexOutOfBoundsException.
	    	if (s.charAt(0) == '-') {
	    		char option = (s.charAt(1));
	    	//For the next argument
	    	if (option == 'd'){
	    		optind++;
	    		debug = true;
	    	} else if (option == 'q'){
	    		optind++;
	    		displayEvents = true;
	    	}
	    	 i ++;
	    	 s = args[i];
	    	 String optionArgument = s; 
	    
	    switch(option) {
	    
	    case 'a':
	    	optind++;
	    	oldInt =  optionArgument;
	    	
	    break;
	    case 'r':
	    		optind++;
		    	renorm = Integer.parseInt(optionArgument);
		    	break;
	    case 'm':
	    		optind++;
	    		maxEvents = Integer.parseInt(optionArgument);
	    		//set the maxEvents
	    		ni.max(maxEvents);
	    break;	    
	    case 'h':
	    	//help
	    
	    optind++;
		break;
	    case 'i':
	    	optind++;
	    	//doesn't add a quantity to the integral list
			add = false;
			oldInt =  optionArgument;
			
			break;
			
	    	
	    default:
			break;
	    	}
	    	
	    	
	    }else {
			fileNames.add(s);
	    }
	    
		}

		// where to grab all the files to go through

		fileNames.trimToSize();

		ni.fillAlpha(dir + alphaFileName);
		System.out.println("Max events: " + maxEvents);

		// collect all the arguments to pass to PolIntegral
		// unpolarized beam
			
		    ni.setPolarization(0.0);
			// -a argument:Start with an pre-existing integral (input-
		    // statements)
		    if(oldInt != null){
		    	if(oldInt.length() > 0){
			File oldFile = new File(oldInt);
			new FileInputStream(oldFile).close(); 
			
			ni.setPolIntegral(ni.scan(oldFile));
		    	 }
			} else {
				// Start a new integral
				
				ni.files(fileNames);
			}
				// Reflectivities are fixed for wave indices 0 to 5 (command-line order for a new
				// integral). Fewer than six waves throws ArrayIndexOutOfBoundsException.
				ni.makePosRef(ni.getNWaves());
				ni.setPosRef(0, false);
				ni.setPosRef(1, true);
				ni.setPosRef(2, false);
				ni.setPosRef(3, false);
				ni.setPosRef(4, true);
				ni.setPosRef(5, false);
				
				ni.printPosRef();

			// Print out all events.
			if (displayEvents) {
				ni.printEvents();
			} else if (!displayEvents) {
				// Add events to this integral
				if (add){
					ni.max(maxEvents);
					ni.integrate();
					
				}
				// Re-normalize according to the selected number of events.
				if(renorm>0){
					ni.renormalize(renorm);	
					
				}

			}

			// Print out the integral
			ni.print();
			// Save the integral to the file.
			ni.printToFile();
	}// main
	
	private void makePosRef(int length) {
		posRef = new boolean[length];
	}
	public String getDirectory() {
		return directory;
	}
	public void setDirectory(String directory) {
		this.directory = directory;
	}

 	public int getNWaves() {
 		return nWaves;
 	}

}
