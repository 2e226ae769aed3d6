/*
 * Reads a list of weights as doubles and prints their maximum, then each weight on its own line,
 * by reading the weight file twice with fresh readers. It also opens the event file and closes it
 * unread, and creates or empties the output event file.
 */
package org.drataRel.MonteCarlo;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

public class eventWeighter   {
  
    /**
     * Reads a weight file (a list of numbers), prints its maximum and then every weight.
     *
     * @param args unused
     */
    public static void main(String[] args)  
    { 
      try {
        FileReader fin = new FileReader("/Users/sampleuser/tmp/xxx.gamp");
        FileReader finwt = new FileReader("/Users/sampleuser/tmp/xxx.wt");
        new PrintWriter(new FileWriter("/Users/sampleuser/tmp/xxx2.gamp",false)).close();
        double wt;
        double wtMax = 0;
        new Scanner(fin).close();
        Scanner srcWt  = new Scanner(finwt);
        // wtMax starts at 0, so an empty or all-negative list prints 0; a token that is not a
        // number stops the run with an unchecked exception from nextDouble.
        while(srcWt.hasNext()){
          wt = srcWt.nextDouble();
          if(wt > wtMax)wtMax = wt;
        }
        System.out.println(wtMax);
        srcWt.close();
        finwt = new FileReader("/Users/sampleuser/tmp/xxx.wt");
        srcWt  = new Scanner(finwt);
        while(srcWt.hasNext()){
          wt = srcWt.nextDouble();
          System.out.println(wt);
        }
        srcWt.close();
      } catch (FileNotFoundException e1) {
        e1.printStackTrace();
      } catch (IOException e1) {
        e1.printStackTrace();
      }

    }

}
