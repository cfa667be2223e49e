/*
 * Forwards saturation and baseline-offset reads and writes from the API interface to the vendor
 * autonulling feature. Every call except the saturation read passes the feature the inherited
 * protocol and bus fields. Exceptions are logged and kept inside the adapter, so callers learn of
 * a failure only from the error code. Unlike several sibling adapters, no method here checks for
 * the AWT thread.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.AutonullingConfigurationFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AutonullingConfigurationFeature;

/**
 * Wraps AutonullingConfigurationFeature. Each call clears the error code, and on an exception sets
 * code 6, with getters returning 0.
 */
public class OOIAutonullingConfigurationFeatureAdapter
	extends FeatureAdapter<AutonullingConfigurationFeature>
	implements AutonullingConfigurationFeatureInterface
{
	public OOIAutonullingConfigurationFeatureAdapter(AutonullingConfigurationFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		super(feature, protocol, bus, deviceInterface);
	}

	@Override
	public int getSaturation()
	{
		// Clearing the code first means a success here wipes out any failure code left by an
		// earlier call, so the code must be read right after this call.
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try
		{
			// Read without protocol or bus, while setSaturation writes through them.
			return feature.getSaturation();
		}
		catch(Exception ex)
		{
			// ex.getMessage() may be null, and string concatenation then ends the description with
			// the text "null".
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		return 0;
	}

	@Override
	public void setSaturation(int maximumCounts)
	{
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try
		{
			// maximumCounts is passed on unchecked; if the feature throws on it, the caller sees
			// that only in the error code.
			feature.setSaturation(protocol, bus, maximumCounts);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
	}

	@Override
	public int getBaselineOffset()
	{
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try
		{
			return feature.getBaselineOffset(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		// 0 is both the failure fallback and a possible offset, so check the error code.
		return 0;
	}

	@Override
	public void setBaselineOffset(int digitalCounts)
	{
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try
		{
			// digitalCounts likewise goes through unchecked; a value the feature throws on shows
			// up only as the error code.
			feature.setBaselineOffset(protocol, bus, digitalCounts);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
	}
}
