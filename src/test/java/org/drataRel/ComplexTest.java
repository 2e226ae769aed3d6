/*
 * Tests Complex arithmetic and its binary readers. The operations that return a value leave their
 * operands intact, while addi and setPolar change the receiver in place. readLittleEndian and
 * readStream each fill re and im from one 16-byte record and return the number of bytes read,
 * which drops below 16 at the end of input.
 */
package org.drataRel;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class ComplexTest {

    @Test
    public void arithmeticLeavesOperandsAlone() {
        Complex a = new Complex(3, 4);
        Complex b = new Complex(1, -2);
        // (3+4i)(1-2i) = 3 - 6i + 4i + 8 = 11 - 2i.
        Complex p = a.times(b);
        assertEquals(11, p.re(), 0);
        assertEquals(-2, p.im(), 0);
        assertEquals(3, a.re(), 0);
        Complex q = p.divides(b);
        assertEquals(3, q.re(), 1e-12);
        assertEquals(4, q.im(), 1e-12);
        // A number times its conjugate is |a|^2 = 9 + 16 = 25.
        assertEquals(25, a.times(a.conjugate()).re(), 0);
        assertEquals(5, a.abs(), 0);
        assertEquals(Math.atan2(4, 3), a.phase(), 0);
        // b.times(2) gives 2 - 4i, so the sum with 3 + 4i is 5 + 0i.
        Complex s = Complex.plus(a, b.times(2));
        assertEquals(5, s.re(), 0);
        assertEquals(0, s.im(), 0);
        a.addi(b);
        assertEquals(4, a.re(), 0);
        assertEquals(2, a.im(), 0);
        a.setPolar(2, Math.PI / 2);
        assertEquals(0, a.re(), 1e-12);
        assertEquals(2, a.im(), 1e-12);
    }

    @Test
    public void readsRecordsUntilEndOfFile() throws Exception {
        // Three doubles make one full record and a trailing half record of 8 bytes.
        ByteBuffer le = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        le.putDouble(1.5).putDouble(-2.5).putDouble(7);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(le.array()));
        Complex c = new Complex(0, 0);
        assertEquals(16, c.readLittleEndian(in));
        assertEquals(1.5, c.re(), 0);
        assertEquals(-2.5, c.im(), 0);
        // Only 8 bytes are left, so this read comes up short of a full record.
        assertTrue(c.readLittleEndian(in) < 16);
        assertTrue(c.readLittleEndian(in) <= 0);

        // A ByteBuffer is big-endian by default, the same order DataInputStream reads, so
        // readStream takes these bytes as they are.
        ByteBuffer be = ByteBuffer.allocate(16).putDouble(0.25).putDouble(4);
        in = new DataInputStream(new ByteArrayInputStream(be.array()));
        assertEquals(16, c.readStream(in));
        assertEquals(0.25, c.re(), 0);
        assertEquals(4, c.im(), 0);
        assertTrue(c.readStream(in) <= 0);
    }
}
