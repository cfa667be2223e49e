/*
 * Exposes optical-bench information through the public interface. Each method runs the
 * not-AWT-thread check, sets the success code before the try and forwards to the wrapped feature.
 * Exceptions are logged as severe, set the feature-error code and yield 0 or null.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.BenchFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

import java.util.Map;

public class OOIBenchFeatureAdapter
extends FeatureAdapter<BenchFeature>
implements BenchFeatureInterface
{
	public OOIBenchFeatureAdapter(BenchFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		super(feature, protocol, bus, deviceInterface);
	}

	@Override
	public int getNumberOfFeatures()
	{
		CodeEnforcement.assertNotAWTThread();
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try
		{
			// Called without protocol or bus, unlike getBenchProperties, which passes both to the
			// feature.
			return feature.getNumberOfFeatures();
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
	public Map<String, String> getBenchProperties()
	{
		CodeEnforcement.assertNotAWTThread();
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try
		{
			return feature.getBenchProperties(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		// Null on failure, so callers must check for it before reading the map.
		return null;
	}

}
