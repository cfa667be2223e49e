/*
 * Wraps a thermoelectric-cooler feature for the public interface. Every method forwards to the
 * wrapped feature object and records success first; on any exception it logs a severe message,
 * stores the feature-error code with that message and returns a fallback. All methods except the
 * controller count are synchronized on the adapter, and that lock also guards a one-entry cache of
 * the last enable state written, so a repeated identical enable call skips the device. Every write
 * and the save pass the thread assertion before touching the device.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.ThermoElectricFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.ThermoElectricFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOIThermoElectricFeatureAdapter
	extends FeatureAdapter<ThermoElectricFeature> 
	implements ThermoElectricFeatureInterface
{
	// constructors
	public OOIThermoElectricFeatureAdapter
	(
		ThermoElectricFeature feature, 
		Protocol protocol, 
		Bus bus,
		DeviceInterfaceHelper deviceInterface
	) 
	{
		super(feature, protocol, bus, deviceInterface);
	}
	

	// methods
	
	// ThermoElectricFeatureInterface implementation
	////////////////////////////////////////////////
	
	public int getNumberOfThermoElectricControllers()
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getNumberOfThermoElectricControllers();
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return 0;
		}
	}
	
	public synchronized void setThermoElectricEnable( int index, boolean enable )
	{
		CodeEnforcement.assertNotAWTThread();
		
		// skip state change if redundant
		if (null != lastThermoElectricEnable && index == lastThermoElectricEnableIndex
			&& enable == lastThermoElectricEnable.booleanValue())
		{
			// The cache remembers one controller only. After enable(0, true), a second enable(0,
			// true) ends here. After enable(1, true), however, enable(0, true) goes to the device,
			// because the stored index is now 1. Success is reported here even though nothing was
			// sent.
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return;
		}
		
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			feature.setThermoElectricEnable(protocol, bus, index, enable);
			// The cache is updated only after the device call returns, so a failed write keeps the
			// old state and the next identical call retries the hardware.
			lastThermoElectricEnable = enable ? Boolean.TRUE : Boolean.FALSE;
			lastThermoElectricEnableIndex = index;
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
		}
	}
	/**
	 * Last enable value sent successfully, or null before any write, which forces the first call
	 * through to the device; it is read and written only inside the synchronized setter above.
	 */
	private Boolean lastThermoElectricEnable = null;
	/**
	 * Controller index that lastThermoElectricEnable was written to.
	 */
	private int lastThermoElectricEnableIndex = -1;
	
	
	/**
	 * Reads the state from the device each time and never consults the write cache; false is also
	 * the failure result, so check the error code.
	 */
	public synchronized boolean getThermoElectricEnable( int index )
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getThermoElectricEnable(protocol, bus, index);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return false;
		}
	}

	
	/**
	 * Unlike the thermoelectric enable, fan writes are not cached, so each call reaches the
	 * device.
	 */
	public synchronized void setFanEnable( int index, boolean enable )
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			feature.setFanEnable(protocol, bus, index, enable);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
		}
	}
	
	
	public synchronized boolean getFanEnable( int index )
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getFanEnable(protocol, bus, index);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return false;
		}
	}
	
	
	public synchronized void setThermoElectricSetPoint( int index, double setPointCelsius )
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			feature.setThermoElectricSetPointCelsius(protocol, bus, index, setPointCelsius);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
		}
	}
	
	
	public synchronized double getThermoElectricSetPointCelsius( int index )
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getThermoElectricSetPointCelsius(protocol, bus, index);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return 0;
		}
	}
	
	
	public synchronized double getThermoElectricTemperatureCelsius( int index )
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getThermoElectricTemperatureCelsius(protocol, bus, index);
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
	 * Answered by the feature object from the index alone, without the protocol or bus, unlike the
	 * save call below it.
	 */
	public synchronized boolean canSaveThermoElectricState( int index )
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.canSaveThermoElectricState(index);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return false;
		}
	}
	
	
	public synchronized void saveThermoElectricState( int index )
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			feature.saveThermoElectricState(protocol, bus, index);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
		}
	}
	
	
	/**
	 * On error the range fallbacks are -40 minimum, 0 maximum and 0.1 increment, which together
	 * give 400 steps or 401 set points; check the error code before trusting them.
	 */
	public synchronized double getSetPointMinimumCelsius( int index )
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getSetPointMinimumCelsius(index);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return -40;
		}
	}
	
	
	public synchronized double getSetPointMaximumCelsius( int index )
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getSetPointMaximumCelsius(index);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return 0;
		}
	}
	
	
	public synchronized double getSetPointIncrementCelsius( int index )
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getSetPointIncrementCelsius(index);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return 0.1;
		}
	}
}
