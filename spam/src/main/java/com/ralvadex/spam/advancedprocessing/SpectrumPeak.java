/*
 * Measures one peak in a sampled spectrum, given parallel x (wavelength) and y (intensity) arrays
 * and the index of the peak sample. The constructors run a fixed pipeline. First they search for
 * crossings at half and quarter of the peak height and derive widths and a center from them. Then
 * they compute a centroid and integral over the region above a low cutoff, and the first
 * constructor also finds the width enclosing 90% of that integral. Results are kept in private
 * fields that the getters read. Each step first sets the inherited error code to success, so only
 * the outcome of the last step called survives.
 */
package com.ralvadex.spam.advancedprocessing;

import com.ralvadex.spam.advancedprocessing.colorspaces.Point2D;
import com.ralvadex.spam.numericalmethods.IntegrationMethod;
import com.ralvadex.spam.numericalmethods.NumericalMethods;
import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Peak measurements are computed once, during construction; no public method recomputes them from
 * new data.
 */
public class SpectrumPeak extends SPAMClass
{

	/**
	 * Runs the whole pipeline with a cutoff of 5% of the peak height and rectangular integration.
	 * The order matters: the width and center steps read the flags set by the crossing searches,
	 * and the enclosing width reads the bounds and integral stored by computeIntegral. A failed
	 * step leaves its fields at 0.0, but the next step clears the error code, so after
	 * construction the code reflects only computeEnclosingWidth.
	 */
	public SpectrumPeak(int newPeakIndex, double[] xValues, double[] yValues)
	{
		pixelNumber = newPeakIndex;

		// These reads sit outside any try block, so an index outside the arrays throws
		// ArrayIndexOutOfBoundsException out of the constructor.
		peakXValue = xValues[pixelNumber];
		peakYValue = yValues[pixelNumber];

		//- by default set area low cutoff to 5% of peak height
		areaLowCutoff = peakYValue * 0.05;

		computeHalfCrossings(xValues, yValues, pixelNumber);
		computeQuarterCrossings(xValues, yValues, pixelNumber);
		computeFullWidthAtHalfMaximum();
		computeFullWidthAtQuarterMaximum();
		computeCenterWavelength();
		computeCentroid(xValues, yValues, pixelNumber);
		computeIntegral(xValues, yValues, pixelNumber, IntegrationMethod.RECTANGULAR);
		computeEnclosingWidth(xValues, yValues, pixelNumber, 0.9);
	}

	/**
	 * Same pipeline with a caller-chosen cutoff and integration method, but it stops after the
	 * integral, so enclosingWidth stays 0.0.
	 */
	public SpectrumPeak(int peakIndex, double[] xValues, double[] yValues, double lowCutoff, IntegrationMethod method)
	{
		pixelNumber = peakIndex;

		peakXValue = xValues[peakIndex];
		peakYValue = yValues[peakIndex];

		// The cutoff is an absolute intensity, not a fraction of the peak: for a peak of 200, a
		// cutoff of 10 matches the 5% default of the other constructor.
		areaLowCutoff = lowCutoff;
		computeHalfCrossings(xValues, yValues, peakIndex);
		computeQuarterCrossings(xValues, yValues, peakIndex);
		computeFullWidthAtHalfMaximum();
		computeFullWidthAtQuarterMaximum();
		computeCenterWavelength();
		computeCentroid(xValues, yValues, peakIndex);
		computeIntegral(xValues, yValues, peakIndex, method);
	}

	/**
	 * Leaves every measurement at its field default, with areaLowCutoff at 1.0. The compute
	 * methods are private and only the other constructors call them, so nothing fills these fields
	 * later.
	 */
	public SpectrumPeak()
	{
	}

	/**
	 * Each getter sets the error code to success and returns the stored field, which clears any
	 * error left by construction; read getLastErrorCode before calling getters.
	 */
	public double getWavelengthFWHM()
	{
		double FWHM = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			FWHM = wavelengthFullWidthHalfMaximum;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return FWHM;
	}

	/**
	 * The difference of the two interpolated wavelength crossings at a quarter of the peak height;
	 * 0.0 if that search failed.
	 */
	public double getWavelengthFWQM()
	{
		double FWQM = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			FWQM = wavelengthFullWidthQuarterMaximum;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return FWQM;
	}

	/**
	 * A width in fractional sample indices, from crossings interpolated with the index as x;
	 * crossings at 1.75 and 4.5 give 2.75.
	 */
	public double getPixelFWHM()
	{
		double pixFWHM = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			pixFWHM = pixelFullWidthHalfMaximum;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return pixFWHM;
	}

	public double getPixelFWQM()
	{
		double pixFWQM = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			pixFWQM = pixelFullWidthQuarterMaximum;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return pixFWQM;
	}

	/**
	 * The midpoint of the half-height crossings, which can differ from getPeakXValue when the peak
	 * is asymmetric.
	 */
	public double getCenterWavelength()
	{
		double wavelength = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			wavelength = centerWavelength;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return wavelength;
	}
        
        public double getCentroid()
        {
                double returnVal = 0.0;
                try {
                        this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
                        returnVal = centroid;
                } catch(NullPointerException ex) {
                        this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
                } catch(Exception ex) {
                        this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
                }
                return returnVal;
        }

	/**
	 * The value NumericalMethods.integrate returned between startingXIndex and endingXIndex.
	 */
	public double getIntegral()
	{
		double returnVal = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			returnVal = integral;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return returnVal;
	}

	public int getPixelNumber()
	{
		int pixelNum = 0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			pixelNum = pixelNumber;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return pixelNum;
	}

	public double getPeakXValue()
	{
		double xVal = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			xVal = peakXValue;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return xVal;
	}

	public double getPeakYValue()
	{
		double yVal = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			yVal = peakYValue;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return yVal;
	}

	/**
	 * The x distance between the two samples where the search in computeEnclosingWidth stopped;
	 * 0.0 when built with the five-argument constructor.
	 */
	public double getEnclosingWidth()
	{
		double returnVal = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			returnVal = enclosingWidth;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return returnVal;
	}

	/**
	 * Widens a window around the peak by one sample per side per step, adding rectangles until the
	 * sum reaches fraction times the stored integral. It must run after computeIntegral, whose
	 * startingXIndex and endingXIndex bound the window. A side that passes its bound is clamped
	 * there and adds nothing, while the other side keeps growing. If the target is zero or
	 * negative, the loop never runs and the width is 0.
	 */
	private void computeEnclosingWidth(double[] xValues, double[] yValues, int peakIndex, double fraction)
	{
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			double fullArea = getIntegral();
			// With an integral of 20 and a fraction of 0.9, the window grows until at least 18 is
			// enclosed.
			double targetArea = fullArea * fraction;

			int high = peakIndex;
			int low = peakIndex;
			// The extent is the larger distance from the peak to a bound, so both bounds can be
			// reached. With peak 10, start 6 and end 12, the extent is 4, and from step 3 on the
			// right side stays clamped at 12.
			int extent = Math.max(peakIndex - startingXIndex, endingXIndex - peakIndex);
			double accumulatedArea = 0.0;

			int i;
			for(i=1; (i <= extent && accumulatedArea < targetArea); i++) {
				high = peakIndex + i;
				low = peakIndex - i;
				//- widen outward on both sides, adding area until the target fraction is enclosed
				if(high <= endingXIndex) {
					double deltaX = xValues[high] - xValues[high-1];
					// The right step covers [high-1, high] at height y[high-1], and the left step
					// covers [low, low+1] at height y[low], so both use the left-end height of
					// their interval.
					accumulatedArea += (yValues[high-1] * deltaX);
				} else {
					high = endingXIndex;
				}
				if(low >= startingXIndex) {
					double deltaX = xValues[low+1] - xValues[low];
					accumulatedArea += (yValues[low] * deltaX);
				} else {
					low = startingXIndex;
				}
			}
			// high and low are the last indices visited, not the exact point where the target was
			// passed, so the width changes in whole samples.
			enclosingWidth = xValues[high] - xValues[low];
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
	}

	/**
	 * Finds where the curve falls through half the peak height on each side. It first finds the
	 * inner index (the last sample still at or above the level), then the crossing interpolated in
	 * x and in index. Each result feeds the next call, so the sequence stops at the first error,
	 * and halfCrossingsComputed becomes true only when all six calls succeed.
	 */
	private void computeHalfCrossings(double[] xValues, double[] yValues, int peakIndex)
	{
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// For y = [0,2,6,10,7,3,1] with the peak at index 3, the level is 5.
			double halfMax = yValues[peakIndex]/2.0;
			rightXIndex_Half = findNextCrossingInnerIndex(xValues, yValues, peakIndex, halfMax);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			halfCrossingHigh_Half = findNextCrossingValue(xValues, yValues, rightXIndex_Half, halfMax);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			pixelCrossingHigh_Half = findNextCrossingPixel(yValues, rightXIndex_Half, halfMax);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			leftXIndex_Half = findPreviousCrossingInnerIndex(xValues, yValues, peakIndex, halfMax);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			halfCrossingLow_Half = findPreviousCrossingValue(xValues, yValues, leftXIndex_Half, halfMax);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			pixelCrossingLow_Half = findPreviousCrossingPixel(yValues, leftXIndex_Half, halfMax);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			halfCrossingsComputed = true;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
	}

	/**
	 * The same search at a quarter of the peak height, feeding FWQM; the fields named _Quarter
	 * hold its results.
	 */
	private void computeQuarterCrossings(double[] xValues, double[] yValues, int peakIndex)
	{
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			double quarterMax = yValues[peakIndex]/4.0;
			rightXIndex_Quarter = findNextCrossingInnerIndex(xValues, yValues, peakIndex, quarterMax);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			halfCrossingHigh_Quarter = findNextCrossingValue(xValues, yValues, rightXIndex_Quarter, quarterMax);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			pixelCrossingHigh_Quarter = findNextCrossingPixel(yValues, rightXIndex_Quarter, quarterMax);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			leftXIndex_Quarter = findPreviousCrossingInnerIndex(xValues, yValues, peakIndex, quarterMax);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			halfCrossingLow_Quarter = findPreviousCrossingValue(xValues, yValues, leftXIndex_Quarter, quarterMax);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			pixelCrossingLow_Quarter = findPreviousCrossingPixel(yValues, leftXIndex_Quarter, quarterMax);
			quarterCrossingsComputed = true;
			if(this.getLastErrorCode() != 0) {
				return;
			}
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
	}

	/**
	 * Subtracts the low crossing from the high one, in both x and index: 504.5 - 501.75 = 2.75.
	 * Without the flag it sets an illegal-state error and both widths stay 0.0.
	 */
	private void computeFullWidthAtHalfMaximum()
	{
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			if(!halfCrossingsComputed) {
				this.setErrorCode(ErrorCodes.ERROR_CODE_ILLEGAL_STATE_ERROR, "Illegal State Error (Cannot Compute FWHM Before Crossings are Found)");
				return;
			}
			wavelengthFullWidthHalfMaximum = halfCrossingHigh_Half - halfCrossingLow_Half;
			pixelFullWidthHalfMaximum = pixelCrossingHigh_Half - pixelCrossingLow_Half;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
	}

	private void computeFullWidthAtQuarterMaximum()
	{
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			if(!quarterCrossingsComputed) {
				this.setErrorCode(ErrorCodes.ERROR_CODE_ILLEGAL_STATE_ERROR, "Illegal State Error (Cannot Compute FWQM Before Crossings are Found)");
				return;
			}
			wavelengthFullWidthQuarterMaximum = halfCrossingHigh_Quarter - halfCrossingLow_Quarter;
			pixelFullWidthQuarterMaximum = pixelCrossingHigh_Quarter - pixelCrossingLow_Quarter;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
	}

	/**
	 * Averages the half-height crossings rather than using the peak sample: (501.75 + 504.5)/2 =
	 * 503.125 for a peak sample at x 503.
	 */
	private void computeCenterWavelength()
	{
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			if(!halfCrossingsComputed) {
				this.setErrorCode(ErrorCodes.ERROR_CODE_ILLEGAL_STATE_ERROR, "Illegal State Error (Cannot Compute Center Wvelength Before Crossings are Found)");
				return;
			}
			centerWavelength = (halfCrossingHigh_Half + halfCrossingLow_Half)/2.0;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
	}

	/**
	 * Uses the same cutoff inner indices as computeIntegral, but without moving them off the array
	 * ends, and includes both ends in the sums. For x = [1,2,3] and y = [1,2,1] it gives (1+4+3)/4
	 * = 2. If the y values in range sum to zero, the double division yields NaN or infinity rather
	 * than an exception.
	 */
	private void computeCentroid(double[] xValues, double[] yValues, int peakIndex)
	{
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			int startingX = findPreviousCrossingInnerIndex(xValues, yValues, peakIndex, areaLowCutoff);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			int endingX = findNextCrossingInnerIndex(xValues, yValues, peakIndex, areaLowCutoff);
			if(this.getLastErrorCode() != 0) {
				return;
			}

			//- intensity-weighted mean of x over the peak region
			double numer = 0.0;
			double denom = 0.0;
			for(int i=startingX; i <= endingX; i++) {
				numer += xValues[i] * yValues[i];
				denom += yValues[i];
			}
			this.centroid = numer / denom;
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
	}

	/**
	 * The bounds are the inner indices of the cutoff crossings; they are stored in fields because
	 * computeEnclosingWidth reuses them as its window limits.
	 */
	private void computeIntegral(double[] xValues, double[] yValues, int peakIndex, IntegrationMethod method)
	{
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			//- start and end where the curve crosses the area low cutoff
			startingXIndex = findPreviousCrossingInnerIndex(xValues, yValues, peakIndex, areaLowCutoff);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			// A search that reached the start returns 0; moving it to 1 keeps the lower bound off
			// the first sample, just as the step below keeps the upper bound off the last.
			if(0 == startingXIndex) {
				startingXIndex++;
			}
			endingXIndex = findNextCrossingInnerIndex(xValues, yValues, peakIndex, areaLowCutoff);
			if(this.getLastErrorCode() != 0) {
				return;
			}
			if((xValues.length - 1) == endingXIndex) {
				endingXIndex--;
			}
			NumericalMethods nm = new NumericalMethods();
			integral = nm.integrate(xValues, yValues, startingXIndex, endingXIndex, method);
			// Copies the error code and description from NumericalMethods so the caller sees why
			// integration failed.
			if(nm.getLastErrorCode() != 0) {
                                this.setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
				return;
			}
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
	}

	//-- PRIVATE CROSSING UTILITY FUNCTIONS
	private int findNextCrossingInnerIndex(double[] xVals, double[] yVals, int peakIndex, double target)
	{
		// Scans right from peakIndex for the first i with y[i] >= target and y[i+1] < target, and
		// returns i. With y = [0,2,6,10,7,3,1], peak 3 and target 5, it returns 4. If no such pair
		// exists, the loop ends at the last index, which the value and pixel helpers treat as
		// reaching the end. On an exception it sets the error and returns the index reached so
		// far.
		int	upperInner = 0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			for(upperInner=peakIndex; upperInner < xVals.length-1; upperInner++) {
				if(yVals[upperInner] >= target) {
					if(yVals[upperInner+1] < target) {
						break;
					}
				}
			}
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return upperInner;
	}

	/**
	 * Returns the x where the line from sample innerIndex to innerIndex+1 meets the target:
	 * (504,7) to (505,3) at 5 gives 504.5. At the last index there is no next sample, so that
	 * sample's own x is returned.
	 */
	private double findNextCrossingValue(double[] xVals, double[] yVals, int innerIndex, double target)
	{
		double	xValOfNextCrossing = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			if(innerIndex == xVals.length-1) {
				xValOfNextCrossing = xVals[innerIndex];
			} else {
				xValOfNextCrossing = findXCrossingY(xVals[innerIndex], yVals[innerIndex],
					xVals[innerIndex+1], yVals[innerIndex+1], target);
			}
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return xValOfNextCrossing;
	}

	/**
	 * Mirror of findNextCrossingInnerIndex that scans left and stops at 0; on the same data it
	 * returns 2, since y[2] = 6 and y[1] = 2.
	 */
	private int findPreviousCrossingInnerIndex(double[] xVals, double[] yVals, int startingIndex, double target)
	{
		int     lowerInner = 0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			for(lowerInner=startingIndex; lowerInner > 0; lowerInner--) {
				if(yVals[lowerInner] >= target) {
					if(yVals[lowerInner-1] < target) {
						break;
					}
				}
			}
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return lowerInner;
	}

	/**
	 * Interpolates between samples innerIndex-1 and innerIndex: (501,2) to (502,6) at 5 gives
	 * 501.75. Index 0 returns x[0].
	 */
	private double findPreviousCrossingValue(double[] xVals, double[] yVals, int innerIndex, double target)
	{
		double	xValOfNextCrossing = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			if(0 == innerIndex) {
				xValOfNextCrossing = xVals[0];
			} else {
				xValOfNextCrossing = findXCrossingY(xVals[innerIndex-1], yVals[innerIndex-1],
					xVals[innerIndex], yVals[innerIndex], target);
			}
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}

		return xValOfNextCrossing;
	}

	/**
	 * The same interpolation with sample indices as x, giving a fractional pixel position such as
	 * 1.75; index 0 returns 0.0.
	 */
	private double findPreviousCrossingPixel(double[] yVals, int innerIndex, double target)
	{
		double	pixelOfNextCrossing = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			if(0 == innerIndex) {
				pixelOfNextCrossing = 0.0;
			} else {
				pixelOfNextCrossing = findXCrossingY((double) innerIndex-1, yVals[innerIndex-1],
					(double) innerIndex, yVals[innerIndex], target);
			}
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return pixelOfNextCrossing;
	}

	/**
	 * Index version of findNextCrossingValue; at the last sample it returns that index directly,
	 * with the success code already set.
	 */
	private double findNextCrossingPixel(double[] yVals, int innerIndex, double target)
	{
		double	pixelOfNextCrossing = 0.0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			if((yVals.length-1) == innerIndex) {
				return innerIndex;
			}
			pixelOfNextCrossing = findXCrossingY((double) innerIndex, yVals[innerIndex],
				(double) innerIndex+1, yVals[innerIndex+1], target);
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return pixelOfNextCrossing;
	}

	/**
	 * Intersects the segment P1–P2 with a horizontal line at targetY, using
	 * NumericalMethods.computeIntersection. The horizontal points reach one unit past x1 and x2,
	 * following the order of the x values, so they span the segment's x range with a margin. An
	 * error from computeIntersection, or a null result, sets the error code and returns 0.0.
	 */
	private double findXCrossingY(double x1, double y1, double x2, double y2, double targetY)
	{
		double	xValAtCrossing = 0;
		try {
			this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			Point2D P1 = new Point2D(x1, y1);
			Point2D P2 = new Point2D(x2, y2);

			Point2D P3 = null;
			Point2D P4 = null;
			if(P1.getX() <= P2.getX()) {
				P3 = new Point2D(x1-1.0, targetY);
				P4 = new Point2D(x2+1.0, targetY);
			} else {
				P3 = new Point2D(x1+1.0, targetY);
				P4 = new Point2D(x2-1.0, targetY);
			}
			NumericalMethods nm = new NumericalMethods();
			Point2D intersection = nm.computeIntersection(P1, P2, P3, P4);
			if(nm.getLastErrorCode() != 0) {
                                this.setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
				return 0.0;
			}
			if(null == intersection) {
				this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER,
				"Null Pointer Error (No Intersection Found Between Points: " + P1 + "\n" + P2 + "\n" + P3 + "\n" + P4);
				return 0.0;
			}
			xValAtCrossing = intersection.getX();
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return xValAtCrossing;
	}

	/**
	 * Formats the main measurements; the quarter-height widths and the enclosing width are left
	 * out.
	 */
	public String toString()
	{
		String peakInfo = "";
		try{
		  this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		  peakInfo = new String("Peak: pixel " + pixelNumber +
		                        ", wavelength: " + peakXValue +
		                        ", intensity: " + peakYValue +
					", center wavelength: " + centerWavelength +
					", FWHM (pixel/wavelength): " + pixelFullWidthHalfMaximum + "/" + wavelengthFullWidthHalfMaximum +
					", integral: " + integral +
                                        ", centroid: " + centroid);
		} catch(NullPointerException ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		} catch(Exception ex) {
			this.setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		return peakInfo;
	}

	/**
	 * Peak sample coordinates and derived measurements; each stays 0.0 when its step fails.
	 */
	private double peakXValue = 0.0;
	private double peakYValue = 0.0;
	private double centerWavelength = 0.0;
	private double wavelengthFullWidthHalfMaximum = 0.0;
	private double wavelengthFullWidthQuarterMaximum = 0.0;
	private double pixelFullWidthHalfMaximum = 0.0;
	private double pixelFullWidthQuarterMaximum = 0.0;
	private double centroid = 0.0;
	private double integral = 0.0;

	/**
	 * The suffix names the level (_Half or _Quarter) and High/Low names the side; halfCrossing
	 * fields hold x values and pixelCrossing fields hold fractional indices.
	 */
	private double halfCrossingHigh_Half = 0.0;
	private double halfCrossingLow_Half = 0.0;
	private double pixelCrossingHigh_Half = 0.0;
	private double pixelCrossingLow_Half = 0.0;
	private double halfCrossingHigh_Quarter = 0.0;
	private double halfCrossingLow_Quarter = 0.0;
	private double pixelCrossingHigh_Quarter = 0.0;
	private double pixelCrossingLow_Quarter = 0.0;

	private int pixelNumber = 0;
	/**
	 * Inner indices returned by the crossing searches, kept per level.
	 */
	private int leftXIndex_Half = 0;
	private int rightXIndex_Half = 0;
	private int leftXIndex_Quarter = 0;
	private int rightXIndex_Quarter = 0;

	/**
	 * Set only by the crossing searches; the width and center steps refuse to run while their flag
	 * is false.
	 */
	private boolean halfCrossingsComputed = false;
	private boolean quarterCrossingsComputed = false;

	/**
	 * Integration bounds written by computeIntegral and read by computeEnclosingWidth.
	 */
	private int startingXIndex = 0;
	private int endingXIndex = 0;

	private double enclosingWidth = 0.0;
	/**
	 * An absolute y level that bounds the centroid and integral regions; the 1.0 default survives
	 * only with the no-argument constructor.
	 */
	private double areaLowCutoff = 1.0;

} // end SpectrumPeak
