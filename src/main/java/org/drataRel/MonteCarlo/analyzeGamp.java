/*
 * Reads gamp-format events through gampEvent.read. For each event it writes one line with the beam
 * z momentum, the squared masses of particles 1+2 and 2+3, and the missing mass squared; the 2+3
 * value is also echoed to standard output.
 */
package org.drataRel.MonteCarlo;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

import org.drataRel.Vector.fourVec;

public class analyzeGamp extends gampEvent   {
 
    
    public void analyze(PrintWriter out){
        jParticle bm = jP.get(0);
        jParticle jp1 = jP.get(1);
        jParticle jp2 = jP.get(2);
        jParticle jp3 = jP.get(3);
        fourVec pbm = bm.getP();
        // The target is at rest with mass 0.938, given as (energy, 0, 0, 0), the same component
        // order used for the beam elsewhere.
        fourVec ptarget = new fourVec(0.938, 0, 0, 0);
        fourVec p1 = jp1.getP();
        fourVec p2 = jp2.getP();
        fourVec p3 = jp3.getP();
        fourVec p12 = p1.add(p2);
        fourVec p23 = p2.add(p3);
        // missing four-momentum: beam + target - p2 - p3
        fourVec miss = new fourVec(pbm);
        miss.addi(ptarget);
        miss.diffi(p2);
        miss.diffi(p3);
        out.println(pbm.z() + " " + p12.lenSq() + " " + p23.lenSq()
            + " " + miss.lenSq());
        System.out.println(p23.lenSq() );
      }
   
    
    public static void main(String[] args)  
      { 
        // One object is reused for every event; analyze needs jP to hold at least four particles
        // after each read, with the beam at index 0.
        analyzeGamp evt = new analyzeGamp();
        try {
          FileReader fin = new FileReader("/Users/sampleuser/tmp/etaPi/select.gamp");
          Scanner src  = new Scanner(fin);
          PrintWriter out = new PrintWriter(new FileWriter("/Users/sampleuser/tmp/etaPi/select.view",false));
          while(src.hasNext()){
          evt.read(src);
          evt.analyze(out);
                
        }
      out.close();
      src.close();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      } 
}
