/*
 * Computes the Wigner D-matrix element by taking the real small-d amplitude from dfunction and
 * combining it through Complex.times with the phases e^(-i·mp·alpha) and e^(-i·m·gamma); main
 * prints one element.
 */
package org.drataRel;

public class WignerD {

  /** 
      Calculates D(J, M', M)(alpha,beta,gamma)
  */
  public static Complex eval(long j, long mp, long m, double alpha, double beta, double gamma)
  {

    double d = dfunction.eval(j,mp,m,beta);
    // cos minus i·sin builds each unit phase e^(-i·angle).
    Complex ret = new Complex(Math.cos(mp*alpha), -Math.sin(mp*alpha));
    Complex g = new Complex(Math.cos(m*gamma), -Math.sin(m*gamma));
    ret = ret.times(g);
    ret = ret.times(d);
    return ret;
  }
  
  public static void main(String[] args)
  {
    long J = Long.parseLong(args[0]);
    long mp = Long.parseLong(args[1]);
    long m = Long.parseLong(args[2]);
    double alpha = Double.parseDouble(args[3]);
    double beta = Double.parseDouble(args[4]);
    double gamma = Double.parseDouble(args[5]);
    System.out.println("D(" + J +"," + mp + "," + m +")(" + alpha +"," + beta +
                       "," + gamma + " ) = " + eval(J,mp,m,alpha,beta,gamma));

  }
}
