/*
 * Exposes a temperature-sensor feature through the public feature interface. Each call is
 * forwarded to the wrapped feature object, and any exception becomes a logged error code plus a
 * neutral return value. Only the live temperature read passes the protocol and bus and holds the
 * adapter's lock; the sensor count and the description are asked of the feature object alone.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.TemperatureSensorFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.TemperatureSensorFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOITemperatureSensorFeatureAdapter
	extends FeatureAdapter<TemperatureSensorFeature>
	implements TemperatureSensorFeatureInterface
{
	// constructors
	public OOITemperatureSensorFeatureAdapter(
			TemperatureSensorFeature feature,
			Protocol protocol,
			Bus bus,
			DeviceInterfaceHelper deviceInterface
			)
	{
		super(feature, protocol, bus, deviceInterface);
	}

	public OOITemperatureSensorFeatureAdapter
	(
		TemperatureSensorFeature feature, 
		Protocol protocol, 
		Bus bus,
		DeviceInterfaceHelper deviceInterface,
		PrimaryFeatureDescriptor primary
	) 
	{
		super(feature, protocol, bus, deviceInterface, primary);
	}

	
	// methods
	
	
	// TemperatureSensorFeatureInterface implementation
	///////////////////////////////////////////////////
	
	public int getNumberOfTemperatureSensors()
	{
		// Success is recorded before the call so that a normal return leaves it standing, while
		// any exception overwrites it with the feature-error code and message; 0 is also the
		// fallback count, so only the error code tells a failure apart.
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getNumberOfTemperatureSensors();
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
	 * Synchronized on the adapter, so two threads cannot run reads through this instance at once;
	 * the thread assertion runs before any device access.
	 */
	public synchronized double readTemperatureCelsius( int index )
	{	
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.readTemperatureCelsius(protocol, bus, index);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return 0;
		}
	}
	
	public String getTemperatureSensorDescription( int index )
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getTemperatureSensorDescription(index);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			// An empty string rather than null, so callers can use the result directly even when
			// the lookup failed.
			return "";
		}
	}
}
