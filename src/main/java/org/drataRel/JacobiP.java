/*
 * Evaluates Jacobi polynomials P_n^(alpha,beta)(x) as a finite binomial sum; main prints one
 * value, then writes rows of x and P(x) for x from 0 up to 3.
 */
package org.drataRel;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Calculates the Jacobi P polynomials.
 */
public class JacobiP {
  /** 
      Calculates P(N,alpha,beta)(x)
  */
  public static double eval(long n, long alpha, long beta, double x)
  {

    double A  = 1 / Math.pow(2,n);
    double ret = 0;
    for (int nu = 0; nu <= n; nu++) {
      // Term nu is C(n+alpha,nu)·C(n+beta,n-nu)·(x-1)^(n-nu)·(x+1)^nu; for n=1 and alpha=beta=0
      // the two terms add to 2x, and scaling by 2^-n gives x.
      ret +=  Combinations.eval(n+alpha,nu) * Combinations.eval(n+beta,n-nu) *
        Math.pow(x-1,n-nu) * Math.pow(x+1,nu);
    }

    return A*ret;
  }
  
  public static void main(String[] args) throws IOException
  {
  
    long N = Long.parseLong(args[0]);
    long Alpha = Long.parseLong(args[1]);
    long Beta = Long.parseLong(args[2]);
    double xx = Double.parseDouble(args[3]);
    System.out.println("P(" + N +"," + Alpha + "," + Beta +")(" +xx + ") = " + eval(N,Alpha,Beta,xx));

    // tabulate the polynomial on [0, 3)
    PrintWriter out = new PrintWriter(new FileWriter("/Users/user/tmp/jp.view",false));
    double dt=0.01;
    for (double x=0.0; x < 3.0; x += dt) {
      out.println(x + " " + eval(N,Alpha,Beta,x));
    }
    
    out.close();
    
  }
}
