/*
 * Returns 1 when the two indices are equal and 0 otherwise.
 */
package org.drataRel;

public class KroneckerDelta {

  public int eval(int i, int j) {
    return (i==j) ? 1 : 0;
  } 

  public static void main(String[] args)
  {

  }
}
