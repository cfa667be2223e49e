/*
 * Exposes battery status read from the device through the public interface, with each query
 * passing the adapter's protocol and bus to the wrapped feature. Every method runs the
 * not-AWT-thread check, sets the success code and then calls the feature. An exception is logged
 * as severe, becomes the feature-error code and yields false or 0. Because false and 0 are also
 * ordinary answers, callers read the error code to tell an absent battery or an empty charge from
 * a failed query.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.BatteryFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.battery.BatteryFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOIBatteryFeatureAdapter
extends FeatureAdapter<BatteryFeature>
implements BatteryFeatureInterface
{
	public OOIBatteryFeatureAdapter(BatteryFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		super(feature, protocol, bus, deviceInterface);
	}

	@Override
	public boolean supportsBattery()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// The public supportsBattery query is answered by the feature's hasBattery.
			return feature.hasBattery(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		return false;
	}

	@Override
	public int getChargeLevel()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getChargeLevel(protocol, bus);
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
	public boolean isCharging()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.isCharging(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		return false;
	}

	@Override
	public double getBatteryTemperature()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getBatteryTemperature(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		// A 0 returned here cannot be told from a genuine 0 reading without checking the error
		// code.
		return 0;
	}

}
