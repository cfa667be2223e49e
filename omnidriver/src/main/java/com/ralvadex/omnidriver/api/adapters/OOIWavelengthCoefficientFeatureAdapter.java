/*
 * Gives the public API read and write access to the device's wavelength-calibration data: how many
 * calibrations exist, how many coefficients each holds, the coefficient arrays and an aggregate
 * text form. Every method forwards to the wrapped feature object, with the protocol and bus except
 * for the aggregate. Any exception becomes a logged feature-error code plus a 0, an empty array,
 * an empty string or a no-op. Nothing is cached here, so each call reaches the feature object.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.WavelengthCoefficientFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;

public class OOIWavelengthCoefficientFeatureAdapter
	extends FeatureAdapter<WavelengthCoefficientFeature>
	implements WavelengthCoefficientFeatureInterface 
{
    // constructor 
    
	public OOIWavelengthCoefficientFeatureAdapter
	(
		WavelengthCoefficientFeature feature,
		Protocol protocol,
		Bus bus,
		DeviceInterfaceHelper deviceInterface
	) 
	{
		super(feature, protocol, bus, deviceInterface);
	}
	

    // methods 
	
	// implements WavelengthCoefficientFeatureInterface
	//////////////////////////////////////////////////
	
	/**
     * An accessor to the number of wavelength calibrations the spectrometer currently contains
     */
	public int getNumberOfWavelengthCalibrations( )
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// A count of 0 is also the failure result, so a device with no calibrations and a
			// failed read differ only in the error code.
			return feature.getNumberOfWavelengthCalibrations(protocol, bus);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return 0;
		}
	}
	
	/**
     * An accessor to the number of coefficients in a specific wavelength calibration in the spectrometer
     */
	public int getNumberOfWavelengthCoefficients( int index )
	{
		try
		{	
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// An index the feature rejects by throwing yields 0, the same as a calibration with no
			// coefficients; only the error code tells them apart.
			return feature.getNumberOfWavelengthCoefficients(protocol, bus, index);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return 0;
		}
	}
	
	/**
     * Gets the wavelength calibration coefficient array
     */
	public double[] readWavelengthCalibrationCoefficients( int index )
	{
		try
		{	
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.readWavelengthCalibrationCoefficients(protocol, bus, index);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			// An empty array rather than null, so a caller reading its length gets 0 on failure.
			return new double[0];
		}
	}
	
	/**
     * Sets the wavelength calibration coefficient array
     */
	public void writeWavelengthCalibrationCoefficients( int index, double[] data )
	{
		try
		{	
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// The array goes to the feature as given, with no length check here against
			// getNumberOfWavelengthCoefficients.
			feature.writeWavelengthCalibrationCoefficients(protocol, bus, index, data);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
		}
	}
	
	/**
     * Gets the aggregate wavelength calibration
     */
	public String getAggregate( )
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// Built by the feature object without the protocol or bus.
			return feature.getAggregate();
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return "";
		}
	}	
}
