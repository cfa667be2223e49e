package com.ralvadex.spam.advancedprocessing;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

import java.util.Vector;

/**
 * Collection of Utility functions to assist in locating one or more peaks in a spectrum.
 */
public class AdvancedPeakFinding extends SPAMClass 
{
	/***************************************************************************
	* This retrieves a list of all the peaks in the specified spectrum.
	* 
	* @param xValues 					The wavelength array for the spectrum to be processed. 
	*									There should be the same number of elements in this 
	*									array as there are in the spectrum array.
	* 
	* @param yValues 					The spectrum in which to find the peak.
	* 
	* @param minIndicesBetweenPeaks 	ONLY purpose is to assign a minimum number of indices
	* 									between peaks. For example, a value of 1 is specified 
	* 									and three peaks exist. They are at indices 3, 4, and 5. 
	* 									All three will be found as peaks. Using a value of 2, 
	* 									only peak index 3 would be returned (assuming it is 
	* 									bigger than both indices 2 and 5). A spectrum could 
	* 									actually have a huge "peak" from index 1 to 100 by 
	* 									moving index 2 by one, to twelve. This peak would only 
	* 									be found as index 2 if 10 or larger is used as the 
	*									minimum indices between peaks.
	* 
	* @param baseline 					Any index of the spectrum whose value is below this 
	*									baseline will be ignored. To NOT use the baseline, 
	*									specify a baseline of MIN_SAMPLE_VALUE. 
	* 
	* @return 							Returns a list of all the SpectrumPeaks in the 
	*									specified spectrum. If no peaks were found, the length
	*									of the specified spectrum array is zero. Also, if there
	*									was an error in the function, the error code and 
	*									description are initialized within the object and the
	*									length of the SpectrumPeaks array is zero.
	****************************************************************************/
	public SpectrumPeak[] getAllPeaks(double[] xValues, double[] yValues, int minIndicesBetweenPeaks, double baseline) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			
			/*
			This makes sure that all the properties of the object that processes the
			spectrum is created anew (to ensure different threads don't interfere)
			 */
			AdvancedPeakFinding apf = new AdvancedPeakFinding();
			// Errors from the helper are set on apf, not on this object, so they are copied across
			// before returning. A null yValues is caught inside apf and arrives here as code 7.
			int[] peakIndices = apf.getPeakIndices(yValues, minIndicesBetweenPeaks, baseline);
			if (apf.getLastErrorCode() != 0) {
	            setErrorCode(apf.getLastErrorCode(), apf.getLastErrorDescription());
	            return new SpectrumPeak[0];
	        }
			
			Vector peaks = new Vector();
			
			for (int i = 0; i < peakIndices.length; i++) {
				// One SpectrumPeak per index, in ascending index order; both arrays are passed
				// whole along with the index.
				SpectrumPeak peak = new SpectrumPeak(peakIndices[i], xValues, yValues);
				peaks.add(peak);
			}
			
			return (SpectrumPeak[]) peaks.toArray(new SpectrumPeak[0]);
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new SpectrumPeak[0];
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return new SpectrumPeak[0];
		}
	}
	
	/***************************************************************************
	* This retrieves a list of all the peaks in the specified spectrum derivative.
	* 
	* @param xValues 					The wavelength array for the spectrum to be processed. 
	*									There should be the same number of elements in this 
	*									array as there are in the spectrum array.
	* 
	* @param yValues 					The spectrum in which to find the peak.
	* 
	* @param minCurvature 				The minimal spread in the spectrum derivative needed.
	* 									This value is used to help eliminate noise by 
	* 									disregarding any peaks (plural or single) that do not
	*								   	have a difference of at least this value. Using the 
	*									value of 1 is recommended since it is the only way to 
	*									totally eliminate peaks.
	* 
	* @param order 						The derivative order of the spectrum: 1 or 2. The 
	*									first derivative gives peaks and valleys at 
	*									inflection points in the spectrum, the second 
	*									derivative gives alternating peaks and pairs of 
	*									valleys at corners of narrow peaks and at inflection 
	*									points of wide peaks.
	* 
	* @return 							Returns a list of all the SpectrumPeaks in the 
	*									specified spectrum. If no peaks were found, the length
	*									of the specified spectrum array is zero. Also, if there
	*									was an error in the function, the error code and 
	*									description are initialized within the object and the
	*									length of the SpectrumPeaks array is zero.
	****************************************************************************/
	public SpectrumPeak[] getAllDerivativePeaks(double[] xValues, double[] yValues, int minCurvature, int order) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			
			/*
			This makes sure that all the properties of the object that processes the
			spectrum is created anew (to ensure different threads don't interfere)
			 */
			AdvancedPeakFinding apf = new AdvancedPeakFinding();
			// As in getAllPeaks, errors land on apf and are copied to this object below.
			int[] peakIndices = apf.getDerivativePeakIndices(yValues, minCurvature, order);
			if (apf.getLastErrorCode() != 0) {
	            setErrorCode(apf.getLastErrorCode(), apf.getLastErrorDescription());
	            return new SpectrumPeak[0];
	        }
			
			Vector peaks = new Vector();
			
			for (int i = 0; i < peakIndices.length; i++) {
				SpectrumPeak peak = new SpectrumPeak(peakIndices[i], xValues, yValues);
				peaks.add(peak);
			}
			
			return (SpectrumPeak[]) peaks.toArray(new SpectrumPeak[0]);
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new SpectrumPeak[0];
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return new SpectrumPeak[0];
		}
	}
	
	/***************************************************************************
	* This retrieves the indices for the peaks in the specified spectrum.
	* 
	* @param spectrum 					The spectrum in which to find the peak.
	* 
	* @param minIndicesBetweenPeaks 	ONLY purpose is to assign a minimum number of indices
	* 									between peaks. For example, a value of 1 is specified 
	* 									and three peaks exist. They are at indices 3, 4, and 5. 
	* 									All three will be found as peaks. Using a value of 2, 
	* 									only peak index 3 would be returned (assuming it is 
	* 									bigger than both indices 2 and 5). A spectrum could 
	* 									actually have a huge "peak" from index 1 to 100 by 
	* 									moving index 2 by one, to twelve. This peak would only 
	* 									be found as index 2 if 10 or larger is used as the 
	*									minimum indices between peaks.
	* 
	* @param baseline 					Any index of the spectrum whose value is below this 
	*									baseline will be ignored. To NOT use the baseline, 
	*									specify a baseline of MIN_SAMPLE_VALUE. 
	* 
	* @return 							Returns the indices that represent a peak in the 
	*									specified spectrum. If no peaks were found, the length
	*									of the specified spectrum array is zero. Also, if there
	*									was an error in the function, the error code and 
	*									description are initialized within the object and the
	*									length of the int array is zero.
	****************************************************************************/
	public int[] getPeakIndices(double[] spectrum, int minIndicesBetweenPeaks, double baseline) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			Vector peaks = new Vector();
			
			// Sanity check on minIndicesBetweenPeaks
			if (minIndicesBetweenPeaks < 1)
				minIndicesBetweenPeaks = 1;
			
			// Shared across the whole scan. A flat spectrum above the baseline, or a single
			// sample, returns no peaks. Once any two compared samples differ, plateau indices
			// collected earlier are returned as well.
			boolean peakFound = false;
			
			for (int i = 0; i < spectrum.length; i++) {
				// Any index whose value is below baseline is ignored.
				if (spectrum[i] < baseline)
					continue;
				
				// Only samples at or above the baseline reach this point; a sample equal to the
				// baseline is kept.
				boolean foundGreater = false;
				
				// Index i is a peak when no sample within minIndicesBetweenPeaks on either side is
				// strictly greater. Equal neighbours do not disqualify it, and the window is
				// clipped at the array ends, so end samples can be peaks. For {1, 3, 3, 2} with a
				// window of 1, indices 1 and 2 are both returned. Neighbours below the baseline
				// still take part in the comparison.
				for (int j = -minIndicesBetweenPeaks; j <= minIndicesBetweenPeaks; j++) {
					// Skip this one.
					if (0 == j || i + j < 0 || i + j >= spectrum.length)
						continue;
					
					// Found an index whose value is higher than this index so this index
					// cannot be a peak.
					if (spectrum[i + j] > spectrum[i]) {
						foundGreater = true;
						peakFound = true;
					} else if (spectrum[i + j] < spectrum[i]) {
						// At least these to indices were different.
						peakFound = true;
					}
				}
				
				if (!foundGreater) {
					// Indices are added in ascending order, and getNextPeakIndex and
					// getPreviousPeakIndex depend on that order.
					peaks.add(new Integer(i));
				}
			}
			
			// Not a single peak found -- perhaps no different indices were found above the baseline.
			if (!peakFound)
				return new int[0];
			
			int[] retval = new int[peaks.size()];
			for (int i = 0; i < retval.length; i++) {
				Integer index = (Integer) peaks.get(i);
				retval[i] = index.intValue();
			}
				
			return retval;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new int[0];
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return new int[0];
		}
	}
	
	/***************************************************************************
	* This retrieves the indices for the peaks in the specified spectrum.
	* 
	* @param spectrum 					The spectrum in which to find the peak.
	* 
	* @param minCurvature 				The minimal spread in the spectrum derivative needed.
	* 									This value is used to help eliminate noise by 
	* 									disregarding any peaks (plural or single) that do not
	*								   	have a difference of at least this value. Using the 
	*									value of 1 is recommended since it is the only way to 
	*									totally eliminate peaks.
	* 
	* @param order 						The derivative order of the spectrum: 1 or 2. The 
	*									first derivative gives peaks and valleys at 
	*									inflection points in the spectrum, the second 
	*									derivative gives alternating peaks and pairs of 
	*									valleys at corners of narrow peaks and at inflection 
	*									points of wide peaks.
	* 
	* @return 							Returns the indices that represent a peak in the 
	*									specified spectrum. If no peaks were found, the length
	*									of the specified spectrum array is zero. Also, if there
	*									was an error in the function, the error code and 
	*									description are initialized within the object and the
	*									length of the int array is zero.
	****************************************************************************/
	public int[] getDerivativePeakIndices(double[] spectrum, int minCurvature, int order) {
		// Expects a derivative spectrum. Order 1 reports positive-to-negative sign changes. Order
		// 2 reports the middle of each run of negative samples framed by non-negative ones.
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			Vector peaks = new Vector();
			
			// Easier to work as integer arrays
			int[] values = new int[spectrum.length];
			for (int i = 0; i < spectrum.length; i++)
				values[i] = (int) spectrum[i];
			
			// Sanity Check minCurvature.
			if (minCurvature < 1)
				minCurvature = 1;
			
			boolean startFound = false;
			boolean valid = false;
			int indexStart = 0;
			int index;
			
			// Method for 1st derivative used.
			if (order == 1) {
				// Reports the first negative sample after a positive one, when the drop across the
				// pair is strictly greater than minCurvature. A zero in between, as in 3, 0, -2,
				// is not a crossing. With the clamped minimum of 1 every sign change passes, since
				// the smallest possible drop is 1 - (-1) = 2.
				for (int i = 0; i < spectrum.length - 1; i++) {
					if (values[i] > 0 && values[i + 1] < 0 && values[i] - values[i + 1] > minCurvature) {
						index = i + 1;
						peaks.add(new Integer(index));
					}
				}
			}
			
			// Method for 2nd derivative used.
			if (order == 2) {
				// Pairs (i, i + 1) run from 1 to length - 2. Index 0 never opens a run, and arrays
				// shorter than 3 give no peaks. A run whose rising edge is on the last pair is
				// never reported, because reporting happens on the following pass.
				for (int i = 1; i < spectrum.length - 1; i++) {
					if (startFound) {
						// The peak is reported one pass after the rising edge, at the middle of
						// the run, rounded toward the later index. With indexStart 4 and the
						// rising edge found at i 7, this runs at i 8 and gives 8 - (4 / 2) = 6.
						// With the rising edge at i 6, it gives 7 - (3 / 2) = 6.
						index = i - ((i - indexStart) / 2);
						if (valid) {
							peaks.add(new Integer(index));
						}
						
						indexStart = 0;
						startFound = false;
						valid = false;
					}
					
					// Must start pairs of positive-negative (p-n) data.
					// Have 1st negative (between two positive or zero)m if NO PRIOR P-N
					if (values[i] >= 0 && values[i + 1] < 0 && startFound == false) {
						indexStart = i;
					}
					
					// Have 1st positive (between two negative or zero) if PRIOR P-N and NO P-N 
					// following
					if (values[i] < 0 && values[i + 1] >= 0 && startFound == false && indexStart > 0) {
						startFound = true;
					}
					
					// Have two adjacent positive data if NO P-N yet
					if (values[i] > 0 && values[i + 1] >= 0) {
						indexStart = 0;
						startFound = false;
						valid = false;
					}
					
					// If the derivative in the P-N range falls below the minCurvature, declare 
					// the range not valid.
					if (Math.abs(values[i]) > minCurvature && startFound) {
						// startFound is cleared at the top of the very next pass, so this test
						// only ever sees the last negative sample, the one where the rising edge
						// was found. The run is reported only if that sample's absolute value
						// exceeds minCurvature.
						valid = true;
					}
				}
			}
			
			// This also returns empty when order is neither 1 nor 2; the error code stays 0 in
			// that case.
			if (peaks.isEmpty())
				return new int[0];
			
			int[] retval = new int[peaks.size()];
			for (int i = 0; i < retval.length; i++) {
				Integer indexInt = (Integer) peaks.get(i);
				retval[i] = indexInt.intValue();
			}
				
			return retval;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new int[0];
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return new int[0];
		}
	}
	
	/***************************************************************************
	* This retrieves the peak index closest to the specified wavelength.
	* 
	* @param wavelengths 				The wavelength array for the spectrum to be processed. 
	*									There should be the same number of elements in this 
	*									array as there are in the spectrum array.
	* 
	* @param spectrum 					The spectrum in which to find the peak.
	* 
	* @param targetWavelength 			The wavelength at which to find the closest peak.
	* 
	* @param minIndicesBetweenPeaks 	ONLY purpose is to assign a minimum number of indices
	* 									between peaks. For example, a value of 1 is specified 
	* 									and three peaks exist. They are at indices 3, 4, and 5. 
	* 									All three will be found as peaks. Using a value of 2, 
	* 									only peak index 3 would be returned (assuming it is 
	* 									bigger than both indices 2 and 5). A spectrum could 
	* 									actually have a huge "peak" from index 1 to 100 by 
	* 									moving index 2 by one, to twelve. This peak would only 
	* 									be found as index 2 if 10 or larger is used as the 
	*									minimum indices between peaks.
	* 
	* @param baseline 					Any index of the spectrum whose value is below this 
	*									baseline will be ignored. To NOT use the baseline, 
	*									specify a baseline of MIN_SAMPLE_VALUE. 
	* 
	* @return 							Returns the peak index closest to the specified 
	*									wavelength in the spectrum. If no peaks were found, 
	*									the value of zero is returned. Also, if there was an
	*									error in the function, the error code and description 
	*									are initialized within the object and the indices 
	*									array is also initialized to zero. 
	****************************************************************************/
	public int getPeakIndexClosestToWavelength(double[] wavelengths, double[] spectrum, double targetWavelength, int minIndicesBetweenPeaks, double baseline) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			int[] peaks = getPeakIndices(spectrum, minIndicesBetweenPeaks, baseline);
			
			// Any failure in getPeakIndices also yields an empty array, so its code, such as 7 for
			// a null spectrum, is replaced by 9 here. Because 0 is also a valid index, callers
			// must check getLastErrorCode to tell "no peak" from a peak at index 0.
			if (null == peaks || 0 == peaks.length) {
				setErrorCode(ErrorCodes.ERROR_CODE_NO_PEAK_FOUND_ERROR);
				return 0;
			}
			
			double leastDifference = Double.MAX_VALUE;
			int bestIndex = 0;
			
			for (int i = 0; i < peaks.length; i++) {
				// A wavelengths array shorter than spectrum throws ArrayIndexOutOfBoundsException
				// here, which is reported as code 1.
				double wl = wavelengths[peaks[i]];
				double delta = Math.abs(wl - targetWavelength);
				// The strict comparison keeps the first of two equally distant peaks, which is the
				// lower index. A NaN distance never wins, so a NaN targetWavelength returns index
				// 0 with code 0.
				if (delta < leastDifference) {
					bestIndex = peaks[i];
					leastDifference = delta;
				}
			}
			
			return bestIndex;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return 0;
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return 0;
		}
	}
	
	/***************************************************************************
	* This retrieves the peak index closest to the specified index.
	* 
	* @param spectrum 					The spectrum in which to find the peak.
	* 
	* @param targetIndex 				The index at which to find the closest peak.
	* 
	* @param minIndicesBetweenPeaks 	ONLY purpose is to assign a minimum number of indices
	* 									between peaks. For example, a value of 1 is specified 
	* 									and three peaks exist. They are at indices 3, 4, and 5. 
	* 									All three will be found as peaks. Using a value of 2, 
	* 									only peak index 3 would be returned (assuming it is 
	* 									bigger than both indices 2 and 5). A spectrum could 
	* 									actually have a huge "peak" from index 1 to 100 by 
	* 									moving index 2 by one, to twelve. This peak would only 
	* 									be found as index 2 if 10 or larger is used as the 
	*									minimum indices between peaks.
	* 
	* @param baseline 					Any index of the spectrum whose value is below this 
	*									baseline will be ignored. To NOT use the baseline, 
	*									specify a baseline of MIN_SAMPLE_VALUE. 
	* 									
	* @return 							Returns the peak index closest to the specified 
	*									index in the spectrum. If no peaks were found, 
	*									the value of zero is returned. Also, if there was an
	*									error in the function, the error code and description 
	*									are initialized within the object and the indices 
	*									array is also initialized to zero. 
	****************************************************************************/
	public int getPeakIndexClosestToIndex(double[] spectrum, int targetIndex, int minIndicesBetweenPeaks, double baseline) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			int[] peaks = getPeakIndices(spectrum, minIndicesBetweenPeaks, baseline);

			// As in getPeakIndexClosestToWavelength, any failure in getPeakIndices surfaces as
			// code 9. Without the error code, the 0 returned cannot be told apart from index 0.
			if (null == peaks || 0 == peaks.length) {
				setErrorCode(ErrorCodes.ERROR_CODE_NO_PEAK_FOUND_ERROR);
				return 0;
			}

			int leastDifference = Integer.MAX_VALUE;
			int bestIndex = 0;
			
			for (int i = 0; i < peaks.length; i++) {
				int index = peaks[i];
				int delta = Math.abs(index - targetIndex);
				// Ties go to the lower index because peaks are scanned in ascending order: peaks 4
				// and 8 with target 6 give 4.
				if (delta < leastDifference) {
					bestIndex = peaks[i];
					leastDifference = delta;
				}
			}
			
			return bestIndex;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return 0;
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return 0;
		}
	}
	
	/***************************************************************************
	* This retrieves a list of all the peak wavelengths in the specified spectrum.
	* 
	* @param wavelengths 				The wavelength array for the spectrum to be processed. 
	*									There should be the same number of elements in this 
	*									array as there are in the spectrum array.
	* 
	* @param spectrum 					The spectrum in which to find the peak.
	* 
	* @param minIndicesBetweenPeaks 	ONLY purpose is to assign a minimum number of indices
	* 									between peaks. For example, a value of 1 is specified 
	* 									and three peaks exist. They are at indices 3, 4, and 5. 
	* 									All three will be found as peaks. Using a value of 2, 
	* 									only peak index 3 would be returned (assuming it is 
	* 									bigger than both indices 2 and 5). A spectrum could 
	* 									actually have a huge "peak" from index 1 to 100 by 
	* 									moving index 2 by one, to twelve. This peak would only 
	* 									be found as index 2 if 10 or larger is used as the 
	*									minimum indices between peaks.
	* 
	* @param baseline 					Any index of the spectrum whose value is below this 
	*									baseline will be ignored. To NOT use the baseline, 
	*									specify a baseline of MIN_SAMPLE_VALUE. 
	* 
	* @return 							Returns a list of the wavelengths in the specified 
	*									spectrum that represent indices of the peaks.
	* 									Also, if there was an error in the function, the 
	*									error code and description are initialized within 
	*									the object and the peak wavelengths array is also 
	*									initialized to zero. 
	****************************************************************************/
	public double[] getPeakWavelengths(double[] wavelengths, double[] spectrum, int minIndicesBetweenPeaks, double baseline) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			int[] peaks = getPeakIndices(spectrum, minIndicesBetweenPeaks, baseline); 
			
			// Unlike the closest-peak methods, finding no peaks is not an error here; the result
			// is an empty array with code 0.
			if (getLastErrorCode() != 0) {
				return new double[0];
			}
			
			// Results follow index order, which is ascending wavelength only when wavelengths rise
			// with index.
			double[] retval = new double[peaks.length];
			for (int i = 0; i < retval.length; i++) {
				retval[i] = wavelengths[peaks[i]]; 
			}
			
			return retval;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return new double[0];
		}
	}
	
	/***************************************************************************
	* This retrieves the wavelength of the peak closest to a specified wavelength.
	* 
	* @param wavelengths 				The wavelength array for the spectrum to be processed. 
	*									There should be the same number of elements in this 
	*									array as there are in the spectrum array.
	* 
	* @param spectrum 					The spectrum in which to find the peak.
	* 
	* @param targetWavelength 			The wavelength at which to find the closest peak.
	* 
	* @param minIndicesBetweenPeaks 	ONLY purpose is to assign a minimum number of indices
	* 									between peaks. For example, a value of 1 is specified 
	* 									and three peaks exist. They are at indices 3, 4, and 5. 
	* 									All three will be found as peaks. Using a value of 2, 
	* 									only peak index 3 would be returned (assuming it is 
	* 									bigger than both indices 2 and 5). A spectrum could 
	* 									actually have a huge "peak" from index 1 to 100 by 
	* 									moving index 2 by one, to twelve. This peak would only 
	* 									be found as index 2 if 10 or larger is used as the 
	*									minimum indices between peaks.
	* 
	* @param baseline 					Any index of the spectrum whose value is below this 
	*									baseline will be ignored. To NOT use the baseline, 
	*									specify a baseline of MIN_SAMPLE_VALUE. 
	* 
	* @return 							Returns the wavelength of the peak closest to the 
	*									targetWavelength. If no peaks were found, the value 
	*									of zero is returned. Also, if there was an error in 
	*									the function, the error code and description are
	*									initialized within the object and the returned 
	*									wavelength is zero. 
	****************************************************************************/
	public double getPeakWavelengthClosestToWavelength(double[] wavelengths, double[] spectrum, double targetWavelength, int minIndicesBetweenPeaks, double baseline) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			int closestIndex = getPeakIndexClosestToWavelength(wavelengths, spectrum, targetWavelength, minIndicesBetweenPeaks, baseline);
			
			// getPeakIndexClosestToWavelength reports on this same object. With no peaks it stops
			// here with 0.0 instead of returning wavelengths[0].
			if (getLastErrorCode() != 0) {
				return 0.0;
			}
			
			return wavelengths[closestIndex];
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return 0.0;
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return 0.0;
		}
	}
	
	/***************************************************************************
	* This finds the next peak index after the specified (startingIndex) value.
	* 
	* @param spectrum 					The spectrum in which to find the peak.
	* 
	* @param startingIndex 				The index from which to play hop for a peak.
	* 
	* @param minIndicesBetweenPeaks 	ONLY purpose is to assign a minimum number of indices
	* 									between peaks. For example, a value of 1 is specified 
	* 									and three peaks exist. They are at indices 3, 4, and 5. 
	* 									All three will be found as peaks. Using a value of 2, 
	* 									only peak index 3 would be returned (assuming it is 
	* 									bigger than both indices 2 and 5). A spectrum could 
	* 									actually have a huge "peak" from index 1 to 100 by 
	* 									moving index 2 by one, to twelve. This peak would only 
	* 									be found as index 2 if 10 or larger is used as the 
	*									minimum indices between peaks.
	* 
	* @param baseline 					Any index of the spectrum whose value is below this 
	*									baseline will be ignored. To NOT use the baseline, 
	*									specify a baseline of MIN_SAMPLE_VALUE. 
	* 
	* @return 							Returns the next peak index after the specified 
	*									startingIndex. If no next peak was found the value 
	*									of zero is returned. Also, if there was an error 
	*									in the function, the error code and description 
	*									are initialized within the object and the returned 
	*									index is zero. 
	****************************************************************************/
	public int getNextPeakIndex(double[] spectrum, int startingIndex, int minIndicesBetweenPeaks, double baseline) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			int[] peaks = getPeakIndices(spectrum, minIndicesBetweenPeaks, baseline);
			
			// getPeakIndices sets this object's error code, so a null spectrum stops here with
			// code 7 before the empty check below.
			if (getLastErrorCode() != 0) {
				return 0;
			}
			
			if (null == peaks || 0 == peaks.length) {
				setErrorCode(ErrorCodes.ERROR_CODE_NO_PEAK_FOUND_ERROR);
				return 0;
			}
			
			for (int i = 0; i < peaks.length; i++) {
				// The test is strictly greater, so a peak at startingIndex itself is skipped. The
				// first match is the nearest because peaks are in ascending order.
				if (peaks[i] > startingIndex) {
					return peaks[i];
				}
			}
			
			setErrorCode(ErrorCodes.ERROR_CODE_NO_PEAK_FOUND_ERROR, "No Peak Found Error (No Peaks Found Beyond Index " + startingIndex + ")");
			return 0;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return 0;
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return 0;
		}
	}
	
	/***************************************************************************
	* This finds the previous peak index before the specified (startingIndex) value.
	* 
	* @param spectrum 					The spectrum in which to find the peak.
	* 
	* @param startingIndex 				The index from which to play hop for a peak.
	* 
	* @param minIndicesBetweenPeaks 	ONLY purpose is to assign a minimum number of indices
	* 									between peaks. For example, a value of 1 is specified 
	* 									and three peaks exist. They are at indices 3, 4, and 5. 
	* 									All three will be found as peaks. Using a value of 2, 
	* 									only peak index 3 would be returned (assuming it is 
	* 									bigger than both indices 2 and 5). A spectrum could 
	* 									actually have a huge "peak" from index 1 to 100 by 
	* 									moving index 2 by one, to twelve. This peak would only 
	* 									be found as index 2 if 10 or larger is used as the 
	*									minimum indices between peaks.
	* 
	* @param baseline 					Any index of the spectrum whose value is below this 
	*									baseline will be ignored. To NOT use the baseline, 
	*									specify a baseline of MIN_SAMPLE_VALUE. 
	* 
	* @return 							Returns the next peak index before the specified 
	*									startingIndex. If no previous peak was found the 
	*									value of zero is returned. Also, if there was an 
	*									error in the function, the error code and description 
	*									are initialized within the object and the returned 
	*									index is zero. 
	****************************************************************************/
	public int getPreviousPeakIndex(double[] spectrum, int startingIndex, int minIndicesBetweenPeaks, double baseline) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			int[] peaks = getPeakIndices(spectrum, minIndicesBetweenPeaks, baseline);
			
			if (getLastErrorCode() != 0) {
				return 0;
			}
			
			if (null == peaks || 0 == peaks.length) {
				setErrorCode(ErrorCodes.ERROR_CODE_NO_PEAK_FOUND_ERROR);
				return 0;
			}
			
			for (int i = peaks.length - 1; i >= 0; i--) {
				// The test is strictly less, so a peak at startingIndex is skipped. Scanning from
				// the end finds the nearest lower peak.
				if (peaks[i] < startingIndex) {
					return peaks[i];
				}
			}
			
			setErrorCode(ErrorCodes.ERROR_CODE_NO_PEAK_FOUND_ERROR, "No Peak Found Error (No Peaks Found Before Index " + startingIndex + ")");
			return 0;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return 0;
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return 0;
		}
	}
	
	/***************************************************************************
	* This finds the next peak wavelength after the specified (startingWavelength) value.
	* 
	* @param wavelengths 				The wavelength array for the spectrum to be processed. 
	*									There should be the same number of elements in this 
	*									array as there are in the spectrum array.
	* 
	* @param spectrum 					The spectrum in which to find the peak.
	* 
	* @param startingWavelength 		The wavelength from which to play hop for a peak.
	* 
	* @param minIndicesBetweenPeaks 	ONLY purpose is to assign a minimum number of indices
	* 									between peaks. For example, a value of 1 is specified 
	* 									and three peaks exist. They are at indices 3, 4, and 5. 
	* 									All three will be found as peaks. Using a value of 2, 
	* 									only peak index 3 would be returned (assuming it is 
	* 									bigger than both indices 2 and 5). A spectrum could 
	* 									actually have a huge "peak" from index 1 to 100 by 
	* 									moving index 2 by one, to twelve. This peak would only 
	* 									be found as index 2 if 10 or larger is used as the 
	*									minimum indices between peaks.
	* 
	* @param baseline 					Any index of the spectrum whose value is below this 
	*									baseline will be ignored. To NOT use the baseline, 
	*									specify a baseline of MIN_SAMPLE_VALUE. 
	* 
	* @return 							Returns the next peak wavelength after the specified 
	*									startingWavelength. If no next peak was found the
	*									value of zero is returned. Also, if there was an error 
	*									in the function, the error code and description are 
	*									initialized within the object and the returned 
	*									wavelength is zero. 
	****************************************************************************/
	public double getNextPeakWavelength(double[] wavelengths, double[] spectrum, double startingWavelength, int minIndicesBetweenPeaks, double baseline) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			double[] peakWavelengths = getPeakWavelengths(wavelengths, spectrum, minIndicesBetweenPeaks, baseline);
			
			if (getLastErrorCode() != 0) {
				return 0.0;
			}
			
			if (null == peakWavelengths || 0 == peakWavelengths.length) {
				setErrorCode(ErrorCodes.ERROR_CODE_NO_PEAK_FOUND_ERROR);
				return 0.0;
			}
			
			for (int i = 0; i < peakWavelengths.length; i++) {
				// The negated test differs from > only with NaN: a NaN start or peak wavelength
				// counts as beyond, so a NaN start returns the first peak. The result is the
				// nearest greater peak only when wavelengths rise with index.
				if (!(peakWavelengths[i] <= startingWavelength)) {
					return peakWavelengths[i];
				}
			}
			
			setErrorCode(ErrorCodes.ERROR_CODE_NO_PEAK_FOUND_ERROR, "No Peak Found Error (No Peaks Found Beyond Wavelength " + startingWavelength + ")");
			return 0.0;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return 0.0;
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return 0.0;
		}
	}
	
	/***************************************************************************
	* This finds the previous peak wavelength before the specified (startingWavelength) value.
	* 
	* @param wavelengths 				The wavelength array for the spectrum to be processed. 
	*									There should be the same number of elements in this 
	*									array as there are in the spectrum array.
	* 
	* @param spectrum 					The spectrum in which to find the peak.
	* 
	* @param startingWavelength 		The wavelength from which to play hop for a peak.
	* 
	* @param minIndicesBetweenPeaks 	ONLY purpose is to assign a minimum number of indices
	* 									between peaks. For example, a value of 1 is specified 
	* 									and three peaks exist. They are at indices 3, 4, and 5. 
	* 									All three will be found as peaks. Using a value of 2, 
	* 									only peak index 3 would be returned (assuming it is 
	* 									bigger than both indices 2 and 5). A spectrum could 
	* 									actually have a huge "peak" from index 1 to 100 by 
	* 									moving index 2 by one, to twelve. This peak would only 
	* 									be found as index 2 if 10 or larger is used as the 
	*									minimum indices between peaks.
	* 
	* @param baseline 					Any index of the spectrum whose value is below this 
	*									baseline will be ignored. To NOT use the baseline, 
	*									specify a baseline of MIN_SAMPLE_VALUE. 
	* 
	* @return 							Returns the next peak wavelength before the specified 
	*									startingWavelength. If no previous peak was found the 
	*									value of zero is returned. Also, if there was an error 
	*									in the function, the error code and description are 
	*									initialized within the object and the returned 
	*									wavelength is zero. 
	****************************************************************************/
	public double getPreviousPeakWavelength(double[] wavelengths, double[] spectrum, double startingWavelength, int minIndicesBetweenPeaks, double baseline) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			double[] peakWavelengths = getPeakWavelengths(wavelengths, spectrum, minIndicesBetweenPeaks, baseline);
			
			if (getLastErrorCode() != 0) {
				return 0.0;
			}
			
			if (null == peakWavelengths || 0 == peakWavelengths.length) {
				setErrorCode(ErrorCodes.ERROR_CODE_NO_PEAK_FOUND_ERROR);
				return 0.0;
			}
			
			for (int i = peakWavelengths.length - 1; i >= 0; i--) {
				// As above, a NaN counts as before the start. Scanning runs from the highest index
				// down, so the result is the nearest lower peak only when wavelengths rise with
				// index.
				if (!(peakWavelengths[i] >= startingWavelength)) {
					return peakWavelengths[i];
				}
			}
			
			setErrorCode(ErrorCodes.ERROR_CODE_NO_PEAK_FOUND_ERROR, "No Peak Found Error (No Peaks Found Before Wavelength " + startingWavelength + ")");
			return 0.0;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return 0.0;
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return 0.0;
		}
	}
}
