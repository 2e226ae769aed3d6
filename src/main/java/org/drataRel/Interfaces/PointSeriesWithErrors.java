/*
 * Adds a weight for each point, read by the same index as its x and y values.
 */
package org.drataRel.Interfaces;

public interface PointSeriesWithErrors extends PointSeries {

	public double weightAt(int index);
}
