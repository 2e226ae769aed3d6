/*
 * Copies gamp events whose beam (particle 0) has z momentum above 5.0 from <dir><fileBase>.gamp to
 * <dir><newBase>.gamp, then prints how many were kept.
 */
package org.drataRel.MonteCarlo;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

public class gampCopy extends gampEvent  {
  
  public static void main(String[] args) {
    
    gampCopy evt = new gampCopy();

    try {
      String dir = args[0];
      String fileBase = args[1];
      String newBase = args[2];

      FileReader fin = new FileReader(dir + fileBase + ".gamp");
      Scanner src  = new Scanner(fin);
      PrintWriter out = new PrintWriter(new FileWriter(dir + newBase + ".gamp",false));
      int nout = 0;
      while(src.hasNext()){
        evt.read(src);
        jParticle bm = evt.jP.get(0);
        // The comparison is strict, so a beam at exactly 5.0 is dropped.
        if(bm.p.z() > 5.0) {
          nout++;
          evt.writeGamp(out);
        }
      }
      System.out.println(nout + "events written");
      out.close();
      src.close();
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    
    
  }

}
