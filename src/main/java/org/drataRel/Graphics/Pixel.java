/*
 * Mutable integer screen position; set assigns both public coordinates in one call.
 */
package org.drataRel.Graphics;

/** a point in pixel coordinates */
public class Pixel {
	public int x, y;

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
