/*
 * Exposes a DC voltage-output feature through the public interface, forwarding each call to the
 * wrapped feature and converting exceptions into error codes. The output count and limit queries
 * call the feature alone, while reading and setting output voltages pass the adapter's protocol
 * and bus. Only the two setters run the not-AWT-thread check, and they run it before their try
 * blocks. Each method sets the success code first; on an exception it logs the message as severe,
 * records the feature-error code and returns 0, null or nothing.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.AnalogVDCOutFeatureInterface;
import com.ralvadex.omnidriver.common.features.AnalogVDCOutFeature;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOIAnalogVDCOutFeatureAdapter
	extends FeatureAdapter<AnalogVDCOutFeature>
	implements AnalogVDCOutFeatureInterface
{
	public OOIAnalogVDCOutFeatureAdapter(AnalogVDCOutFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		super(feature, protocol, bus, deviceInterface);
	}

	@Override
	public int getNumberOfVoltageDCOutputs()
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getNumberOfVoltageDCOutputs();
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
	public double getMaximumOutputVoltageDC(int output)
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getMaximumOutputVoltageDC(output);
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
	public double getMinimumOutputVoltageDC(int output)
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getMinimumOutputVoltageDC(output);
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
	public double getVoltageDCOutVolts(int output)
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// This reading passes protocol and bus, but unlike the setters it runs no AWT-thread
			// check.
			return feature.getVoltageDCOutVolts(protocol, bus, output);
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
	public double[] getVoltageDCOutVolts()
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getVoltageDCOutVolts(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		return null;
	}

	@Override
	public void setVoltageDCOutVolts(int output, double voltage)
	{
		// The check sits outside the try, so a failure of the check reaches the caller directly
		// instead of becoming an error code.
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// The voltage is forwarded as given and is not compared with getMinimumOutputVoltageDC
			// or getMaximumOutputVoltageDC here. For example, 12.0 against a reported maximum of
			// 5.0 still reaches the feature unchanged.
			feature.setVoltageDCOutVolts(protocol, bus, output, voltage);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
	}

	@Override
	public void setVoltageDCOutVolts(double[] voltages)
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// The whole array goes to the feature in one call, and its length is not checked
			// against getNumberOfVoltageDCOutputs here.
			feature.setVoltageDCOutVolts(protocol, bus, voltages);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
	}
}
