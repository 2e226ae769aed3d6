/*
 * Holds a complex number as two doubles and supplies the arithmetic, polar and binary-stream
 * helpers the fit and kinematics code build on; the read methods refill an existing instance, so
 * one object can be reused for every record of a stream.
 */
package org.drataRel;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A complex number. plus, times, conjugate and divides return new values; addi, set and setPolar
 * change this one.
 */
public class Complex {
    private double re;
    private double im;

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    public Complex(Complex c) {
        this(c.re, c.im);
    }

    public double re() {
        return re;
    }

    public double im() {
        return im;
    }

    /**
     * Math.hypot avoids the overflow or underflow that squaring re and im directly could cause.
     */
    public double abs() {
        return Math.hypot(re, im);
    }

    public double phase() {
        return Math.atan2(im, re);
    }

    public Complex conjugate() {
        return new Complex(re, -im);
    }

    public Complex times(Complex c) {
        return new Complex(re * c.re - im * c.im, re * c.im + im * c.re);
    }

    public Complex times(double s) {
        return new Complex(re * s, im * s);
    }

    public Complex plus(Complex c) {
        return new Complex(re + c.re, im + c.im);
    }

    public static Complex plus(Complex a, Complex b) {
        return a.plus(b);
    }

    public Complex divides(Complex c) {
        // d is |c|^2, so (1+2i)/(3+4i) gives d = 25 and (11 + 2i)/25 = 0.44 + 0.08i; a zero c
        // makes d zero and the parts infinite or NaN instead of throwing.
        double d = c.re * c.re + c.im * c.im;
        return new Complex((re * c.re + im * c.im) / d, (im * c.re - re * c.im) / d);
    }

    public void addi(Complex c) {
        re += c.re;
        im += c.im;
    }

    public void set(Complex c) {
        re = c.re;
        im = c.im;
    }

    /** this = r e^{i theta} */
    public void setPolar(double r, double theta) {
        re = r * Math.cos(theta);
        im = r * Math.sin(theta);
    }

    /**
     * Reads two little-endian doubles (re, im). Returns the bytes read: 16 for a whole record,
     * less (0 or -1) at the end of the stream, where this is left unchanged.
     */
    public int readLittleEndian(DataInputStream in) throws IOException {
        byte[] b = new byte[16];
        // readNBytes blocks until 16 bytes arrive or the stream ends, so a short count means the
        // end of the stream.
        int n = in.readNBytes(b, 0, 16);
        if (n < 16) {
            // A record cut short after 1 to 15 bytes returns that count, an empty read returns -1,
            // and re and im keep their old values either way.
            return n > 0 ? n : -1;
        }
        ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        re = buf.getDouble();
        im = buf.getDouble();
        return 16;
    }

    /** Reads two big-endian doubles (re, im); returns the bytes read, -1 at the end of the stream. */
    public int readStream(DataInputStream in) throws IOException {
        try {
            // The real part waits in a local until the imaginary part is read, so an end of stream
            // inside the record leaves both fields unchanged.
            double r = in.readDouble();
            im = in.readDouble();
            re = r;
            return 16;
        } catch (EOFException e) {
            return -1;
        }
    }

    @Override
    public String toString() {
        return "(" + re + " + i " + im + ")";
    }
}
