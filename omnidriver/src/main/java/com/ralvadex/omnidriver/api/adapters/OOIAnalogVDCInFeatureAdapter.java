/*
 * Exposes a DC voltage-input feature through the public interface, wrapping each call so that
 * exceptions become error codes instead of propagating. The count and per-input limit queries call
 * the feature without protocol or bus. The two voltage readings pass the adapter's protocol and
 * bus, and they first run the not-AWT-thread check. Each method sets the success code before
 * calling the feature; on an exception it logs the message as severe, sets the feature-error code
 * and returns 0 or null.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.AnalogVDCInFeatureInterface;
import com.ralvadex.omnidriver.common.features.AnalogVDCInFeature;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOIAnalogVDCInFeatureAdapter
	extends FeatureAdapter<AnalogVDCInFeature>
	implements AnalogVDCInFeatureInterface
{
	public OOIAnalogVDCInFeatureAdapter(AnalogVDCInFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		super(feature, protocol, bus, deviceInterface);
	}

	/**
	 * Same as the four-argument form, but it also hands a primary-feature descriptor to the base
	 * class.
	 */
	public OOIAnalogVDCInFeatureAdapter(AnalogVDCInFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface, PrimaryFeatureDescriptor primaryFeatureDescriptor)
	{
		super(feature, protocol, bus, deviceInterface, primaryFeatureDescriptor);
	}

	@Override
	public int getNumberOfVoltageDCInputs()
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getNumberOfVoltageDCInputs();
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		return 0;
	}

	@Override
	public double getMaximumInputVoltageDC(int input)
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// The input index is not checked here; if the feature throws for it, the caller gets 0
			// together with the feature-error code.
			return feature.getMaximumInputVoltageDC(input);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		return 0;
	}

	@Override
	public double getMinimumInputVoltageDC(int input)
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getMinimumInputVoltageDC(input);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		return 0;
	}

	@Override
	public double getVoltageDCInputVolts(int input)
	{
		// This runs before the try, so whatever the check does on the AWT event thread is not
		// caught and is not turned into an error code below.
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getVoltageDCInputVolts(protocol, bus, input);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		return 0;
	}

	@Override
	public double[] getVoltageDCInputVolts()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getVoltageDCInputVolts(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		// Null rather than an empty array on failure, so a caller must test for null before
		// reading the readings.
		return null;
	}
}
