/*
 * Computes n! by recursion down to 0! = 1, throwing RuntimeException for negative n and for n
 * above 20, because 21! exceeds the long range.
 */
package org.drataRel;

/**
 * Simple recursive definition of n!
 */
public class Factorial {

  public static long eval(long n)
  {
    if (n < 0) {
      throw new RuntimeException("Underflow error in factorial");
    } 
    else if (n > 20) {
      throw new RuntimeException("Overflow error in factorial");
    } 
    else if (n == 0) {
      return 1L;
    } else {
      return n*eval(n-1);
    }

  }

  public static void main(String[] args)
  {
    long N = Long.parseLong(args[0]);
    System.out.println(N + "! = " + eval(N));
  }
}
