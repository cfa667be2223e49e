/*
 * Exposes an LS-450 feature plugin through the driver's adapter API by forwarding each call, with
 * the inherited protocol and bus, to the wrapped feature. Every public method is synchronized on
 * the adapter and first sets the error code to success. On any exception a method logs a severe
 * message and sets a feature error code carrying the exception text instead of throwing. Callers
 * must read the error code after a call to tell a real result from the fallback value returned on
 * failure. The LED mode is the one piece of state kept here rather than read from the device.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.constants.LS450CoefficientTypes;
import com.ralvadex.omnidriver.api.features.USB_LS_450_FeatureInterface;
import com.ralvadex.omnidriver.api.types.LS450Coefficients;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.plugins.USB_LS_450_Feature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOI_USB_LS_450_FeatureAdapter extends FeatureAdapter<USB_LS_450_Feature> implements USB_LS_450_FeatureInterface
{
	/**
	 * All four arguments go straight to the FeatureAdapter base, and the methods below read them
	 * as feature, protocol and bus.
	 */
	public OOI_USB_LS_450_FeatureAdapter(USB_LS_450_Feature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		super(feature, protocol, bus, deviceInterface);
	}
	
	@Override
	public synchronized void setLEDMode(boolean pulsed)
	{
		try
		{
			// Clearing the code before the device call means a stale error from an earlier call is
			// never reported for this one.
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			feature.setLEDMode(protocol, bus, pulsed);
			// Cached only after the feature call returns, so a failed set leaves the previous mode
			// in place for getLEDMode.
			this.pulsed = pulsed;
		}
		catch(Exception ex)
		{
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
	}

	/**
	 * Answers from the cached flag without talking to the device, so it reports false until
	 * setLEDMode has once succeeded, whatever the hardware is doing.
	 */
	@Override
	public synchronized boolean getLEDMode()
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return pulsed;
		}
		catch(Exception ex)
		{
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
		return false;
	}

	@Override
	public synchronized LS450Coefficients readCoefficients()
	{
		// Unlike the LED methods, every coefficient method runs this check before touching the
		// device.
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.readCoefficients(protocol, bus);
		}
		catch(Exception ex)
		{
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
		// On failure an empty coefficients object is returned, never null.
		return new LS450Coefficients();
	}

	@Override
	public synchronized double readCoefficient(LS450CoefficientTypes coefficient)
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.readCoefficient(protocol, bus, coefficient);
		}
		catch(Exception ex)
		{
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
		// A failed read returns 0, which only the error code distinguishes from a stored
		// coefficient of 0.
		return 0;
	}

	@Override
	public synchronized void setCoefficients(LS450Coefficients coefficients)
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			feature.setCoefficients(protocol, bus, coefficients);
		}
		catch(Exception ex)
		{
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
	}
	
	@Override
	public synchronized void setCoefficient(LS450CoefficientTypes coefficient, double coefficientValue)
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			feature.setCoefficient(protocol, bus, coefficient, coefficientValue);
		}
		catch(Exception ex)
		{
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
	}
	
	/**
	 * Goes through the feature's writeCoefficients, a separate path from the setCoefficients call
	 * above.
	 */
	@Override
	public synchronized void writeCoefficientsToEEPROM(LS450Coefficients coefficeints)
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			feature.writeCoefficients(protocol, bus, coefficeints);
		}
		catch(Exception ex)
		{
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
	}
	
	
	// -----------------------------------------------------------------------------------------------------
	// Private Members
	// -----------------------------------------------------------------------------------------------------
	private boolean pulsed = false;

    
}
