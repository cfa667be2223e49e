/*
 * Exposes Bluetooth control of the device through the public interface, covering its enable state,
 * its identity and its paired devices. Every method runs the not-AWT-thread check outside its try,
 * sets the success code and forwards to the wrapped feature with the adapter's protocol and bus.
 * Exceptions are logged as severe and recorded as the feature-error code. After an exception, the
 * queries return false, 0, null or the text "N/A", and the setters return nothing, so the error
 * code is the only sign of failure.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.BluetoothFeatureInterface;
import com.ralvadex.omnidriver.api.types.BluetoothPin;
import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.bluetooth.BluetoothFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOIBluetoothFeatureAdapter
extends FeatureAdapter<BluetoothFeature>
implements BluetoothFeatureInterface
{
	public OOIBluetoothFeatureAdapter(BluetoothFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		super(feature, protocol, bus, deviceInterface);
	}

	@Override
	public boolean isEnabled()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.isEnabled(protocol, bus);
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
	public void setEnable(boolean enable)
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// The adapter keeps no copy of the enable state, so isEnabled asks the feature again
			// on every call.
			feature.setEnable(protocol, bus, enable);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
	}

	@Override
	public void setDiscovery()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			feature.setDiscovery(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
	}

	@Override
	public void setPin(BluetoothPin pin)
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// The pin object is passed through without any checks of its own.
			feature.setPin(protocol, bus, pin);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
	}

	@Override
	public void persist()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// Like the setters, this returns nothing, so only the error code and the log show that
			// it failed.
			feature.persist(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
	}

	@Override
	public String getDeviceName()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getDeviceName(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		// Returns "N/A" rather than null on failure, so the text is always displayable. It cannot
		// be told from a device that really reports that name without checking the error code.
		return "N/A";
	}

	@Override
	public int getChannelNumber()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getChannelNumber(protocol, bus);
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
	public int getNumberOfPairs()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// The count is not used by this adapter to bound the indexes that getPairedMACAddress
			// and getPairedName accept.
			return feature.getNumberOfPairs(protocol, bus);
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
	public EthernetMACAddress getPairedMACAddress(int index)
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// Whatever index the caller passes reaches the feature unchecked; if the feature
			// throws for it, the result is null plus the error code.
			return feature.getPairedMACAddress(protocol, bus, index);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		// Null on failure, while getPairedName returns "N/A" for the same kind of failure, so
		// callers must handle the two lookups differently.
		return null;
	}

	@Override
	public void removePairedMACAddress(EthernetMACAddress address)
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// Removal is by address rather than index, so an address read from getPairedMACAddress
			// can be passed straight here.
			feature.removePairedMACAddress(protocol, bus, address);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
	}

	@Override
	public String getPairedName(int index)
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getPairedName(protocol, bus, index);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		return "N/A";
	}

	@Override
	public EthernetMACAddress getDeviceAddress()
	{
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getDeviceAddress(protocol, bus);
		}
		catch(Exception ex)
		{
			String description = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(description);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, description);
		}
		// Null on failure, as with the paired addresses, so callers check for it before using the
		// address.
		return null;
	}


}
