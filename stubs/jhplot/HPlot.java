package jhplot;

/**
 * Stand-in for the plotting library's HPlot, which no registry serves: it opens no window and
 * prints what it is given to draw.
 */
public class HPlot {
	private final String title;

	/**
	 * Unlike jhplot, sizes and pads are ignored.
	 */
	public HPlot(String title, int width, int height, int nx, int ny) {
		this.title = title;
	}

	public void visible() {
	}

	public void setAutoRange() {
	}

	public void cd(int x, int y) {
	}

	public void clear() {
	}

	public void draw(P1D p) {
		System.out.print(title + ": " + p);
	}
}
