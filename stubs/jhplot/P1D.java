package jhplot;

import java.util.ArrayList;

/**
 * Stand-in for the plotting library's P1D, which no registry serves: it keeps the points
 * (x, y, y error) and prints them, one a line.
 */
public class P1D {
	private final String title;
	private final ArrayList<double[]> points = new ArrayList<double[]>();

	public P1D(String title) {
		this.title = title;
	}

	/**
	 * Unlike jhplot, marker style and size are ignored here.
	 */
	public void setSymbol(int symbol) {
	}

	public void setSymbolSize(int size) {
	}

	public void add(double x, double y, double yErr) {
		points.add(new double[] { x, y, yErr });
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(title + "\n");
		for (double[] p : points)
			s.append(p[0] + " " + p[1] + " +- " + p[2] + "\n");
		return s.toString();
	}
}
