package org.drataRel.PWA;

/**
 * Quantum numbers of one partial wave. The String constructor and parseWaveName read them from a
 * file name, one character per field in the order I G J P C M e.
 */
public class WaveQuantumNumbers {

	// quantum numbers of the wave
	private int J;// total angular momentum 2J = 0,1,2,3...
	private int P;// Parity +1 or -1
	private int C;// Charge Conjugation +1 or -1
	private int epsilon;// Sign of real part of production amplitude
	private int M;// naturality, 0 or 1
	// isobar quantum numbers
	private int I;// isospin 2I = 0,1,2,...
	private int G;// G-Parity

	public WaveQuantumNumbers(){}
	public WaveQuantumNumbers(String fileName) {
		// Splits only at the last dot, so "X.Y.bamp" leaves "X.Y"; a name without a dot is kept
		// whole.
		String waveName[] = fileName.split("\\.(?=[^\\.]+$)");//removes .bamp
		String name = waveName[0];
		// name is of the form
		// 0+1+0+0+
		// I G J P C M e

		String Is = name.substring(0,1);
		// Single characters only, so I, J and M must each be one digit. A name shorter than seven
		// characters throws StringIndexOutOfBoundsException.
		I = Integer.parseInt(Is);
		
		String Gs = name.substring(1,2);
		// Any character other than "+" gives -1, not only "-".
		G = (Gs.equals("+") ? 1 : -1);
		String Js = name.substring(2,3);
		J = Integer.parseInt(Js);
		
		String Ps = name.substring(3,4);
		P = (Ps.equals("+") ? 1 : -1);
		String Cs = name.substring(4,5);
		C = (Cs.equals("+") ? 1 : -1);

		String Ms = name.substring(5, 6);
		M = Integer.parseInt(Ms);

		String es = name.substring(6,7);
		epsilon = (es.equals("+") ? 1 : -1);
	}
	public WaveQuantumNumbers(int I, int G, int J, int P, int C, int M,
			int epsilon) {
	// define the set of quantum numbers that completely
	// define a given partial wave
		setI(I);
		setG(G);
		setJ(J);
		setP(P);
		setC(C);
		setM(M);
		setEpsilon(epsilon);

	}
	/**
	 * Does not read or change this object's fields; it parses the name exactly like the String
	 * constructor and returns a new object.
	 */
	public WaveQuantumNumbers parseWaveName(String fileName) {
		String waveName[] = fileName.split("\\.(?=[^\\.]+$)");//removes .bamp
		String name = waveName[0];
		// name is of the form
		// 0+1+0+0+
		// I G J P C M e

		String Is = name.substring(0,1);
		int I = Integer.parseInt(Is);
		String Gs = name.substring(1,2);
		int G = (Gs.equals("+") ? 1 : -1);
		String Js = name.substring(2,3);
		int J = Integer.parseInt(Js);
		String Ps = name.substring(3,4);
		int P = (Ps.equals("+") ? 1 : -1);
		String Cs = name.substring(4,5);
		int C = (Cs.equals("+") ? 1 : -1);
		String Ms = name.substring(5, 6);
		int M = Integer.parseInt(Ms);
		String es = name.substring(6,7);
		int epsilon = (es.equals("+") ? 1 : -1);
		return new WaveQuantumNumbers(I, G, J, P, C, M, epsilon);
	}
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		// Example: I=1, G=-1, J=2, P=1, C=1, M=0, epsilon=-1 gives "1-(2++)0-".
		sb.append(I + PM(G) + "(" + J + PM(P) + PM(C) + ")" + M + PM(epsilon));
		return sb.toString(); 
	}	
	public String PM(int i){
		// Only exactly 1 prints "+"; 0 and every other value print "-".
		String ret = (i == 1? "+" : "-");
		return ret;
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
	public int getEpsilon() {
		return epsilon;
	}
	public void setEpsilon(int epsilon) {
		this.epsilon = epsilon;
	}
	public int getM() {
		return M;
	}
	public void setM(int m) {
		M = m;
	}
	public int getI() {
		return I;
	}
	public void setI(int i) {
		I = i;
	}
	public int getG() {
		return G;
	}
	public void setG(int g) {
		G = g;
	}

	public static void main(String args[]){
		String test = args[0];
		WaveQuantumNumbers wqn = new WaveQuantumNumbers(test);
		System.out.println(test + " --> " + wqn);
	}
	
}
