/*
 * Tests that transformMatrix maps data coordinates to pixels and that transformInv maps them back.
 */
package org.drataRel.Graphics;

import static org.junit.Assert.*;

import org.junit.Test;

public class TransformMatrixTest {

    @Test
    public void transformMatrixMapsPointsToPixels() {
        transformMatrix tf = new transformMatrix(50, 400, 50, 50, 450, 50, 0, 0, 10, 5);
        // The data corner (10, 5) lands on pixel (450, 50); the pixel midpoint (250, 225) maps
        // back to the data midpoint (5, 2.5).
        Pixel p = tf.transform(10, 5);
        assertEquals(450, p.x);
        assertEquals(50, p.y);
        Point2D q = tf.transformInv(250, 225);
        assertEquals(5.0, q.x, 1e-12);
        assertEquals(2.5, q.y, 1e-12);
    }
}
