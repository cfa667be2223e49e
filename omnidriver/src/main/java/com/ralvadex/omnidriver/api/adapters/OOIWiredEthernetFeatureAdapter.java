/*
 * Exposes a device's wired Ethernet settings through the API interface by forwarding each call to
 * the wrapped feature, along with the protocol and bus the base adapter holds. Each method follows
 * one pattern: clear the error code, call the feature, and on any exception log it as severe and
 * record a feature error with its message. Failures come back as null, false or a silent no-op
 * instead of an exception, so callers must check the error code after each call. Each method
 * resets the code first, so it reflects only the latest call.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.api.features.WiredEthernetFeatureInterface;
import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.network.WiredEthernetFeature;

/**
 * Wraps WiredEthernetFeature so every call first resets the error code to 0. On any exception it
 * logs the message and sets error code 6 instead of throwing.
 */
public class OOIWiredEthernetFeatureAdapter extends FeatureAdapter<WiredEthernetFeature> implements WiredEthernetFeatureInterface
{
	public OOIWiredEthernetFeatureAdapter(WiredEthernetFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		super(feature, protocol, bus, deviceInterface);
	}
	
	@Override
	public EthernetMACAddress getMACAddress()
	{
		try
		{
			// The reset comes before the device call, so a leftover error from an earlier call
			// cannot make a successful read look like a failure.
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getMACAddress(protocol, bus);
		}
		catch(Exception ex)
		{
			// If the exception has no message, Java string concatenation makes the text end in
			// "null".
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
		// Null here means the read failed; only the error code tells this apart from a real null
		// result.
		return null;
	}

	@Override
	public void setMACAddress(EthernetMACAddress addr)
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// Nothing is rethrown, so only the error code shows whether the device accepted the
			// new address.
			feature.setMACAddress(protocol, bus, addr);
		}
		catch(Exception ex)
		{
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
	}

	@Override
	public DataLinkType getDataLinkType()
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getDataLinkType(protocol, bus);
		}
		catch(Exception ex)
		{
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
		// As in getMACAddress, null doubles as the failure value.
		return null;
	}

	@Override
	public boolean hasGigabitEnable()
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.hasGigabitEnable(protocol, bus);
		}
		catch(Exception ex)
		{
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
		// A false return can be a real answer or a failure; only the error code distinguishes
		// them.
		return false;
	}

	@Override
	public boolean isGigabitEnabled()
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.isGigabitEnabled(protocol, bus);
		}
		catch(Exception ex)
		{
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
		// On failure gigabit reads as disabled, so false alone does not mean the link is off.
		return false;
	}

	@Override
	public void setGigabitEnable(boolean enable)
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// A failed set leaves the caller with no exception, only the recorded feature error.
			feature.setGigabitEnable(protocol, bus, enable);
		}
		catch(Exception ex)
		{
			String message = "WARNING: Internal Error: "+ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
		}
	}

}
