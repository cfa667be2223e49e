package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.features.AnalogVDCOutFeatureInterface;
import com.ralvadex.omnidriver.common.features.AnalogVDCOutFeature;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * Wraps AnalogVDCOutFeature with the same error handling as the input adapter: code 6 plus a 0 or
 * null fallback.
 */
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
			setErrorCode(0);
			return feature.getNumberOfVoltageDCOutputs();
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(6, description);
		}
		return 0;
	}

	@Override
	public double getMaximumOutputVoltageDC(int output)
	{
		try
		{
			setErrorCode(0);
			return feature.getMaximumOutputVoltageDC(output);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(6, description);
		}
		return 0;
	}

	@Override
	public double getMinimumOutputVoltageDC(int output)
	{
		try
		{
			setErrorCode(0);
			return feature.getMinimumOutputVoltageDC(output);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(6, description);
		}
		return 0;
	}

	/**
	 * Readbacks go through protocol and bus but, unlike the setters, make no AWT-thread check.
	 */
	@Override
	public double getVoltageDCOutVolts(int output)
	{
		try
		{
			setErrorCode(0);
			return feature.getVoltageDCOutVolts(protocol, bus, output);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(6, description);
		}
		// A failed read returns 0 volts, which may also be a real setting, so check the error
		// code.
		return 0;
	}

	@Override
	public double[] getVoltageDCOutVolts()
	{
		try
		{
			setErrorCode(0);
			return feature.getVoltageDCOutVolts(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(6, description);
		}
		return null;
	}

	@Override
	public void setVoltageDCOutVolts(int output, double voltage)
	{
		// Outside the try, so a failed thread check propagates instead of setting error code 6.
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(0);
			feature.setVoltageDCOutVolts(protocol, bus, output, voltage);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(6, description);
		}
	}

	@Override
	public void setVoltageDCOutVolts(double[] voltages)
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(0);
			// The whole array is passed on as given; this adapter checks neither its length nor
			// its values.
			feature.setVoltageDCOutVolts(protocol, bus, voltages);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(6, description);
		}
	}
}
