/*
 * Evaluates the same small-d amplitude as dfunction, but j, mp and m are passed doubled, so
 * half-integer spins become odd integers and every exponent and factorial argument is halved by
 * integer division. main writes a single sample at theta = pi/2 to a file.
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
public class dfunction2 {

  /** 
      Evaluates the rotation amplitude.
   */
  public static double eval(long j, long mp, long m, double theta)
  {

    double ret=1;
    double fac=1;

    // d(j,mp,m) = (-1)^(mp-m) d(j,m,mp) = d(j,-m,-mp), so that mp >= m and mp+m >= 0 below.
    if (mp < m) {
      fac = Math.pow(-1,(mp-m)/2);
      long tmp = m;
      m = mp;
      mp = tmp;
    }
    if (mp+m < 0) {
      long tmp = m;
      m = -mp;
      mp = -tmp;
    }

    if (mp-m >= 0 && mp+m >= 0) {

      double ct = Math.cos(theta/2);
      double st = Math.sin(theta/2);
      
      double ctm, stm;
      if (ct==0.0 && mp+m == 0) {
        ctm = 1.0;
      } else {
        ctm = Math.pow(ct,(mp+m)/2);
      }
      if (st==0.0 && mp-m == 0) {
        stm = 1.0;
      } else {
        stm = Math.pow(st,(mp-m)/2);
      }
      // Example for spin one half, j=mp=m=1: a=1, b=0, c=1, d=0, e=0, f=1. The norm is 1 and
      // JacobiP of degree 0 is 1, so the result is cos(theta/2).
      int a = (int) ((j+mp)/2);
      int b = (int) ((j-mp)/2);
      int c = (int) ((j+m)/2);
      int d = (int) ((j-m)/2);
      int e = (int) ((mp-m)/2);
      int f = (int) ((mp+m)/2);

      ret = Factorial.eval(a)*Factorial.eval(b);
      ret /= Factorial.eval(c);
      ret /= Factorial.eval(d);
      ret = Math.sqrt(ret);

      ret *=  ctm * stm * JacobiP.eval(b,e,f,Math.cos(theta));
    } 
    
    return fac*Math.pow(-1,(mp-m)/2)*ret;
  }
  
  public static void main(String[] args) throws IOException
  {
    long J = 1;
    long m = 1;
    long mp = 1;

    double dt=2*Math.PI/1000;
    PrintWriter out = new PrintWriter(new FileWriter("/Users/user/tmp/dt.view",false));
    double theta = Math.PI/2;
    out.println(theta + " " + eval(J,m,mp,theta));
    theta += dt;
    out.close();
  }
}
