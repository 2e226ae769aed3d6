/*
 * Mutable double-precision position in math coordinates; set assigns both public fields at once.
 */
package org.drataRel.Graphics;

/** a point in math coordinates */
public class Point2D {
	public double x, y;

	public void set(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
