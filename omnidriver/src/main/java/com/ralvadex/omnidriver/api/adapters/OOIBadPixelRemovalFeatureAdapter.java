/*
 * Exposes bad-pixel removal through the public interface. Both methods are synchronized on the
 * adapter, run the not-AWT-thread check, set the success code and forward to the feature without
 * protocol or bus. On an exception they log it, set the feature-error code and return a fallback.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.BadPixelRemovalFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOIBadPixelRemovalFeatureAdapter
	extends FeatureAdapter<BadPixelRemovalFeature>
	implements BadPixelRemovalFeatureInterface
{
	public OOIBadPixelRemovalFeatureAdapter(BadPixelRemovalFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		super(feature, protocol, bus, deviceInterface);
	}

	@Override
	public synchronized double[] removeBadPixels(double[] spectrum)
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.removeBadPixels(spectrum);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		// On failure the input array itself is returned, so the caller gets its unfiltered
		// spectrum back rather than null.
		return spectrum;
	}

	@Override
	public synchronized int[] getBadPixels()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getBadPixelIndices();
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		// An empty array, not null, so callers can iterate the result even after a failure.
		return new int[0];
	}
}
