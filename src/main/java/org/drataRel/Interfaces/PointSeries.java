package org.drataRel.Interfaces;

/**
 * Indexed pairs of x and y values; size() gives how many indices are valid.
 */
public interface PointSeries {
	
	/**
	 * 
	 * @return The number of Points in the Series
	 */
	public int size();
	
	/**
	 * 
	 * @param index The Index of the point
	 * @return The x-Value of the point with the specified Index
	 */
	public double xValueAt(int index);
	
	/**
	 * 
	 * @param index The Index of the point
	 * @return The y-Value of the point with the specified Index
	 */
	public double yValueAt(int index);
		
}
