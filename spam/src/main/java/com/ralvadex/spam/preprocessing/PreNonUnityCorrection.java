package com.ralvadex.spam.preprocessing;

import com.ralvadex.spam.numericalmethods.NumericalMethods;
import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

public class PreNonUnityCorrection extends SPAMClass 
{	
	/**
	 * Scales the dark-subtracted signal by the per-pixel factor and adds the dark back, so the
	 * baseline is kept. All three arrays must be the same length, and a null array ends as error 7
	 * through the catch below.
	 */
	public double[] processSpectrum(double[] pixels, double[] interpolatedFactors, double[] darkSpectrum)
	{
		// Set the error code
		
		try
		{
			// Reset first so a code from an earlier call is not read after this one succeeds.
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			
			// Check the input parameters
			
			if (pixels.length != interpolatedFactors.length || pixels.length != darkSpectrum.length)
			{
				setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_LENGTH, "Pixels, Correction Factors, and Dark Spectrum Must Match in Length");
				return new double[0];
			}
			
			// Now correct the spectrum
			
			double[] correctedSpectrum = new double[pixels.length];
			
			for (int i = 0; i < pixels.length; i++)
			{
				// Example: pixel 1100, dark 100 and factor 1.5 give 1000 * 1.5 + 100 = 1600. A
				// factor of zero, as set below for out-of-range wavelengths, returns the dark
				// value.
				correctedSpectrum[i] = (pixels[i] - darkSpectrum[i]) * interpolatedFactors[i] + darkSpectrum[i];
			}
			
			return correctedSpectrum;
		}
		catch (NullPointerException ex)
		{
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		}
		catch (ArrayIndexOutOfBoundsException ex)
		{
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
		}
		catch (Exception ex)
		{
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		
		return new double[0];
	}
	
	/**
	 * Interpolate the correction factors from the provided correction wavelengths to the source wavelengths.
	 * Correction factors for source wavelengths outside the range of the correction wavelengths are set to zero.
	 * 
	 * 
	 * @param correctionFactors Array of correction factors
	 * @param correctionFactorWavelengths Array of wavelengths corresponding to the correction factors
	 * @param sourceWavelengths Array of source wavelengths onto which the correction factors will be interpolated
	 * @return double[] Interpolated array of correction factors
	 */
	public double[] getInterpolatedCorrectionFactors(double[] correctionFactors, double[] correctionFactorWavelengths, double[] sourceWavelengths)
	{
		try
		{
			// Set the error code
			
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			
			// Check the input parameters
			
			if (null == correctionFactorWavelengths || null == correctionFactors || null == sourceWavelengths)
			{
				setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER, "Null Pointer (Correction Factors and Wavelengths Cannot Be Null)");
				return new double[0];
			}
			
			// The wavelength array and the correction factors array must be the identically same length
			
			if (correctionFactors.length != correctionFactorWavelengths.length)
			{
				setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_LENGTH, "Array Lengths Do Not Match (Correction Wavelengths and Correction Factors Must Be of Same Length)");
				return new double[0];
			}
			
			// Pad both ends with three linearly extrapolated points
			
			double[] paddedWavelength = new double[correctionFactorWavelengths.length + 6];
			// At least two correction points are needed, since the padding step comes from the two
			// end pairs. With one point, index length - 2 is negative and ends as error 5.
			double[] paddedCorrectionFactors = new double[correctionFactors.length + 6];
			
			for (int i = 0; i < 3; i++)
			{
				// Example: wavelengths starting 400, 410 pad the front with 370, 380, 390, and
				// wavelengths ending 690, 700 pad the back with 710, 720, 730. Factors are
				// extended the same way along the end slopes.
				paddedWavelength[i] = correctionFactorWavelengths[0] - (3.0 - i) * (correctionFactorWavelengths[1] - correctionFactorWavelengths[0]);
				paddedCorrectionFactors[i] = correctionFactors[0] - (3.0 - i) * (correctionFactors[1] - correctionFactors[0]);
				paddedWavelength[correctionFactorWavelengths.length + 3 + i] = correctionFactorWavelengths[correctionFactorWavelengths.length - 1] + (1.0 + i) * (correctionFactorWavelengths[correctionFactorWavelengths.length - 1] - correctionFactorWavelengths[correctionFactorWavelengths.length - 2]);
				paddedCorrectionFactors[correctionFactors.length + 3 + i] = correctionFactors[correctionFactors.length - 1] + (1.0 + i) * (correctionFactors[correctionFactors.length - 1] - correctionFactors[correctionFactors.length - 2]);
			}
			
			for (int i = 0; i < correctionFactorWavelengths.length; i++)
			{
				paddedWavelength[i + 3] = correctionFactorWavelengths[i];
				paddedCorrectionFactors[i + 3] = correctionFactors[i];
			}
			
			NumericalMethods nm = new NumericalMethods();
			
			double[] interpolatedFactors = nm.cubicSpline(paddedWavelength, paddedCorrectionFactors, sourceWavelengths);
			
			if (nm.getLastErrorCode() != 0)
			{
				setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
				return new double[0];
			}
			
			// Flag with zeros any correction factors for wavelengths that are beyond the range of the provided wavelengths
			
			double startWL = correctionFactorWavelengths[0];
			// Bounds come from the unpadded arrays, so padded points shape the spline but never
			// yield a kept value. This assumes the wavelengths run in ascending order.
			double endWL = correctionFactorWavelengths[correctionFactorWavelengths.length -1];
			
			for (int i = 0; i < interpolatedFactors.length; i++)
			{
				if (sourceWavelengths[i] < startWL || sourceWavelengths[i] > endWL)
				{
					interpolatedFactors[i] = 0.0;
				}
			}
			
			return interpolatedFactors;
		}
		catch (NullPointerException ex)
		{
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
		}
		catch (ArrayIndexOutOfBoundsException ex)
		{
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
		}
		catch (Exception ex)
		{
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
		}
		
		return new double[0];
	}	
}
