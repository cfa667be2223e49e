/*
 * Exposes the vendor autonulling-configuration feature through the public feature interface by
 * forwarding each call to the wrapped feature together with the adapter's protocol and bus. Every
 * method first records success in the shared error code and then calls the feature. Any exception
 * is logged as severe and turned into the feature-error code with its message, and a fallback
 * value of 0 or null is returned. Callers therefore read the error code after each call to tell a
 * genuine result from a failure, and must do so before the next call resets it.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.AnalogAutonullingConfigurationFeatureInterface;
import com.ralvadex.omnidriver.common.data.OffsetConstraints;
import com.ralvadex.omnidriver.common.data.ReferenceConstraints;
import com.ralvadex.omnidriver.common.data.SpectrumUpdateData;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AnalogAutonullingConfigurationFeature;

public class OOIAnalogAutonullingConfigurationFeatureAdapter
	extends FeatureAdapter<AnalogAutonullingConfigurationFeature>
	implements AnalogAutonullingConfigurationFeatureInterface
{
	/**
	 * Besides handing the connection objects to the base class, this sets the protocol and bus
	 * fields that every forwarding method below passes to the feature.
	 */
	public OOIAnalogAutonullingConfigurationFeatureAdapter(AnalogAutonullingConfigurationFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		super(feature, protocol, bus, deviceInterface);
		this.protocol = protocol;
		this.bus = bus;
	}

	@Override
	public int getOffsetCount()
	{
		// Resetting first means a failure left by an earlier call cannot make this one look
		// failed.
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try
		{
			return feature.getOffsetCount(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		// Reached only when the feature threw, so the error code, not this 0, is what marks the
		// failure.
		return 0;
	}

	@Override
	public void setOffsetCount(int offsetVoltage)
	{
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try
		{
			// The argument is forwarded unchanged; this adapter checks no range against
			// getOffsetConstraints before passing it on.
			feature.setOffsetCount(protocol, bus, offsetVoltage);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
	}

	@Override
	public int getReferenceCount()
	{
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try
		{
			return feature.getReferenceCount(protocol, bus);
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
	public void setReferenceCount(int gainVoltage)
	{
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try
		{
			feature.setReferenceCount(protocol, bus, gainVoltage);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
	}

	@Override
	public OffsetConstraints getOffsetConstraints()
	{
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try
		{
			return feature.getOffsetConstraints(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		// Null on failure, so callers must check for it before reading any constraint values.
		return null;
	}

	@Override
	public ReferenceConstraints getReferenceConstraints()
	{
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try
		{
			return feature.getReferenceConstraints(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		return null;
	}

//This is just dummy implementations to satisfy interface
	@Override
	public SpectrumUpdateData getSpectrum()
	{
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		return null;
	}

}
