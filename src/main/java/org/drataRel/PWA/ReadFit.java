/*
 * Loads a saved fit from directory/log/<fitTag>fit.txt into a KKfit and lists its waves. It then
 * opens the data files under directory, prints the results to the log in debug mode, and prints
 * the Jacobian computed over the fit's waves.
 */
package org.drataRel.PWA;

import org.drataRel.MatrixAlgebra.Matrix;

public class ReadFit {

    public static void main(String[] args){
        String directory = args[0];
        String fitTag = args[1];

        KKfit kfit = new KKfit();
        String filePath = directory+"/log/"+fitTag+"fit.txt";
        System.out.println("Reading fit: "+filePath);
        kfit.readFit(filePath);
        System.out.println(kfit.getParentDirectory());

        for(PwaWave wave : kfit.getWaves()){
            System.out.println("wave:\t"+directory+wave.getName());
        }

        kfit.openDataFiles(directory);

        kfit.setDebugMode(true);
        kfit.printResultsToLog();

        Matrix J = kfit.Jacobian(kfit.getWaves());
        System.out.println("\nJacobian\n"+J);

        return;
    }

}
