/*
 * Describes one partial wave of a fit: its name, parameter index, beta, epsilon flag, m, whether
 * it is the reference wave, its per-event complex amplitudes and an optional binary amplitude
 * stream. The field constructors register a real and an imaginary fit parameter, named from beta,
 * m and epsilon, in the wave's own MnUserParameters. Each parameter starts at INITIAL_VALUE with
 * error INITIAL_ERROR. write and read save and restore the name, index, beta, epsilon, m and the
 * two parameter names as text in the same order.
 */
package org.drataRel.PWA;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

import org.freehep.math.minuit.MnUserParameters;
import org.drataRel.Complex;

public class PwaWave {
    /**
     * Start value and error given to each newly added real or imaginary fit parameter.
     */
    public static final double INITIAL_VALUE = 0.0001;
    public static final double INITIAL_ERROR = 0.1;
    /**
     * A single amplitude kept apart from the amplitudes list; it starts at 0+0i and is public, so
     * callers can also set it directly.
     */
    public Complex Amplitude = new Complex(0, 0);
    
    /**
     * Not tied to amplitudeFile: closeAmplitudeFile leaves it unchanged, so callers keep the flag
     * and the stream in step themselves.
     */
    private boolean fileOpen;

    /**
     * Null until setAmplitudeFile is called; closeAmplitudeFile dereferences it, so a stream must
     * be set first.
     */
    public DataInputStream amplitudeFile;
    
    private String name;
    private int parameterIndex, beta;
    private boolean epsilon, reference;
    private int m;

    private ArrayList<Complex> amplitudes;


    /**
     * Holds only this wave's two parameters; the no-argument constructor leaves it null, and read
     * fills the names but never this set.
     */
    private MnUserParameters parameters;
    private String parNameR;
    private String parNameI;
    private Complex fitParameter;

    
    
    public PwaWave(String name, int parameterIndex, int beta, boolean epsilon, boolean ref, int m) {
    	setName(name);
        setParameterIndex(parameterIndex);        
        setBeta(beta);
        setEpsilon(epsilon);
        setReference(ref);
        setM(m);
        setAmplitudes(new ArrayList<Complex>());

        setParameters(new MnUserParameters());
        // Epsilon appears as 1 or 0 in the name, so beta 1, m 0 and epsilon true give V1_0_1_RE
        // and V1_0_1_IM.
        String prettyEpsilon = epsilon ? "1" : "0";
        setParNameR("V" + beta + "_" + m + "_" + prettyEpsilon + "_RE");
        setParNameI("V" + beta + "_" + m + "_" + prettyEpsilon + "_IM");
        
    	System.out.println("Adding parameter " + parNameR + " i " + parNameI);
        // parameterIndex plays no part in the names, so two waves with the same beta, m and
        // epsilon get identical parameter names.
        parameters.add(parNameR, INITIAL_VALUE, INITIAL_ERROR);
        parameters.add(parNameI, INITIAL_VALUE, INITIAL_ERROR);
        
        setFileOpen(false);

    }

    /**
     * Same as the six-argument constructor with reference set to false.
     */
    public PwaWave(String name, int parameterIndex, int beta, boolean epsilon, int m) {
    	setName(name);
        setParameterIndex(parameterIndex);
        setBeta(beta);
        setEpsilon(epsilon);
        setReference(false);
        setM(m);
        setAmplitudes(new ArrayList<Complex>());

        setParameters(new MnUserParameters());
        String prettyEpsilon = epsilon ? "1" : "0";
        setParNameR("V" + beta + "_" + m + "_" + prettyEpsilon + "_RE");
        setParNameI("V" + beta + "_" + m + "_" + prettyEpsilon + "_IM");
    	System.out.println("Adding parameter " + parNameR + " i " + parNameI);
        parameters.add(parNameR, INITIAL_VALUE, INITIAL_ERROR);
        parameters.add(parNameI, INITIAL_VALUE, INITIAL_ERROR);
        
        setFileOpen(false);
    }
    
    /**
     * Only the amplitude list is created; no fit parameters are registered, and the other fields
     * stay null or zero until read or the setters fill them.
     */
    public PwaWave() {
    	amplitudes = new ArrayList<Complex>();
    }
    


	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();
        ret.append("Wave " + name);
        ret.append(": Beta[" + beta + "],");
        ret.append("Epsilon[" + epsilon + "],");
        ret.append("M[" + m + "]");
        ret.append(" parameter index = " + getParameterIndex());
		return ret.toString();
	}


	public Complex getAmplitude() {
		return Amplitude;
	}

	public void setAmplitude(Complex amplitude) {
		Amplitude = amplitude;
	}

	public boolean isFileOpen() {
		return fileOpen;
	}

	public void setFileOpen(boolean fileOpen) {
		this.fileOpen = fileOpen;
	}

	public DataInputStream getAmplitudeFile() {
		return amplitudeFile;
	}
	
	public void closeAmplitudeFile() throws IOException{
		System.out.println("pwawave close file: " + getName());
		this.amplitudeFile.close();
	}

	public void setAmplitudeFile(DataInputStream amplitudeFile) {
		this.amplitudeFile = amplitudeFile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isReference() {
		return reference;
	}

	public void setReference(boolean reference) {
		this.reference = reference;
	}

	public int getParameterIndex() {
		return parameterIndex;
	}

	public void setParameterIndex(int parameterIndex) {
		this.parameterIndex = parameterIndex;
	}

    public int getBeta() {
        return beta;
    }
    
    public void setBeta(int beta) {
        this.beta = beta;
    }
 
    /**
     * Epsilon as an integer, the same 1 or 0 used in the parameter names.
     */
    public int getEpsilonValue() {
    	return (this.getEpsilon()) ? 1 : 0;
    }
    
    public boolean getEpsilon() {
        return epsilon;
    }
    
    public void setEpsilon(boolean epsilon) {
        this.epsilon = epsilon;
    }
 
    public int getM() {
        return m;
    }
    
    public void setM(int m) {
        this.m = m;
    }
    
    

	public ArrayList<Complex> getAmplitudes() {
		return amplitudes;
	}

	public void setAmplitudes(ArrayList<Complex> amplitudes) {
		this.amplitudes = amplitudes;
	}

	public MnUserParameters getParameters() {
		return parameters;
	}

	public void setParameters(MnUserParameters parameters) {
		this.parameters = parameters;
	}

	public Complex getFitParameter() {
		return fitParameter;
	}

	public void setFitParameter(Complex fitParameter) {
		this.fitParameter = fitParameter;
	}

	public String getParNameR() {
		return parNameR;
	}

	public void setParNameR(String parNameR) {
		this.parNameR = parNameR;
	}

	public String getParNameI() {
		return parNameI;
	}

	public void setParNameI(String parNameI) {
		this.parNameI = parNameI;
	}

	/**
	 * Writes five lines: the name, a space then parameterIndex, then beta, epsilon (as true or
	 * false) and m, then the two parameter names. The reference flag, amplitudes and fit values
	 * are not written.
	 */
	public void write(PrintWriter out) {
		out.println(this.name);
		out.println(" " + this.getParameterIndex());
		out.println(this.beta + " " + this.epsilon + " " + this.m);
		out.println(this.parNameR);
		out.println(this.parNameI);		
	}

	/**
	 * Reads whitespace-separated tokens in write's order, so the name and parameter names must
	 * each be a single token; a token of the wrong type throws InputMismatchException.
	 */
	public void read(Scanner scanner) {
		this.name = scanner.next();
		this.parameterIndex = scanner.nextInt();
		this.beta = scanner.nextInt();
		this.epsilon= scanner.nextBoolean();
		this.m = scanner.nextInt();
		this.parNameR = scanner.next();
		this.parNameI = scanner.next();	
	}
    
}
