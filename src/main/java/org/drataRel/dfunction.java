/*
 * Evaluates the Wigner small-d amplitude d(j,mp,m)(theta) through a Jacobi-polynomial formula,
 * after symmetry swaps bring the indices to mp >= m and mp+m >= 0. Factorial supplies the norm and
 * JacobiP the polynomial. main prints one value, then writes 1000 rows of theta and d to a file.
 */
package org.drataRel;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 *  Calculates the rotation amplitues, i.e.,
 *  d(J,M',M)(beta).
 *
 */
public class dfunction {

  /** 
      Evaluates the rotation amplitude.
   */
  public static double eval(long j, long mp, long m, double theta)
  {

    double ret=1;
    double fac=1;

    // Swapping mp and m costs the phase (-1)^(mp-m), which is saved in fac.
    if (mp < m) {
      fac = Math.pow(-1,mp-m);
      long tmp = m;
      m = mp;
      mp = tmp;
    }
    // d(j,mp,m) = d(j,-m,-mp), so that mp+m >= 0 below as well.
    if (mp+m < 0) {
      long tmp = m;
      m = -mp;
      mp = -tmp;
    }
      
    // Both swaps leave mp >= m and mp+m >= 0, so this branch runs for every input; an |mp| or |m|
    // above j makes Factorial throw.
    if (mp-m >= 0 && mp+m >= 0) {

      double ct = Math.cos(theta/2);
      double st = Math.sin(theta/2);
      
      double ctm, stm;
      if (ct==0.0 && mp+m == 0) {
        ctm = 1.0;
      } else {
        ctm = Math.pow(ct,mp+m);
      }
      if (st==0.0 && mp-m == 0) {
        stm = 1.0;
      } else {
        stm = Math.pow(st,mp-m);
      }

      // Norm example: j=1, mp=1, m=0 gives sqrt(2!·0!/(1!·1!)) = sqrt(2).
      ret =  Factorial.eval(j+mp) * Factorial.eval(j-mp);
      ret /= Factorial.eval(j+m);
      ret /= Factorial.eval(j-m);
      ret = Math.sqrt(ret);
      ret *=  ctm * stm * JacobiP.eval(j-mp,mp-m,mp+m,Math.cos(theta));
    } 
    
    // The formula above carries the phase (-1)^(mp-m) of the mp >= m case.
    return fac*Math.pow(-1,mp-m)*ret;
  }
  
  public static void main(String[] args) throws IOException
  {
    long J = Long.parseLong(args[0]);
    long mp = Long.parseLong(args[1]);
    long m = Long.parseLong(args[2]);
    double th = Double.parseDouble(args[3]);

    // 1000 samples cover [0, 2*pi).
    double dt=2*Math.PI/1000;
    PrintWriter out = new PrintWriter(new FileWriter("/Users/user/tmp/dt.view",false));
    double theta = 0.0;
    System.out.println("d(" + J +"," + mp + "," + m +")(" + th +") = " + eval(J,mp,m,th));
    for (int i=0; i < 1000; i ++) {
      out.println(theta + " " + eval(J,mp,m,theta));
      theta += dt;
    } 
    out.close();
  }
}
