/*
 * Filters a gamp event file against a parallel file of integer acceptance flags, one flag per
 * event in the same order, and keeps the events whose flag is positive. Each kept event goes to
 * <base>Acc.gamp with a matching flag 1 in <base>Acc.pf, so the two outputs stay paired. main
 * takes the directory and file base from the command line.
 */
package org.drataRel.MonteCarlo;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

public class gampAccFilter {
  
  String directory = "";
  String fileBase = "";
  
  public gampAccFilter(String directory, String fileBase) {
    setDirectory(directory);
    setFileBase(fileBase);

  }
  
  public void execute() {
    
    String fileBase = this.fileBase;
    // Paths are plain concatenations, so the directory must end with a separator: directory
    // "data/" and base "run1" give "data/run1.gamp" and "data/run1.pf".
    String inputGampFile = directory + fileBase + ".gamp";
    String inputPfFile= directory + fileBase + ".pf";
    
    try {
      FileReader fin = new FileReader(inputGampFile);
      FileReader pfin = new FileReader(inputPfFile);
      System.out.println("Input gamp file = " + inputGampFile + " " + inputPfFile);
      String outputGampFile= directory + fileBase + "Acc.gamp";
      String outputPfFile= directory + fileBase + "Acc.pf";
      PrintWriter outGamp = new PrintWriter(new FileWriter(outputGampFile, false));
      PrintWriter outPf = new PrintWriter(new FileWriter(outputPfFile, false));
      Scanner src = new Scanner(fin);
      Scanner pfSrc = new Scanner(pfin);
      int nout = 0;
      
      gampEvent evt = new gampEvent();
      int n = 0;
      while(src.hasNext()) {
        evt.read(src);
        // One flag is read per event; if the flag file has fewer entries than there are events,
        // nextInt throws and the run ends with an unchecked exception.
        int accFlag = pfSrc.nextInt();
        n++;
        if(accFlag > 0) {
          evt.writeGamp(outGamp);
          outPf.println("1");
          nout++;
        }
      }
      outGamp.close();
      outPf.close();
      src.close();
      pfSrc.close();
      System.out.println("# written " + nout + " to file " + outputGampFile);
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
          } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public String getDirectory() {
    return directory;
  }

  public void setDirectory(String directory) {
    this.directory = directory;
  }

  public String getFileBase() {
    return fileBase;
  }

  public void setFileBase(String fileBase) {
    this.fileBase = fileBase;
  }
  public static void main(String[] args) {
    
    // Expects two arguments, the directory and then the file base.
    String dir = args[0];
    String fileBase = args[1];
    gampAccFilter gf = new gampAccFilter(dir, fileBase);
    gf.execute();
  }

}
