package com.ralvadex.spam.advancedprocessing.filter.cleanpeaks;

import com.ralvadex.spam.coreprocessing.CoreScopeMinusDark;
import com.ralvadex.spam.numericalmethods.NumericalMethods;
import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

import java.util.Vector;

/**
 * Separates peaks from the baseline of a spectrum.
 */
public class CleanPeaks extends SPAMClass {
	protected CoreScopeMinusDark minus;
	protected NumericalMethods nm;
	private boolean peaks;

	/**
	 * Constructor.
	 */
	public CleanPeaks(boolean peaks) {
		minus = new CoreScopeMinusDark();
		nm = new NumericalMethods();
		this.peaks = peaks;
	}

	/**
	 * Computes either the baseline through the valleys of the spectrum or the
	 * peaks above that baseline. The wavelengths array is overwritten with
	 * pixel indices.
	 * 
	 * It is synchronized since it operates entirely on instance data.
	 * 
	 * @param spectrum
	 *            The spectral data values to be processed.
	 * 
	 * @return A new array containing the baseline or the peaks.
	 */
	public final synchronized double[] process(double[] wavelengths,
			double[] spectrum, int ignoreNoise, int peakDetectionThreshold) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			int xaxis = wavelengths.length - 1;

			// ignoreNoise is a half-width. Only the local reference is replaced, so the caller's
			// spectrum array is left as passed.
			if (ignoreNoise > 0) {
				spectrum = boxcarAverage(spectrum, ignoreNoise);
			}
			for (int i = 0; i <= xaxis; i++) {
				wavelengths[i] = i;
			}

			// We take the derivative in order to find the zeros
			double derived[] = nm.twoSidedDerivative(wavelengths, spectrum, 1);

			// Slopes are truncated to int below, so a peak needs a slope of at least 1.
			if (peakDetectionThreshold < 1) {
				peakDetectionThreshold = 1;
			}

			Vector<Integer> points = new Vector<Integer>();
			points.add(new Integer(0)); // first point index

			int maxHeight = 0;
			int indexStart = 0;
			Integer lastIndex = new Integer(0);

			// Fast forward through all data until the slope of the spectrum is
			// positive. This ensures that there is a non-negative index to
			// start when checking for peaks.
			for (int i = 1; i < derived.length - 1; i++) {
				if (derived[i] < 0) {
					indexStart = i;
				} else if (derived[i] > 0) {
					points.add(new Integer(indexStart));
					indexStart++;
					break;
				}
			}
			// Now actually start looking for peaks of sufficient height
			for (int i = Math.max(indexStart, 1); i < derived.length; i++) {
				// Truncation toward zero means a slope between 0 and 1 counts as 0 and never
				// passes the threshold.
				int chkHeight = (int) derived[i];
				maxHeight = (chkHeight > maxHeight) ? chkHeight : maxHeight;

				// A valley is where the slope turns from negative to non-negative. It is kept only
				// after a tall enough rise, and the running maximum resets at every valley.
				if ((derived[i] >= 0) && (derived[i - 1] < 0)) {
					if (maxHeight >= peakDetectionThreshold) {
						lastIndex = new Integer(i); // the valley after a peak
						points.add(lastIndex);

					}
					maxHeight = 0;
				}
			}
			// The points come out in non-decreasing order. A repeated index draws just one pixel
			// in linearize.
			points.add(new Integer(derived.length - 1)); // The last point index

			// now draw the baseline through the collected points
			double[] line = linearize(spectrum, points);

			if (!peaks) {
				return line;
			} else {
				double[] result = minus.processSpectrum(line, spectrum);
				int i = 0;

				for (i = 0; i < result.length; i++) {
					if (result[i] < 0) {
						result[i] = 0;
					}
					// Everything from the last kept valley on is zeroed. If no valley was kept,
					// lastIndex is 0 and the whole result is 0.
					if (i >= lastIndex.intValue()) {
						result[i] = 0; // nothing after the last valley
					}
				}
				return result;
			}
		} catch (java.lang.NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return new double[0];
		}
	}

	/**
	 * Does an unweighted boxcar average on a list of points. The smoothed data
	 * begins and ends at the same place as the original data instead of
	 * shortening the data.
	 */
	private double[] boxcarAverage(double[] pixels, int width) {
		double[] smoothedSpectrum = new double[pixels.length];

		// for all points
		for (int pixelIndex = 0; pixelIndex < pixels.length; pixelIndex++) {
			// determine the average based on the width
			int minimumIndex = pixelIndex - width;
			// The window is clipped at the array edges, and the sum is divided by the actual
			// count. With width 2, pixel 0 averages pixels 0 to 2.
			minimumIndex = (minimumIndex < 0) ? 0 : minimumIndex;
			int maximumIndex = pixelIndex + width;
			maximumIndex = (maximumIndex >= pixels.length) ? pixels.length - 1
					: maximumIndex;
			double accumulator = 0;

			for (int boxcarIndex = minimumIndex; boxcarIndex <= maximumIndex; boxcarIndex++) {
				accumulator += pixels[boxcarIndex];
			}
			smoothedSpectrum[pixelIndex] = accumulator
					/ ((maximumIndex - minimumIndex) + 1);
		}
		return smoothedSpectrum;
	}

	/**
	 * Plot lines between known points from the given spectrum.
	 * 
	 * @param samples
	 *            The data spectrum to be processed.
	 * 
	 * @param points
	 *            The point index in vector form.
	 * 
	 * @return The line drawing.
	 */
	private double[] linearize(double[] samples, Vector<Integer> points) {
		// This method creates lines that connect points specified in the vector
		// v and modeled after Bresenham's algorithm. Bresenham's uses integers.
		int x1, x2, y1, y2, dx, dy, sx, sy, err, e2;
		// Pixels that no segment reaches stay 0.
		double[] framebuffer = new double[samples.length];
		Integer[] ps = points.toArray(new Integer[0]);
		int[] vs = new int[ps.length];
		// Update points to use actual spectral value
		for (int i = 0; i < ps.length; i++) {
			vs[i] = (int) samples[ps[i].intValue()];
		}

		for (int index = 0; index < ps.length - 1; index++) {
			x1 = (int) ps[index];
			x2 = (int) ps[index + 1];
			y1 = vs[index];
			y2 = vs[index + 1];

			dx = Math.abs(x2 - x1);
			dy = Math.abs(y2 - y1);

			sx = (x1 < x2) ? 1 : -1;
			sy = (y1 < y2) ? 1 : -1;
			err = dx - dy;

			// When dy exceeds dx, several y steps share one x, and the last value written there is
			// kept.
			while (true) {
				framebuffer[x1] = y1;
				if ((x1 == x2) && (y1 == y2)) {
					break;
				}
				e2 = 2 * err;
				if (e2 > -dy) {
					err -= dy;
					x1 += sx;
					if (x1 == framebuffer.length) { // do not exceed boundaries
						break;
					}
				}
				if (e2 < dx) {
					err += dx;
					y1 += sy;
				}
			}
		}
		return framebuffer;
	}
}
