/*
 * Filters a raw Monte Carlo gamp event file down to its accepted events. It reads four inputs
 * under directory/mc/raw/ in step: the events, a .pf file with one integer flag per event, and
 * alpha.txt and mass.txt with one number per event. Events with a positive flag are written to
 * directory/mc/acc/ together with their alpha and mass, so the three outputs stay aligned line for
 * line.
 */
package org.drataRel.PWA;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

import org.drataRel.MonteCarlo.gampEvent;

public class RawToAcc {
    
    public static void main(String[] args){
        // directory is joined straight to mc/raw/ and mc/acc/, so it must end with a path
        // separator; raw is the file stem without extension.
        String directory = args[0];
        String raw = args[1];
        
        FileReader fin, facc, falpha, fmass;
        try {
            fin = new FileReader(directory+"mc/raw/"+raw+".gamp");
            facc = new FileReader(directory+"mc/raw/"+raw+".pf");
            falpha = new FileReader(directory+"mc/raw/"+"alpha.txt");
            fmass = new FileReader(directory+"mc/raw/"+"mass.txt");
            
            PrintWriter outAcc, outAlpha, outMass;
            outAcc = new PrintWriter(new FileWriter(directory+"mc/acc/"+raw+"Acc.gamp", false));
            outAlpha = new PrintWriter(new FileWriter(directory+"mc/acc/"+"alpha.txt", false));
            outMass = new PrintWriter(new FileWriter(directory+"mc/acc/"+"mass.txt", false));
            
            Scanner src, accSrc, alphaSrc, massSrc;
            src = new Scanner(fin);
            accSrc = new Scanner(facc);
            alphaSrc = new Scanner(falpha);
            massSrc = new Scanner(fmass);
            
            int naccOut=0;
            int nread = 0;
            gampEvent evt = new gampEvent();
            // The event file controls the loop; a flag, alpha or mass file shorter than it makes
            // nextInt or nextDouble throw NoSuchElementException.
            while(src.hasNext()){
                evt.read(src);
                int accepted = accSrc.nextInt();
                double alpha = alphaSrc.nextDouble();
                double mass = massSrc.nextDouble();
                nread++;
                
                // Flags 1, 0, 2 keep the first and third events; a dropped event's alpha and mass
                // are consumed but not written.
                if(accepted > 0) {  // Pass all events marked for accept
                    evt.writeGamp(outAcc);
                    outAlpha.println(alpha);
                    outMass.println(mass);
                    naccOut++;
                }
            }
            outAcc.close();
            src.close();
            accSrc.close();
            outAlpha.close();
            outMass.close();
            alphaSrc.close();
            massSrc.close();
            
            System.out.println("# read = "+nread+"\t# accepted written "+naccOut);
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
