package org.drataRel.Graphics;

/**
 * 
 * the purpose of the transfromMatrix is to interconnect mathematical x,y coordinates with pixel coordinates x,y
 * given by g2.drawLine(x0, y0, x1, y0);
 *  
 *
 */
public class transformMatrix {

	double a;
	double b;
	double c;
	double d;
	double x0p;
	double y0p;
	
	double x0;
	double y0;
	double xend;
	double yend;
	double xlen;
	double ylen;
	
	double ainv;
	double binv;
	double cinv;
	double dinv;

	int x0pixels, y0pixels, xendpixels, yendpixels;
	

	public static void main(String[] args) {
		System.out.print("Hello World!\n");
	}

	public transformMatrix(int xx0, int yy0, int xx1, int yy1, int xx2, int yy2, double x0, double y0, double x1, double y1) {
		
		set(xx0,yy0,xx1,yy1,xx2,yy2,x0,y0,x1,y1);  // set variables
		
	}

	/**
	 * @brief sets the relations between math coordinates (x,y) and graphics coordinates
	 * 
	 * @param xx0	pixel x of point (x0,y0)
	 * @param yy0 	pixel y of point (x0,y0)
	 * @param xx1 	pixel x of point (x0,y1)
	 * @param yy1 	pixel y of point (x0,y1)
	 * @param xx2 	pixel x of point (x1,y1)
	 * @param yy2 	pixel y of point (x1,y1)
	 */

	public void set(int xx0, int yy0,int xx1, int yy1,int xx2, int yy2, double x0, double y0, double x1, double y1) {
		// Needs x0 != x1 and y0 != y1, otherwise these divisions give infinity or NaN. Point 1
		// shares y with point 2 and x with point 0, so each difference isolates one axis.
		a = (xx1-xx2)/(x0-x1);
		b = (xx0-xx1)/(y0-y1);
		c = (yy1-yy2)/(x0-x1);
		d = (yy0-yy1)/(y0-y1);

		// Pixel position of the math origin. Example: pixels (50,400), (50,50), (450,50) with
		// x0=0, y0=0, x1=10, y1=5 give a=40, d=-70, x0p=50, y0p=400. The denominator equals
		// (x1-x0)*(y1-y0).
		x0p = (xx0*(x1*y1 - x0*y1) + x0*(xx1-xx2)*y1 + (x0*xx2-x1*xx1)*y0)/(x1*y1-x0*y1+(x0-x1)*y0);
		y0p = (y0*(x0*yy2-x1*yy1) + x0*(y1*(yy1 - yy2) - y1*yy0) + x1*y1*yy0)/(x1*y1-x0*y1+(x0-x1)*y0);

		xlen = x1-x0;
		ylen = y1-y0;

		this.x0 = x0; this.y0 = y0; xend = x1; yend = y1;

		x0pixels = xx0; y0pixels = yy0; xendpixels = xx2; yendpixels = yy2;

		/* inverse coefficients */
		
		double det = a*d - b*c;
		// det is zero when the three pixel points are collinear, and the inverse then becomes
		// infinite or NaN.
		ainv = d/det; binv = -b/det; cinv = -c/det; dinv = a/det;
	}
		
	
	/**
	* transforms math coordinates (x,y) into graphics coordinates 
	* in pixels (xp,yp)
	*/

	public Pixel transform(double x, double y) {
		Pixel ret = new Pixel();	
	    
		// The cast truncates toward zero, so 12.9 becomes 12.
		int xp = (int) (a*x + b*y + x0p);
		int yp = (int) (c*x + d*y + y0p);

		ret.set(xp,yp);
		return ret;
	}

	/**
	* transforms graphics coordinates in pixels (xp,yp) back into
	* math coordinates (x,y)
	*/
	public Point2D transformInv(int xp, int yp) {
		Point2D ret = new Point2D();
		double x = ainv*(xp-x0p) + binv*(yp-y0p);
		double y = cinv*(xp-x0p) + dinv*(yp-y0p);
		ret.set(x,y);
		return ret;
	}



	public double xLength() {
		return xlen;
	}

	public double yLength() {
		return ylen;
	}

	public double x0() {
		return x0;
	}

	public double y0() {
		return y0;
	}

	public int x0Pixels() {
		return x0pixels;
	}
	public int y0Pixels() {
		return y0pixels;
	}

	public double a() { return a; }

	public double b() { return b; }

	public double c() { return c; }

	public double d() { return d; }

}
