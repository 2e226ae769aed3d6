/*
 * Counts ordered selections n!/(n-r)! with Factorial, which throws for n above 20 or r outside
 * 0..n.
 */
package org.drataRel;

public class Permutations {

  public static long eval(long n, long r)
  {
    long ret = (Factorial.eval(n)/Factorial.eval(n-r));
    return ret;
  }
  
  public static void main(String[] args)
  {
    long N = (int) Long.parseLong(args[0]);
    long R = (int) Long.parseLong(args[1]);
    System.out.println("P(" + N +"," + R + ") = " + eval(N,R));
  }
  
}
