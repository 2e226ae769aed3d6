/*
 * Draws lines and strings on a Graphics2D at math coordinates, converting each point to pixels
 * through the given transformMatrix, whose int casts truncate toward zero.
 */
package org.drataRel.Graphics;

import java.awt.Font;
import java.awt.Graphics2D;



public class GPR {

	public static void main(String[] args) {

	}

	// a list of useful functions
	// for plotting into a 2d graphiscs object


	public static void PlotLine( Graphics2D g2, double x0,  double y0,  double x1, double y1,  transformMatrix tf) {
		Pixel p0 = tf.transform(x0,y0);
		Pixel p1 = tf.transform(x1,y1);	
		g2.drawLine(p0.x, p0.y, p1.x, p1.y);
	}
	
	public static void PlotString( Graphics2D g2, String str,double x0,  double y0,  transformMatrix tf) {
		Pixel p0 = tf.transform(x0,y0);
		g2.drawString(str, p0.x, p0.y);
	}  
	
	// with different font size
	public static void PlotString( Graphics2D g2, String str, int size, double x0,  double y0,  transformMatrix tf) {
		Font f = g2.getFont(); 
	
		Font f2 = new Font(f.getName(),f.getStyle(),size);
		// The new font stays set on g2 after the call, so later drawing on g2 also uses this size;
		// only the size changes, not the name or style.
		g2.setFont(f2);
		Pixel p0 = tf.transform(x0,y0);
		g2.drawString(str, p0.x, p0.y);
	}  
	
	
}
