/*
 * Reads complex amplitudes, two doubles per event, from a binary .bamp file through
 * Complex.readLittleEndian, and can write them out as text. The constructors open
 * dir+ampBase+.bamp through set. read pulls amplitudes with readAmp until the stream ends or
 * maxEvents is reached, and when print is on it writes one line per amplitude to amp<base>.view
 * and column labels to amp<base>.lab. Callers can also step through the file themselves with
 * hasNext, readAmp and AmpSquare, which share the same stream and moreData flag.
 */
package org.drataRel.PWA;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.drataRel.Complex;

public class ReadAmps {
    String dir;
    String ampBase;    
    String labelCode = "";
    
    public static final boolean LITTLE_ENDIAN = true;
    DataInputStream stream = null;
    /**
     * Cleared when the file is missing or a read returns fewer than 16 bytes; read's loop and
     * hasNext both stop on it.
     */
    boolean moreData = true;
    /**
     * 0 means no limit; a positive value caps how many amplitudes read counts.
     */
    int maxEvents = 0;
    int numberEvents = 0;
    /**
     * Defaults to true, but main turns it off unless its fourth argument is 1.
     */
    boolean print = true;
    
    public ReadAmps(String dir, String ampBase) {
        set(dir, ampBase, 0);
        // dir and ampBase are stored after set has opened the file; read and printLabels need them
        // to name their output files.
        setDir(dir);
        setAmpBase(ampBase);
    }    
    
    public ReadAmps(String dir, String ampBase, int max) {
        set(dir, ampBase, max);
        setDir(dir);
        setAmpBase(ampBase);
    }    
    
    public void set(String dir, String ampBase, int max) {
        // Plain concatenation, so dir must end with a separator: dir out/ and base w1 open
        // out/w1.bamp.
        String ampPath = dir+ampBase+".bamp";
        System.err.println("Amplitude File = "+ampPath);
        try {
            stream = new DataInputStream(new BufferedInputStream(new FileInputStream(ampPath)));
        } catch (FileNotFoundException e) {
            // A missing file holds no amplitudes: nothing more is read.
            e.printStackTrace();
            moreData = false;
        }        
        setMaxEvents(max);        
    }
            
    public void read() {
        try {
            PrintWriter out = null;
            // The .view file is created only when print is on; with print off, out stays null and
            // is never touched.
            if (print) out = new PrintWriter(new FileWriter(dir+"amp"+ampBase+".view", false));
            
            boolean getMoreEvents = true;
            while(getMoreEvents && moreData) {
                try {
                    Complex amp = readAmp(); 
                    // readAmp clears moreData on a short read, so the value from the final read is
                    // neither counted nor printed.
                    if (moreData) {
                        numberEvents++;
                        if (print) {
                            // Columns: count, real part, imaginary part, modulus, phase and
                            // squared modulus; an amplitude of 3+4i prints re 3, im 4, abs 5 and
                            // wt 25.
                            out.println(numberEvents + " " +
                                        amp.re() + " " + amp.im() + " " + 
                                        amp.abs() + " " + amp.phase() + " " +
                                        amp.abs()*amp.abs()
                            );
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } 
                // With maxEvents 0 the loop runs to the end of the file; with maxEvents 100 it
                // stops once 100 amplitudes are counted.
                getMoreEvents = (maxEvents == 0) ? true : (numberEvents < maxEvents);
            }
            if (print) {
                out.close();
                printLabels();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
                  
    /**
     * Six label lines numbered 0 to 5, one per .view column, each with labelCode placed before the
     * short tag in braces.
     */
    public void printLabels() {
        try {
            PrintWriter lab = new PrintWriter(new FileWriter(dir+"amp"+ampBase+".lab", false));
            int n = 0;
            lab.println((n++) + " event number {"+labelCode+"n}"); 
            lab.println((n++) + " amp real {"+labelCode+"re}"); 
            lab.println((n++) + " amp imag {"+labelCode+"im}"); 
            lab.println((n++) + " amp abs {"+labelCode+"abs}"); 
            lab.println((n++) + " amp phase {"+labelCode+"phase}"); 
            lab.println((n++) + " amp wt {"+labelCode+"wt}"); 
            lab.close();
            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fills a fresh complex number from the stream. A read of anything but 16 bytes (two doubles)
     * marks the end and closes the stream, so callers check hasNext after the call before using
     * the value.
     */
    public Complex readAmp() throws IOException{
        Complex ret = new Complex(0, 0);
        int nread = ret.readLittleEndian(stream);
        moreData = (nread == 16); // sizeof(double) * 2
        if (!moreData) stream.close();
        return ret;
    }

    /**
     * An amplitude times its conjugate is its squared modulus, so 3+4i gives 25; as with readAmp,
     * check hasNext after the call.
     */
    public double AmpSquare() throws IOException{
        Complex amp = this.readAmp();
        Complex ampC = amp.conjugate();
        Complex product = amp.times(ampC);
        return product.re();
    }
    
    public boolean hasNext() {
        return moreData;
    }

    public int getMaxEvents() {
        return maxEvents;
    }

    public void setMaxEvents(int maxEvents) {
        this.maxEvents = maxEvents;
    }

    public int getNumberEvents() {
        return numberEvents;
    }

    public void setNumberEvents(int numberEvents) {
        this.numberEvents = numberEvents;
    }

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

       
    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getAmpBase() {
        return ampBase;
    }

    public void setAmpBase(String ampBase) {
        this.ampBase = ampBase;
    }

    
    /**
     * Arguments: directory, amplitude base name, an optional maximum count (0 for no limit), an
     * optional print flag of 0 or 1, and an optional label code.
     */
    public static void main(String[] args) {
        String dir     = args[0];
        String ampBase = args[1];
        
        int nmax = 0;
        if (args.length > 2) {
            String maxString = args[2];
            nmax = Integer.parseInt(maxString);
            System.err.println("max # of events = "+nmax);
        }
        
        ReadAmps ra = new ReadAmps(dir, ampBase, nmax);
        
        ra.setPrint(false);  // toggle to print out the amplitudes (.view)
        if (args.length > 3) {
            String printString = args[3];
            int printFlag = Integer.parseInt(printString);
            // A value other than 0 or 1 leaves printing off.
            if (printFlag == 0) ra.setPrint(false);
            else if (printFlag == 1) ra.setPrint(true);
        }
        
        if (args.length > 4) {
            ra.setLabelCode(args[4]);
        }
        
        ra.read();
        
        System.err.println("The # of amplitudes = "+ra.getNumberEvents());
    }
}
