/*
 * Keeps a running count, mean and sum of squared deviations, so the average and its standard error
 * come out in one pass without storing any values.
 */
package org.drataRel.Statistics;

/**
 * Accumulates values and gives their average and the error on it.
 */
public class StatisticalMoments
{
	private int count;
	private double mean;
	private double sumOfSquares; // of deviations from the mean

	public void accumulate(double x)
	{
		count++;
		double delta = x - mean;
		mean += delta / count;
		// Welford update: delta uses the old mean and (x - mean) the new one, so their product is
		// the exact growth of the sum; for the values 1 then 3 the mean goes 1, 2 and the sum goes
		// 0, 2.
		sumOfSquares += delta * (x - mean);
	}

	public double average()
	{
		return mean;
	}

	/** sqrt(variance/count), with the unbiased variance; NaN for fewer than two values. */
	public double errorOnAverage()
	{
		return Math.sqrt(sumOfSquares / (count - 1) / count);
	}
}
